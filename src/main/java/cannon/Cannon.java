package cannon;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Main class
 */
public class Cannon extends MIDlet {
    private Display display;
    private CannonCanvas canvas;
	private TitleCanvas titleCanvas;

    /**
     * Constructor: Load images and create canvas
     */
	public Cannon() {
		// The display is fetched first because TitleCanvas switches screens through it. A missing
		// ocean image leaves the title screen black.
		display = Display.getDisplay(this);
		Image ocean = GameUtil.loadImage("/ocean.png");
		canvas = new CannonCanvas(this);
		titleCanvas = new TitleCanvas(display, canvas, ocean, 1000);
	}

    /**
     * Start app
     */
	public void startApp() {
		display.setCurrent(titleCanvas);
	}

    /**
     * Pause app
     */
	public void pauseApp() {
	}

    /**
     * Destroy app
     *
     * @param unconditional Destroy flag
     */
	public void destroyApp(boolean unconditional) {
        // Stop the game loop thread before dropping the references; shutdown also clears the loop
        // field.
        canvas.shutdown();
        titleCanvas = null;
		canvas = null;
		display = null;
}
}
