package cannon;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.World;

/**
 * Utility for game
 */
public final class GameUtil {
    public static boolean gameOver = false; //game over is true
    public static boolean phaseTwo;
    public static boolean lowTargetHit = false;
    public static boolean won = false; //game won is true
    public static boolean farOrLeftPattern = false;
    public static boolean leftPattern = false;
    public static boolean running;
    public static boolean phaseOne; //phase one runs while true

    public static int countdown = 0;
    public static int lastStage = 0;  //last stage number used
    public static int elapsed   = 0;
    /**
     * Set to 30, 3 or 60 by the help form's Timing command.
     */
    public static int timingLimit; //stage duration chosen in the help form

    /**
     * Milliseconds per frame; init resets it to 100, and the help form sets it to 100, 75 or 25.
     */
    public static long frameDelay; //current game delay to slow down animation

    /**
     * SceneRenderer.updateStage calls nextInt on this, so it must be assigned before stages
     * change.
     */
    public static Random random;

    /**
     * Load image
     * @param fileName Filename with image
     * @return Loaded image
     */
    public static Image loadImage(String fileName) {
            Image newImage = null;
        try {
            // Returns null on failure after logging, so callers must tolerate a null image.
            newImage = Image.createImage(fileName);
        } catch (Exception e) {
            System.err.println("Failed creating image from " + fileName);
        }
        return newImage;
    }

    /**
     * Load 2D image
     *
     * @param fileName Name of 2D image
     * @return Loaded image
     */
	public static Image2D loadImage2D(String fileName) {
		Image2D newImage = null;
		try {
		    	// The file's first root object is taken as the image. A failed load, or a first
		    	// object of another type, gives null.
			newImage = (Image2D) Loader.load(fileName)[0];
		} catch (Exception e) {
			System.err.println("Failed loading image from " + fileName);
		}
		return newImage;
	}

    /**
     * Load 3D mesh
     *
     * @param fileName Name of mesh to load
     * @param id Mesh ID
     * @return Loaded mesh
     */
    public static Mesh loadMesh(String fileName, int id) {
        Object3D[] objects = null;
        try {
            objects = Loader.load(fileName);
        } catch (Exception e) {
            System.out.println("Failed loading mesh from " + fileName);
        }
        // The file's first object must be a World. The mesh is looked up by its user ID inside it.
        World world = (World) objects[0];
        Mesh mesh = (Mesh) world.find(id);
        // Detached from the loaded world so the mesh can be added to another World.
        world.removeChild(mesh);
        // Turned -90 degrees about X before any caller applies its own transforms.
        mesh.preRotate(-90.0f, 1.0f, 0.0f, 0.0f);
        return mesh;
    }

    /**
     * Create 3D sprite
     *
     * @param fileName Name of 3D sprite
     * @return Created sprite
     */
    public static Sprite3D createSprite(String fileName) {
        Image2D image2D = loadImage2D(fileName);
        Appearance appearance = new Appearance();
        CompositingMode compositingMode = new CompositingMode();
        compositingMode.setBlending(CompositingMode.ALPHA);
        appearance.setCompositingMode(compositingMode);
        Sprite3D sprite3D =
                new Sprite3D(true, image2D, appearance);
        sprite3D.setScale(1.0f, 1.0f, 1.0f);
        return sprite3D;
    }
	 
    /**
     * Set mesh color
     *
     * @param meshJ3D Mesh to color
     * @param color Color to set
     * @param classId Unused
     */
    public static void setMeshColor(Mesh meshJ3D, int color, int classId) {
        Appearance app = meshJ3D.getAppearance(0);
        Material mat = app.getMaterial();
        mat.setColor(Material.AMBIENT | Material.DIFFUSE, color);
        app.setMaterial(mat);
    }

    /**
     * Check if object 3D is rendering
     *
     * @param obj3D Object 3D
     * @return Rendering flag
     */
    public static boolean isRendering(Node obj3D) {
        return obj3D.isRenderingEnabled();
    }
   
}
