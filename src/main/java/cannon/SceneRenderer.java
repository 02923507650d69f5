/*
 * Builds an M3G World from the camera and groups supplied by CannonScene, plus a light, a tiled
 * background, a cannon, its copy and a ground mesh. Each frame it renders that world and draws the
 * end-of-game and Timing texts over it. CannonCanvas drives it: paintScene from repaintNow,
 * updateStage from each loop tick, and startCharge, continueCharge and steer from key and pointer
 * input. updateStage compares its own lastStage with GameUtil.lastStage, so each stage change made
 * elsewhere triggers one random restyle of the background and mesh colours.
 */
package cannon;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.World;

/**
 * Main scene renderer to display objects and projection
 */
public final class SceneRenderer { 
	/**
	 * Constructor: Set up game scene
	 *
	 * @param width Screen width
	 * @param height Screen height
	 */
	public SceneRenderer(int width, int height) {
		this.width  = width;
		this.height = height;

		// Graphics3D is a shared singleton; paintScene binds it to the 2D Graphics only for the
		// span of one render.
		graphics3D = Graphics3D.getInstance();
		world = new World();
		sceneRig = new CannonScene(width, height);

		world.addChild(sceneRig.getRootGroup());
		// World.render needs an active camera, so the rig's camera is made active here.
		world.setActiveCamera(sceneRig.getCamera());

		world.addChild(sceneRig.getFarLeftGroup());
		world.addChild(sceneRig.getLeftGroup());
		world.addChild(sceneRig.getLeftBackGroup());
		world.addChild(sceneRig.getRightGroup());

		Light light = new Light();
		light.setIntensity(1.5f);
		light.setOrientation(-65.0f, 1.0f, 0.0f, 0.0f);
		world.addChild(light);

		background = new Background();
		Image2D backgroundImage = GameUtil.loadImage2D("/sk1.png");
		// If loading fails, loadImage2D returns null and the background keeps a plain colour
		// instead of an image.
		if (backgroundImage != null) {
			background.setImage(backgroundImage);
			background.setImageMode(Background.REPEAT, Background.REPEAT);
		}
		world.setBackground(background);

		// loadMesh takes node 1 out of the file's World and pre-rotates it; this translate and
		// rotate then place it in this scene.
		cannonMesh = GameUtil.loadMesh("/t3.m3g", 1);
		cannonMesh.translate(14, -3, -30.0f);
		cannonMesh.preRotate(-90.0f, 0.0f, 1.0f, 0.0f);
		world.addChild(cannonMesh);
		// The copy is taken after the cannon's translate and rotate, so it inherits them; shifting
		// by -20 moves it from x = 14 to x = -6.
		Mesh cannon4x4 = (Mesh) cannonMesh.duplicate();
		cannon4x4.translate(-20.0f, 0.0f, 0.0f);
		world.addChild(cannon4x4);

		// The colour packs red 130, green 90 and blue 54 as 0xRRGGBB; setMeshColor writes it to
		// the ambient and diffuse colour of appearance 0.
		GameUtil.setMeshColor(cannonMesh, 130 * 65536 + 90 * 256 + 54, 0);

		groundMesh = GameUtil.loadMesh("/tt.m3g", 1);
		groundMesh.scale(100.0f, 100.0f, 1.0f);
		groundMesh.setTranslation(0.0f, -3.0f, 9.0f);
		world.addChild(groundMesh);

		// Zeroing elapsed reopens the Timing window; the local lastStage matches
		// GameUtil.lastStage only if that is 0, otherwise the first updateStage restyles at once.
		GameUtil.elapsed       = 0;
		lastStage   = 0;
	}

	public final void paintScene(Graphics g) {
		try {
			// Exceptions from bind or render are printed, so the text overlay below is still
			// drawn.
			graphics3D.bindTarget(g);
			graphics3D.render(world);
			graphics3D.releaseTarget();
		} catch (Exception e){e.printStackTrace();}
		
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		// Won is tested first, so if both flags are set only the win text is drawn.
		if (GameUtil.won) {
			g.setColor(0, 255, 0);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString("- YOU WON ! -", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xffffff);
			g.drawString("- End of free version -", width / 2, height / 2 - 25, Graphics.TOP | Graphics.HCENTER);
		} else if (GameUtil.gameOver) {
			g.setColor(0xff0000);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString("GAME OVER", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
		}
		// The hint blinks: with elapsed % 5 below 3, elapsed values 0 to 2 show it and 3 to 4 hide
		// it.
		if ((GameUtil.elapsed < 20 || (GameUtil.countdown > 0 && GameUtil.countdown < 22)) && (GameUtil.elapsed % 5) < 3) {
			g.setColor(255, 0, 0);
			g.drawString("Timing", width / 2 - 60, height  - 50, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xffd021);
		}
	}

	public final void startCharge() {
		sceneRig.showProjectile();
	}

	public final void continueCharge() {
		sceneRig.updateProjectile();
	}

	public final void updateStage() {
		sceneRig.update();

		// A restyle happens only when another part of the game has changed GameUtil.lastStage
		// since the last tick.
		if (lastStage != GameUtil.lastStage) {
			// GameUtil.random has to be set before the first stage change, as it is read only
			// here; cases 4 and 5 swap the image but keep the previous mesh colours.
			switch (GameUtil.random.nextInt(7)) {
				case 0:
				{
					Image2D image2D = GameUtil.loadImage2D("/s1.png");
					background.setImage(image2D);

					GameUtil.setMeshColor(cannonMesh, 130 * 65536 + 90 * 256 + 54, 0);
					GameUtil.setMeshColor(groundMesh, 179 * 65536 + 119 * 256 + 69, 0);
				}
				break;
				case 1:
				{
					Image2D image2D = GameUtil.loadImage2D("/s2.png");
					background.setImage(image2D);

					GameUtil.setMeshColor(cannonMesh, 145 * 65536 + 91 * 256 + 32, 0);
					GameUtil.setMeshColor(groundMesh, 246 * 65536 + 186 * 256 + 39, 0);
				}
				break;
				case 2:
				{
					Image2D image2D = GameUtil.loadImage2D("/s5.png");
					background.setImage(image2D);

					GameUtil.setMeshColor(cannonMesh, 45 * 65536 + 45 * 256 + 45, 0);
					GameUtil.setMeshColor(groundMesh, 45 * 65536 + 45 * 256 + 45, 0);
				}
				break;
				case 3:
				{
					Image2D image2D = GameUtil.loadImage2D("/s6.png");
					background.setImage(image2D);

					GameUtil.setMeshColor(cannonMesh, 37 * 65536 + 88 * 256 + 44, 0);
					GameUtil.setMeshColor(groundMesh, 65 * 65536 + 163 * 256 + 69, 0);
				}
				break;
				case 4:
				{
					Image2D image2D = GameUtil.loadImage2D("/s9.png");
					background.setImage(image2D);
				}
				break;
				case 5:
				{
					Image2D image2D = GameUtil.loadImage2D("/s7.png");
					background.setImage(image2D);
				}
                break;
                    case 6:
                {
                    // Case 6 brings back the start-up background and colours.
                    Image2D image2D = GameUtil.loadImage2D("/sk1.png");
                    background.setImage(image2D);

                    GameUtil.setMeshColor(cannonMesh, 130 * 65536 + 90 * 256 + 54, 0);
                    GameUtil.setMeshColor(groundMesh, 179 * 65536 + 119 * 256 + 69, 0);
                }
                break;
			}
		}
		// Copying after the switch makes the restyle run once per change rather than on every
		// frame.
		lastStage = GameUtil.lastStage;
	}

	/**
	 * Forwards the four steering flags, which CannonCanvas sends on each loop tick from the keys
	 * and on each pointer drag.
	 */
	public final void steer(boolean left, boolean right, boolean up, boolean down) {
		sceneRig.setInput(left, right, up, down);
	}

	private Background background;
	private Graphics3D graphics3D;
	private CannonScene sceneRig;
	private World world;
	private int width;
	private int height;
	private Mesh groundMesh;
	private Mesh cannonMesh;
	private int lastStage;
}
