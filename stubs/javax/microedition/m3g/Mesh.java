/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * A mesh node with one appearance a submesh; its geometry is not kept.
 */
public class Mesh extends Node {
    /**
     * Get the appearance of a submesh.
     *
     * @param index Submesh index
     * @return The appearance
     */
    public Appearance getAppearance(int index) {
        return appearances[index];
    }

    Appearance[] appearances;
}
