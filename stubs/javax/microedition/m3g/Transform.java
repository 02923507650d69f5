/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * A 4x4 matrix, kept row-major.
 */
public class Transform {
    /**
     * Create an identity transform.
     */
    public Transform() {
        setIdentity();
    }

    /**
     * Reset to identity.
     */
    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = i % 5 == 0 ? 1.0f : 0.0f;
        }
    }

    /**
     * Copy another transform into this one.
     *
     * @param transform Transform to copy
     */
    public void set(Transform transform) {
        set(transform.m);
    }

    /**
     * Set the matrix from 16 row-major elements.
     *
     * @param matrix Elements to copy
     */
    public void set(float[] matrix) {
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    /**
     * Copy the matrix out, row-major.
     *
     * @param matrix Array of at least 16 elements to fill
     */
    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    /**
     * Multiply this transform by a translation from the right.
     *
     * @param tx X translation
     * @param ty Y translation
     * @param tz Z translation
     */
    public void postTranslate(float tx, float ty, float tz) {
        Transform t = new Transform();
        t.m[3] = tx;
        t.m[7] = ty;
        t.m[11] = tz;
        postMultiply(t);
    }

    /**
     * Multiply this transform by a rotation from the right.
     *
     * @param angle Angle in degrees
     * @param ax Axis X
     * @param ay Axis Y
     * @param az Axis Z
     */
    public void postRotate(float angle, float ax, float ay, float az) {
        float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (angle == 0.0f || length == 0.0f) {
            return;
        }
        float x = ax / length, y = ay / length, z = az / length;
        double radians = Math.toRadians(angle);
        float c = (float) Math.cos(radians), s = (float) Math.sin(radians), t = 1.0f - c;
        Transform r = new Transform();
        r.set(new float[] {
            t * x * x + c,     t * x * y - s * z, t * x * z + s * y, 0.0f,
            t * x * y + s * z, t * y * y + c,     t * y * z - s * x, 0.0f,
            t * x * z - s * y, t * y * z + s * x, t * z * z + c,     0.0f,
            0.0f,              0.0f,              0.0f,              1.0f});
        postMultiply(r);
    }

    /**
     * Multiply this transform by another from the right.
     *
     * @param transform Right-hand factor
     */
    public void postMultiply(Transform transform) {
        float[] product = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++) {
                    product[row * 4 + col] += m[row * 4 + k] * transform.m[k * 4 + col];
                }
            }
        }
        set(product);
    }

    private final float[] m = new float[16];
}
