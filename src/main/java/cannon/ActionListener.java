package cannon;

/**
 * Interface fired when menu or button event occurs
 */
public interface ActionListener {

    /**
     * Handle selection action
     *
     * @param type Integer identifying action
     */
    void onSelect(int type);
}
