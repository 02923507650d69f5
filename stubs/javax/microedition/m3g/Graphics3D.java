/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * The render target binding. No renderer: render only clears to the background colour.
 */
public class Graphics3D {
    /**
     * Get the one Graphics3D.
     *
     * @return The instance
     */
    public static Graphics3D getInstance() {
        return INSTANCE;
    }

    /**
     * Bind an lcdui Graphics as the target.
     *
     * @param target The Graphics
     */
    public void bindTarget(Object target) {
        this.target = (Graphics) target;
    }

    /**
     * Fill the target's clip with the world's background colour (black without one).
     *
     * @param world World to render
     */
    public void render(World world) {
        target.setColor(world.background == null ? 0 : world.background.color & 0xFFFFFF);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
    }

    /**
     * Release the target.
     */
    public void releaseTarget() {
        target = null;
    }

    private static final Graphics3D INSTANCE = new Graphics3D();
    private Graphics target;
}
