package cannon;

/**
 * Main game loop to repaint canvas
 */
final class GameLoop extends Thread {
    /**
     * Begin game loop
     */
    public final void begin() {
        // begin calls Thread.start, so each GameLoop can begin only once; restart builds a fresh
        // loop.
        paused = false;
        start();
    }

    /**
     * Pause game loop
     */
    public final void pause() {
		paused = true;
	}


    /**
     * Resume game loop
     */
    public final void unpause() {
        paused = false;
    }

    /**
     * Stop game loop
     */
	public final void halt() {
		stopped = true;
	}


    /**
     * Run game loop
     */
	public final void run() {

		while (!stopped) {
			long startTime = System.currentTimeMillis();
			try {
				if (!paused) {
					canvas.processKeys();

					// update game
					CannonCanvas.tickGame(canvas);
					canvas.repaintNow();
				}

				// sleep for rest of frame delay
				long delay = GameUtil.frameDelay - (System.currentTimeMillis() - startTime);
				// With frameDelay 100 and a 30 ms tick, this sleeps 70 ms. An overrun sleeps 0. A
				// paused loop still sleeps, so it keeps its pace.
				sleep(delay < 0 ? 0 : delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	GameLoop(CannonCanvas canvas) {
		this.canvas = canvas;
		paused  = false;
		stopped = false;
	}

	private final CannonCanvas canvas;
	private volatile boolean paused;
	private volatile boolean stopped;
}
