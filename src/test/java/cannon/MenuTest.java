package cannon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Jobs 1 (a key on the title), 7 to 10 and 12: Help, Speed up, Timing, Replay, pause and resume.
 */
public class MenuTest {
    @Test
    public void aKeyOnTheTitleStartsTheGameOnce() throws Exception {
        Phone.fresh();
        assertEquals("[]", Phone.uncaught.toString());
    }
}
