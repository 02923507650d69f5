/*
 * Plays the menus the way the host does. The left soft key opens the help form, whose commands are
 * fetched by reflection and selected on the event thread, and settle then waits for whatever they
 * queue. The checks read the form's title and GameUtil's static settings, which each command
 * cycles in turn. Pausing comes from Help, from hiding the canvas and from the game's end, and the
 * loop's paused flag and its thread show the effect.
 */
package cannon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.LongSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;

/**
 * A key on the title, Help, Speed up, Timing, Replay, pause and resume, with the game loop's
 * rules.
 */
public class MenuTest {
    @Test
    public void aKeyOnTheTitleStartsTheGameOnce() throws Exception {
        Phone.fresh();
        // Phone.fresh starts the game from the title on first use, and an empty uncaught list
        // shows that no thread threw while doing so.
        assertEquals("[]", Phone.uncaught.toString());
    }

    /** Opens Help with the left soft key. */
    private static HelpForm help() throws Exception {
        // -6 is the host's key code for the left soft key.
        Phone.display().keyPressed(-6);
        Phone.settle();
        return (HelpForm) Phone.current();
    }

    /** Selects a command of the help form, as the host does. */
    private static void select(HelpForm help, String command) throws Exception {
        Command c = (Command) Phone.get(help, command);
        // Running commandAction on the event thread puts it in order after any event the host has
        // already queued.
        Phone.ui(() -> Phone.display().commandAction(c, help));
        Phone.settle();
    }

    @Test
    public void helpOpensAndPausesTheGameAndBackResumesIt() throws Exception {
        CannonCanvas canvas = Phone.fresh();
        GameLoop loop = (GameLoop) Phone.get(canvas, "loop");
        HelpForm help = help();
        assertEquals("About/Help", help.getTitle());
        // Opening Help sets the loop's paused flag without ending the loop.
        assertTrue((Boolean) Phone.get(loop, "paused"));
        select(help, "backCommand");
        assertSame(canvas, Phone.current());
        assertFalse((Boolean) Phone.get(loop, "paused"));
    }

    /** Selects a command four times: each time the title and the setting take the next value. */
    private static void assertCycle(String command, String[] titles, long[] values, LongSupplier setting)
            throws Exception {
        HelpForm help = help();
        for (int i = 0; i < titles.length; i++) {
            select(help, command);
            assertEquals(titles[i], help.getTitle());
            assertEquals(values[i], setting.getAsLong());
        }
    }

    @Test
    public void speedUpCyclesTheFrameDelay() throws Exception {
        Phone.fresh();
        // Each select moves the frame delay to the next value, 100 → 75 → 25, then wraps back to
        // 100.
        assertCycle("speedCommand", new String[] {"1 x Speed", "1.5 x Speed", "2 x Speed", "1 x Speed"},
                new long[] {100, 75, 25, 100}, () -> GameUtil.frameDelay);
    }

    @Test
    public void timingCyclesTheStageLengthWhileItsLabelShows() throws Exception {
        Phone.fresh();
        // The stage limit cycles 30 → 3 → 60 and back to 30, its label leading with a space.
        assertCycle("timingCommand", new String[] {" normal", " short", " long", " normal"},
                new long[] {30, 3, 60, 30}, () -> GameUtil.timingLimit);
    }

    @Test
    public void timingIsIgnoredOutsideItsLabelsWindow() throws Exception {
        Phone.fresh();
        HelpForm help = help();
        // This select at elapsed 20 is not checked; the checks that follow show that countdown 22
        // leaves the title unchanged while 21 shows the timing label.
        GameUtil.elapsed = 20;
        select(help, "timingCommand");
        GameUtil.countdown = 22;
        select(help, "timingCommand");
        assertEquals("About/Help", help.getTitle());
        GameUtil.countdown = 21;
        select(help, "timingCommand");
        assertEquals(" normal", help.getTitle());
    }

    @Test
    public void replayAfterAnEndPlaysAgainAtOneTimesSpeed() throws Exception {
        CannonCanvas canvas = Phone.fresh();
        for (int i = 0; i < 2; i++) {
            // Each round halts the loop and forces an end in one frame, then replays: first with
            // the soft key, then with a touch on (44,199). Both must leave a new live loop,
            // gameOver cleared and the delay back at 100 from 25.
            Phone.stopLoop();
            GameUtil.gameOver = true;
            GameUtil.frameDelay = 25;
            Phone.frames(1);
            GameLoop ended = (GameLoop) Phone.get(canvas, "loop");
            if (i == 0) {
                Phone.display().keyPressed(-6);
            } else {
                Phone.display().pointerReleased(44, 199);
            }
            Phone.settle();
            GameLoop loop = (GameLoop) Phone.get(canvas, "loop");
            assertNotSame(ended, loop);
            assertTrue(loop.isAlive());
            assertFalse(GameUtil.gameOver);
            assertEquals(100, GameUtil.frameDelay);
            assertSame(canvas, Phone.current());
        }
    }

    @Test
    public void hidingPausesTheLoopAndChecksTheEndShowingResumesIt() throws Exception {
        CannonCanvas canvas = Phone.fresh();
        // onSelect(1) rebuilds the scene and loop as Replay does, leaving the loop's thread
        // running, whereas Phone.fresh halts it.
        Phone.ui(() -> canvas.onSelect(1));
        GameLoop loop = (GameLoop) Phone.get(canvas, "loop");
        Phone.ui(canvas::hideNotify);
        // The first sleep lets a frame already under way finish; elapsed then holding still for
        // 400 ms shows that the loop has paused.
        Thread.sleep(200);
        int elapsed = GameUtil.elapsed;
        Thread.sleep(400);
        assertEquals(elapsed, GameUtil.elapsed);
        Phone.ui(canvas::showNotify);
        // Waiting for more than one tick makes sure the resumed loop is really stepping.
        Phone.await("the loop to tick", () -> GameUtil.elapsed > elapsed + 1);
        // At a height of 300 the Help button answers at y 279 instead of 199.
        Phone.ui(() -> canvas.sizeChanged(176, 300));
        Phone.display().pointerReleased(44, 279);
        Phone.settle();
        assertTrue(Phone.current() instanceof HelpForm);
        // Hiding while the game is over ends the loop thread rather than pausing it.
        GameUtil.gameOver = true;
        Phone.ui(canvas::hideNotify);
        loop.join(2000);
        assertFalse(loop.isAlive());
        Phone.ui(() -> Display.getDisplay(Phone.midlet).setCurrent(canvas));
        Phone.settle();
        // Once the game has ended, the soft key replays instead of opening Help, so the canvas
        // stays current with a new loop.
        Phone.display().keyPressed(-6);
        Phone.settle();
        assertSame(canvas, Phone.current());
        assertNotSame(loop, Phone.get(canvas, "loop"));
    }
}
