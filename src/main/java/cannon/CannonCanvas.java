package cannon;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Main canvas to play game
 */
public final class CannonCanvas extends GameCanvas implements ActionListener {
    /**
     * Constructor: Init canvas
     *
     * @param midlet Parent midlet
     */
    public CannonCanvas(Cannon midlet) {
        super(false);
        // Full-screen mode is set first, so init's getWidth and getHeight give the buttons and
        // scene the whole screen.
        setFullScreenMode(true);
        init(midlet);
    }

    /**
     * Initialize canvas: setup buttons, scene, etc
     *
     * @param midlet Parent midlet
     */
    private void init(Cannon midlet) {
        this.midlet = midlet;
        dragging = false;
        // Button types 0, 1 and 2 are the ids that onSelect dispatches on.
        helpButton    = new Button("/help1.png", 0, this, this);
        replayButton  = new Button("/replay.png", 1, this, this);
        exitButton    = new Button("/exit.png", 2, this, this);
        scene = new SceneRenderer(getWidth(), getHeight());
        loop = new GameLoop(this);
        helpButton.setVisible(true);
        replayButton.setVisible(false);
        exitButton.setVisible(true);
        GameUtil.gameOver = false;
        GameUtil.won = false;
        firing   = false;
        // Every init, including a replay, returns the speed to 1 x.
        GameUtil.frameDelay = 100;
    }

    /**
     * Check if game is complete
     */
    private void checkEnd() {
        if (GameUtil.won || GameUtil.gameOver) {
            // Ending the game stops the loop thread. Replay then builds a new one through restart.
            loop.halt();
            helpButton.setVisible(false);
            replayButton.setVisible(true);
            exitButton.setVisible(true);
        }
        // Runs on every tick, including the one that ends the game.
        scene.updateStage();
    }

    /**
     * Paint buttons and scene
     *
     * @param g Graphic object to paint on
     */
    public final void paint(Graphics g) {
        scene.paintScene(g);
        helpButton.paint(g);
        replayButton.paint(g);
        exitButton.paint(g);
    }

    /**
    * Process key input
    */
	public final void processKeys() {
    // Key input is ignored during a touch drag, and after a loss.
    if (dragging || (GameUtil.gameOver && !GameUtil.won)) {
			return;
		}
		boolean left  = false; 
		boolean right = false; 
		boolean up    = false; 
		boolean down  = false; 
		int keyStates = getKeyStates();
		// Left wins over right and up wins over down when both are held.
		if ((keyStates & LEFT_PRESSED) != 0) {
			left = true;
		} else if ((keyStates & RIGHT_PRESSED) != 0) {
			right = true;
		}
		if ((keyStates & UP_PRESSED) != 0) {
			up = true;
		} else if ((keyStates & DOWN_PRESSED) != 0) {
			down = true;
		}
		if ((keyStates & FIRE_PRESSED) != 0) {
			firing = true;
			scene.startCharge();
		}
		// firing is cleared only by init, so once set the charge continues every tick until a
		// replay.
		if (firing) {
			scene.continueCharge();
		}
		scene.steer(left, right, up, down);
	}

    /**
     * Start playing
     */
	public final void startPlay() {
		// Starts the loop thread, so it must be called only once per GameLoop instance.
		loop.begin();
		helpButton.setVisible(true);
		replayButton.setVisible(false);
		exitButton.setVisible(true);
	}

    /**
     * Resume the game
     */
	public final void resumeGame() {
		loop.unpause();
		// After an end the left slot stays with replay.
		helpButton.setVisible(!GameUtil.won && !GameUtil.gameOver);
	}

    /**
     * Shut down the game
     */
	public final void shutdown() {
		loop.halt();
		loop = null;
	}

    /**
     * Show notify to resume game
     */
	public final void showNotify() {
		resumeGame();
	}
	

    /**
     * Hide notify to pause game
     */
	public final void hideNotify() {
		pauseGame();
	}

    /**
     * Repaint the scene for animation
     */
	protected final void repaintNow() {
		// Draws straight into the off-screen buffer and flushes it, without the repaint queue. It
		// is called from both the loop thread and input events.
		paint(getGraphics());
		flushGraphics();
	}

    /**
     * Pause the game
     */
	private void pauseGame() {
		// The end check runs first, so button visibility reflects a finished game before help is
		// hidden.
		checkEnd();
		loop.pause();
		helpButton.setVisible(false);
	}

    /**
     * Restart game by re-creating objects and resizing
     */
    private void restart() {
		// Drop the old scene and loop before init rebuilds them.
		scene = null;
		loop = null;
		System.gc();
		init(midlet);
		startPlay();
	}


    /**
     Handle user action for button selection
    */
    public final void onSelect(int type) {
        switch (type) {
            case 0:			// help
                HelpForm helpScreen = new HelpForm(midlet, this);
                Display.getDisplay(midlet).setCurrent(helpScreen);
                pauseGame();
                break;
            case 1:			// replay
                restart();
                break;
            case 2:			// exit
                // destroyApp comes second: the host's clean-up calls hideNotify, which still uses
                // the loop.
                midlet.notifyDestroyed();
                midlet.destroyApp(true);
                break;
            default:
                System.out.println("Unknown type");
        }
    }

    /**
     * Handle key press for navigation
     *
     * @param code Code of key user presses
     */
    protected final void keyPressed(int code) {
        // Key codes -6 and -7 act only while the matching button is visible.
        switch (code) {
            case -7:  //right soft menu
				if (exitButton.isVisible()) {
					midlet.notifyDestroyed();
					midlet.destroyApp(true);
				}
				break;
			case -6: //left soft menu help
				if (helpButton.isVisible()) {
					HelpForm helpScreen = new HelpForm(midlet, this);
					Display.getDisplay(midlet).setCurrent(helpScreen);
					pauseGame();
				}
				if (replayButton.isVisible()) {
					restart();
				}
				repaintNow();
                break;
        }
	}

    /**
     * Handle pointer press
     *
     * @param px X position
     * @param py Y position
     */
    protected final void pointerPressed(int px, int py) {
		if (!dragging) {
			scene.startCharge();
			firing = true;
		}
        // The press point is the anchor for every following drag.
        pointerX = px;
        pointerY = py;
		repaintNow();
	}

    /**
     * Handle pointer drag to move cannon
     *
     * @param px X position
     * @param py Y position
     */
    protected final void pointerDragged(int px, int py) {
		dragging = true;
      // Deltas are measured from the press point, not the last drag event, so steering repeats
      // while the finger stays past the threshold. For example, a press at (100,100) dragged to
      // (85,104) gives deltaX 15 and deltaY -4, which steers left.
      int deltaX = pointerX - px;
      int deltaY = pointerY - py;
		boolean left  = false; 
		boolean right = false; 
		boolean up    = false; 
		boolean down  = false; 
		// The larger axis decides. Moves within 10 px of the anchor steer nowhere.
		if (Math.abs(deltaX) > Math.abs(deltaY)) {
			if (deltaX > steerThreshold) {
				left = true;
			} else if (deltaX < -steerThreshold) {
				right = true;
			}
		} else if (deltaY > steerThreshold) {
			up = true;
		} else if (deltaY < -steerThreshold) {
			down = true;
		}
		scene.steer(left, right, up, down);
	}

    /**
     * Handle pointer release for button selection
     *
     * @param px X position
     * @param py Y position
     */
	protected final void pointerReleased(int px, int py) {
		// Every button tests the release point; invisible ones ignore it.
		helpButton.handleClick(px, py);
		replayButton.handleClick(px, py);
		exitButton.handleClick(px, py);
		// Cleared after the hit tests so processKeys reads keys again.
		dragging = false;
		repaintNow();
	}

    /**
     * Handle size change by resizing button
     *
     * @param w Width of view
     * @param h Height of view
     */
    protected final void sizeChanged(int w, int h) {
		// Only positions change, with the 42 px height Button uses; widths stay as built.
		int y = h - 42;
		helpButton.setPosition(0, y);
		replayButton.setPosition(0, y);
		exitButton.setPosition(w / 2, y);
	}

    /**
     * Tick game to check end and update scene
     *
     * @param game Game canvas
     */
    static void tickGame(CannonCanvas game) {
		game.checkEnd();
	}
	
	private Cannon midlet;
	private SceneRenderer scene;
	private GameLoop loop;
    private Button helpButton;
	private Button replayButton;
	private Button exitButton;
    private int pointerX = -1, pointerY = -1;
	private boolean dragging;
	private static int steerThreshold = 10;
	private boolean firing;
}
