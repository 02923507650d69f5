/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * How a surface blends with what is behind it.
 */
public class CompositingMode extends Object3D {
    public static final int ALPHA = 64;
    public static final int REPLACE = 68;

    /**
     * Set the blending mode.
     *
     * @param mode Blending mode
     */
    public void setBlending(int mode) {
        blending = mode;
    }

    private int blending = REPLACE;
}
