/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * What render clears to: a colour and an image.
 */
public class Background extends Object3D {
    public static final int REPEAT = 33;

    /**
     * Set the background image.
     *
     * @param image Image, or null for none
     */
    public void setImage(Image2D image) {
        this.image = image;
    }

    /**
     * Set how the image repeats.
     *
     * @param modeX Mode along X
     * @param modeY Mode along Y
     */
    public void setImageMode(int modeX, int modeY) {
        imageModes = new int[] {modeX, modeY};
    }

    /**
     * Get the background image.
     *
     * @return The image, or null
     */
    public Image2D getImage() {
        return image;
    }

    private Image2D image;
    private int[] imageModes;
    int color = 0x00000000;
}
