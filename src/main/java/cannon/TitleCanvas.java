package cannon;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Your entry point to game -- idle canvas
 */
public final class TitleCanvas extends GameCanvas {
	/**
	 * Constructor: Set up canvas
	 *
	 * @param display Parent display
	 * @param game Game canvas
	 * @param background Background image to display
	 * @param idleDelay Ignored; the idle delay is always 1000 msec
	 */
	public TitleCanvas(Display display, CannonCanvas game, Image background, int idleDelay) {
		super(false);
		this.display = display;
		this.game    = game;
		this.background = background;
		// Fixed at 1000 ms no matter which argument is passed.
		this.idleDelay = 1000;
		setFullScreenMode(true);
	}

    /**
     * Paint the background image, or a black screen if there is none
     *
     * @param g Graphic object to paint on
     */
	public final void paint(Graphics g) {
		if (background != null) {
			// If no background image is set, the screen is filled black instead.
			g.drawImage(background, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
		}
	}

    /**
     * Handle key press
     *
     * @param keyCode Value of key hit
     */
    public final void keyPressed(int keyCode) {
		startGame();
	}

    /**
     * Handle pointer press
     *
     * @param px X position
     * @param py Y position
     */
    public final void pointerPressed(int px, int py) {
		startGame();
	}


    /**
     * Schedule a timer that starts the game after the idle delay
     */
    private void scheduleIdle() {
		try {
			timer = new Timer();
			// Each call stores a new Timer in the field and replaces the previous reference.
			timer.schedule(new IdleTask(this), idleDelay);
		} catch (Exception ex) {}
	}

    /**
     * Call when idle canvas is shown
     */
    public final void showNotify() {
		// Each time the title is shown, the game starts on its own after the idle delay unless the
		// user acts first.
		scheduleIdle();
	}

	private void startGame() {
		repaint();
		// showGame cancels the idle timer that showNotify scheduled, so acting first stops the
		// idle start.
		showGame();
	}

	private void showGame() {
		timer.cancel();
		repaint();
        display.setCurrent(game);
		game.startPlay();
	}

	/**
	 * Called from IdleTask on the Timer thread.
	 */
	static void onIdle(TitleCanvas canvas) {
		canvas.startGame();
	}

	private Display display;
	private CannonCanvas game;
	private Image background;
	private int idleDelay;
	private Timer timer;
}
