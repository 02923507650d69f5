/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * A 2D image, kept as the lcdui Image it was made from.
 */
public class Image2D extends Object3D {
    public static final int RGBA = 100;

    /**
     * Create an image from an lcdui Image.
     *
     * @param format Pixel format
     * @param image The lcdui Image
     */
    public Image2D(int format, Object image) {
        this.format = format;
        this.image = image;
    }

    private final int format;
    private final Object image;
}
