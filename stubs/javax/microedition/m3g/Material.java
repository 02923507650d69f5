/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * Lighting colours of a surface.
 */
public class Material extends Object3D {
    public static final int AMBIENT = 1024;
    public static final int DIFFUSE = 2048;
    public static final int EMISSIVE = 4096;
    public static final int SPECULAR = 8192;

    /**
     * Set the colour of every component named in target.
     *
     * @param target AMBIENT, DIFFUSE, EMISSIVE and SPECULAR, or-ed
     * @param argb Colour
     */
    public void setColor(int target, int argb) {
        for (int i = 0; i < colors.length; i++) {
            if ((target & (AMBIENT << i)) != 0) {
                colors[i] = argb;
            }
        }
    }

    private final int[] colors = {0x00333333, 0xFFCCCCCC, 0x00000000, 0x00000000};
}
