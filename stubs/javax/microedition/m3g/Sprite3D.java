/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * A sprite node; it keeps its image, appearance and crop.
 */
public class Sprite3D extends Node {
    /**
     * Create a sprite.
     *
     * @param scaled True if scaled by its transform
     * @param image Image to show
     * @param appearance Appearance to draw with
     */
    public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
        this.scaled = scaled;
        this.image = image;
        this.appearance = appearance;
    }

    /**
     * Set the part of the image shown.
     *
     * @param cropX X of the crop
     * @param cropY Y of the crop
     * @param width Width of the crop
     * @param height Height of the crop
     */
    public void setCrop(int cropX, int cropY, int width, int height) {
        crop = new int[] {cropX, cropY, width, height};
    }

    private final boolean scaled;
    private final Image2D image;
    private final Appearance appearance;
    private int[] crop;
}
