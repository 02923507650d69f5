package cannon;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 11: the exit button hands the MIDlet back to the host, and destroyApp stops the loop.
 */
public class ExitTest {
    @Test
    public void theExitButtonEndsTheMidletAndDestroyAppStopsTheLoop() throws Exception {
        CannonCanvas canvas = Phone.fresh();
        Phone.ui(() -> canvas.onSelect(1));
        GameLoop loop = (GameLoop) Phone.get(canvas, "loop");
        Phone.display().pointerReleased(132, 199);
        Phone.await("the host's launcher", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
        Phone.midlet.destroyApp(true);
        Phone.await("the loop to end", () -> !loop.isAlive());
        assertNull(Phone.get(canvas, "loop"));
    }
}
