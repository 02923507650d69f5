/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * A light node; it keeps its intensity.
 */
public class Light extends Node {
    /**
     * Set the intensity.
     *
     * @param intensity Intensity
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    private float intensity = 1.0f;
}
