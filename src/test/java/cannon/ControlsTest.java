/*
 * Drives the game through the host with the frames stepped by hand: each test starts from
 * Phone.fresh, which halts the loop thread. Keys are held through Phone.hold and touches go
 * through the host's display, and the aim is then read back from the scene's private "yaw" and
 * "elevation" fields. Turning moves yaw by 3 a frame and tilting moves elevation by 1 a frame,
 * within fixed limits.
 */
package cannon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.m3g.Node;

import org.junit.Before;
import org.junit.Test;

/**
 * Keys and touch, and the limits of steering.
 */
public class ControlsTest {
    /**
     * The game canvas that Phone.fresh returns, with its loop halted so that only Phone.frames
     * advances the game.
     */
    private CannonCanvas canvas;

    @Before
    public void play() throws Exception {
        canvas = Phone.fresh();
    }

    /**
     * Yaw must match exactly, with a delta of 0. The elevation field comes back boxed, so it
     * matches only while the field holds an int.
     */
    private static void assertAim(float yaw, int elevation) throws Exception {
        assertEquals(yaw, (Float) Phone.scene("yaw"), 0.0f);
        assertEquals(elevation, Phone.scene("elevation"));
    }

    /** Drags through the host, then runs a frame. */
    private static void drag(int x, int y) throws Exception {
        Phone.display().pointerDragged(x, y);
        Phone.settle();
        Phone.frames(1);
    }

    @Test
    public void keysTurnTiltAndFireAShotThatFliesAbout31Frames() throws Exception {
        // Holding for two frames is one frame pressed plus one latched frame: 2 × 3 gives yaw 6,
        // and three frames of UP give elevation 3.
        Phone.hold(2, Canvas.LEFT);
        Phone.hold(3, Canvas.UP);
        assertAim(6, 3);
        Node shot = (Node) Phone.scene("projectile");
        float[] muzzle = new float[3];
        shot.getTranslation(muzzle);
        // The shot stays visible through the fire frame and 30 more, vanishes on the 31st, and is
        // parked back at the muzzle position read before firing.
        Phone.hold(1, Canvas.FIRE);
        Phone.frames(30);
        assertTrue(shot.isRenderingEnabled());
        Phone.frames(1);
        assertFalse(shot.isRenderingEnabled());
        float[] rest = new float[3];
        shot.getTranslation(rest);
        assertArrayEquals(muzzle, rest, 0.0001f);
    }

    @Test
    public void steeringStaysWithinItsLimitsAndTiltWinsOverTurn() throws Exception {
        // Pattern choice is set here because a pattern that ends the game sooner could cut the run
        // of frames short.
        GameUtil.farOrLeftPattern = false; // the right-side pattern, which lasts past these frames
        Phone.hold(20, Canvas.LEFT);
        Phone.hold(20, Canvas.UP);
        // Twenty frames could give yaw 60 and elevation 20, but the aim stops at 45 and 10.
        assertAim(45, 10);
        Phone.hold(40, Canvas.RIGHT);
        Phone.hold(40, Canvas.DOWN);
        // From 45, forty frames of RIGHT would reach -75 and stop at -45; elevation stops at -20.
        assertAim(-45, -20);
        // With both turn keys held, yaw ends 3 up from -45.
        Phone.hold(1, Canvas.LEFT, Canvas.RIGHT);
        assertAim(-42, -20);
        // With a tilt key held, RIGHT is ignored: yaw stays at -42 while elevation rises by one.
        Phone.hold(1, Canvas.UP, Canvas.DOWN, Canvas.RIGHT);
        assertAim(-42, -19);
    }

    @Test
    public void touchFiresSteersAndPressesTheButtonUnderTheRelease() throws Exception {
        // A press alone fires, with no frame run.
        Phone.display().pointerPressed(100, 100);
        Phone.settle();
        assertTrue(((Node) Phone.scene("projectile")).isRenderingEnabled());
        // The drag to (85,104) moves mostly along x, so it turns; the drag's frame plus one more
        // give 2 × 3 = 6.
        drag(85, 104);
        Phone.frames(1);
        assertAim(6, 0);
        // (44,199) lies inside the button that opens Help.
        Phone.display().pointerReleased(44, 199);
        Phone.settle();
        assertTrue(Phone.current() instanceof HelpForm);
    }

    @Test
    public void aDragSteersByItsLargerAxisAndOnlyPastTenPixels() throws Exception {
        Phone.display().pointerPressed(100, 100);
        // Exactly ten pixels on each axis is not past the limit, so the aim stays at 0, 0.
        drag(90, 110);
        assertAim(0, 0);
        drag(95, 89);
        assertAim(0, 1);
        drag(111, 90);
        assertAim(-3, 1);
        drag(90, 111);
        assertAim(-3, 0);
    }

    @Test
    public void aReleaseOnAButtonEdgeOrOnAHiddenButtonPressesNothing() throws Exception {
        // The loop is kept so that the final check shows a button press does not replace it.
        Object loop = Phone.get(canvas, "loop");
        // Each of these points sits on an edge of the button around (44,199), and none of them
        // changes the current screen.
        Phone.display().pointerReleased(0, 199);
        Phone.display().pointerReleased(44, 178);
        Phone.display().pointerReleased(88, 199);
        Phone.display().pointerReleased(44, 220);
        Phone.settle();
        assertSame(canvas, Phone.current());
        Phone.display().pointerReleased(44, 199);
        Phone.settle();
        assertTrue(Phone.current() instanceof HelpForm);
        assertSame(loop, Phone.get(canvas, "loop"));
    }
}
