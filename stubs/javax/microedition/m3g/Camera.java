/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * A camera node; it keeps its projection.
 */
public class Camera extends Node {
    /**
     * Set a perspective projection.
     *
     * @param fovy Vertical field of view in degrees
     * @param aspectRatio Width over height
     * @param near Near plane distance
     * @param far Far plane distance
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        perspective = new float[] {fovy, aspectRatio, near, far};
    }

    private float[] perspective;
}
