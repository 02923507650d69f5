/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * Translation, scale, orientation and a general transform, as M3G composes them.
 */
public abstract class Transformable extends Object3D {
    /**
     * Set the translation.
     *
     * @param tx X
     * @param ty Y
     * @param tz Z
     */
    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    /**
     * Add to the translation.
     *
     * @param tx X
     * @param ty Y
     * @param tz Z
     */
    public void translate(float tx, float ty, float tz) {
        setTranslation(translation[0] + tx, translation[1] + ty, translation[2] + tz);
    }

    /**
     * Copy the translation out.
     *
     * @param xyz Array of at least 3 elements to fill
     */
    public void getTranslation(float[] xyz) {
        System.arraycopy(translation, 0, xyz, 0, 3);
    }

    /**
     * Set the scale.
     *
     * @param sx X
     * @param sy Y
     * @param sz Z
     */
    public void setScale(float sx, float sy, float sz) {
        scale[0] = sx;
        scale[1] = sy;
        scale[2] = sz;
    }

    /**
     * Multiply the scale.
     *
     * @param sx X
     * @param sy Y
     * @param sz Z
     */
    public void scale(float sx, float sy, float sz) {
        setScale(scale[0] * sx, scale[1] * sy, scale[2] * sz);
    }

    /**
     * Set the orientation to one rotation.
     *
     * @param angle Angle in degrees
     * @param ax Axis X
     * @param ay Axis Y
     * @param az Axis Z
     */
    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation.setIdentity();
        orientation.postRotate(angle, ax, ay, az);
    }

    /**
     * Rotate the orientation from the left.
     *
     * @param angle Angle in degrees
     * @param ax Axis X
     * @param ay Axis Y
     * @param az Axis Z
     */
    public void preRotate(float angle, float ax, float ay, float az) {
        Transform rotation = new Transform();
        rotation.postRotate(angle, ax, ay, az);
        rotation.postMultiply(orientation);
        orientation = rotation;
    }

    /**
     * Rotate the orientation from the right.
     *
     * @param angle Angle in degrees
     * @param ax Axis X
     * @param ay Axis Y
     * @param az Axis Z
     */
    public void postRotate(float angle, float ax, float ay, float az) {
        orientation.postRotate(angle, ax, ay, az);
    }

    /**
     * Copy the general transform component out.
     *
     * @param transform Transform to fill
     */
    public void getTransform(Transform transform) {
        transform.set(this.transform);
    }

    /**
     * Set the general transform component; null resets it to identity.
     *
     * @param transform Transform to copy
     */
    public void setTransform(Transform transform) {
        if (transform == null) {
            this.transform.setIdentity();
        } else {
            this.transform.set(transform);
        }
    }

    /**
     * Copy with its own translation, scale, orientation and transform.
     *
     * @return The copy
     */
    public Object3D duplicate() {
        Transformable copy = (Transformable) super.duplicate();
        copy.translation = (float[]) translation.clone();
        copy.scale = (float[]) scale.clone();
        copy.orientation = new Transform();
        copy.orientation.set(orientation);
        copy.transform = new Transform();
        copy.transform.set(transform);
        return copy;
    }

    private float[] translation = new float[3];
    private float[] scale = {1.0f, 1.0f, 1.0f};
    private Transform orientation = new Transform();
    private Transform transform = new Transform();
}
