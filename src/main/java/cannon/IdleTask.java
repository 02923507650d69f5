/*
 * Timer task that, when the title timer fires, starts the game via TitleCanvas.onIdle.
 */
package cannon;

import java.util.TimerTask;

/**
 * Runs game after idle timer
 */
final class IdleTask extends TimerTask {
    private final TitleCanvas titleCanvas;

    IdleTask(TitleCanvas titleCanvas) {
        this.titleCanvas = titleCanvas;
    }

    public final void run() {
        TitleCanvas.onIdle(titleCanvas);
    }
}
