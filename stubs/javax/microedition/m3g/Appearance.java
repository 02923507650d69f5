/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * Rendering attributes of a mesh or sprite.
 */
public class Appearance extends Object3D {
    /**
     * Get the material.
     *
     * @return The material, or null
     */
    public Material getMaterial() {
        return material;
    }

    /**
     * Set the material.
     *
     * @param material Material to use
     */
    public void setMaterial(Material material) {
        this.material = material;
    }

    /**
     * Set the compositing mode.
     *
     * @param compositingMode Compositing mode to use
     */
    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }

    private Material material;
    private CompositingMode compositingMode;
}
