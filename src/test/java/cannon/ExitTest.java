package cannon;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The exit button stops the loop through destroyApp and hands the MIDlet back to the host.
 */
public class ExitTest {
    @Test
    public void theExitButtonStopsTheLoopAndEndsTheMidlet() throws Exception {
        CannonCanvas canvas = Phone.fresh();
        Phone.ui(() -> canvas.onSelect(1));
        GameLoop loop = (GameLoop) Phone.get(canvas, "loop");
        // Exit while the loop sleeps between frames: the host's clean-up stops the event thread,
        // so a frame then waiting for its repaint would wait for good (the windowed host
        // interrupts the MIDlet's threads; the headless one with the system class loader does not).
        GameUtil.frameDelay = 1000;
        int elapsed = GameUtil.elapsed;
        Phone.await("a frame", () -> GameUtil.elapsed > elapsed);
        Phone.await("the loop to sleep", () -> loop.getState() == Thread.State.TIMED_WAITING);
        Phone.display().pointerReleased(132, 199);
        Phone.await("the host's launcher", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
        Phone.await("the loop to end", () -> !loop.isAlive());
        assertNull(Phone.get(canvas, "loop"));
    }
}
