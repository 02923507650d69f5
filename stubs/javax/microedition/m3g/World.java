/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * The root group of a scene, with its active camera and background.
 */
public class World extends Group {
    /**
     * Set the camera the world is seen through.
     *
     * @param camera Camera to use
     */
    public void setActiveCamera(Camera camera) {
        activeCamera = camera;
    }

    /**
     * Set the background that render clears to.
     *
     * @param background Background to use, or null for black
     */
    public void setBackground(Background background) {
        this.background = background;
    }

    private Camera activeCamera;
    Background background;
}
