/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * A scene graph node: rendering flag and one parent.
 */
public abstract class Node extends Transformable {
    /**
     * Enable or disable rendering of this node.
     *
     * @param enable True to render
     */
    public void setRenderingEnable(boolean enable) {
        renderingEnabled = enable;
    }

    /**
     * Check the rendering flag.
     *
     * @return True if rendering is enabled
     */
    public boolean isRenderingEnabled() {
        return renderingEnabled;
    }

    /**
     * Copy without a parent.
     *
     * @return The copy
     */
    public Object3D duplicate() {
        Node copy = (Node) super.duplicate();
        copy.parent = null;
        return copy;
    }

    private boolean renderingEnabled = true;
    Group parent;
}
