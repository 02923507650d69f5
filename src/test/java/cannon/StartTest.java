/*
 * Launches the MIDlet and leaves it untouched, checking that the title gives way to a running game
 * no sooner than 1 s after launch and that no thread threw on the way.
 */
package cannon;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Left alone, the title shows, then the game starts by itself after 1 s.
 */
public class StartTest {
    @Test
    public void leftAloneTheTitleStartsTheGameAfterOneSecond() throws Exception {
        long shown = System.currentTimeMillis();
        Phone.start();
        Phone.await("the title", () -> Phone.current() instanceof TitleCanvas);
        Phone.await("the game", () -> Phone.current() instanceof CannonCanvas);
        assertTrue(System.currentTimeMillis() - shown >= 1000);
        int elapsed = GameUtil.elapsed;
        // Elapsed rising by more than two proves that the loop ticks by itself.
        Phone.await("the loop to tick", () -> GameUtil.elapsed > elapsed + 2);
        assertTrue(Phone.uncaught.isEmpty());
    }
}
