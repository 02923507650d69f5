/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * Base of every M3G object: a user ID, a search by it and a copy.
 */
public abstract class Object3D implements Cloneable {
    /**
     * Find this object or one it holds by user ID.
     *
     * @param userID User ID to look for
     * @return The object found, or null
     */
    public Object3D find(int userID) {
        return this.userID == userID ? this : null;
    }

    /**
     * Copy this object; subclasses give the copy its own state.
     *
     * @return The copy
     */
    public Object3D duplicate() {
        try {
            return (Object3D) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    int userID;
}
