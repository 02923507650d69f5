/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

import java.util.Vector;

/**
 * A node that holds child nodes.
 */
public class Group extends Node {
    /**
     * Add a child; a node has one parent at a time.
     *
     * @param child Node to add
     */
    public void addChild(Node child) {
        if (child == null || child == this || child.parent != null) {
            throw new IllegalArgumentException("child is null, this group or already has a parent");
        }
        child.parent = this;
        children.addElement(child);
    }

    /**
     * Remove a child; a node that is not a child is ignored.
     *
     * @param child Node to remove
     */
    public void removeChild(Node child) {
        if (child != null && children.removeElement(child)) {
            child.parent = null;
        }
    }

    /**
     * Find this group or a node below it by user ID.
     *
     * @param userID User ID to look for
     * @return The object found, or null
     */
    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = ((Node) children.elementAt(i)).find(userID);
        }
        return found;
    }

    private final Vector children = new Vector();
}
