/*
 * Checks the switch from phase one to phase two and the phase-two rules. The countdown starts only
 * when lastStage lands exactly on GameUtil.timingLimit, and one frame later lastStage is reset to
 * 0. In phase two a far hit arms the sky target, and each scored far-and-sky pair raises
 * lastStage; the win appears a frame after the second pair. The closing distance and the left-back
 * hit window are checked against phase two's own values.
 */
package cannon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.m3g.Node;

import org.junit.Test;

/**
 * Phase two and the win, with the phase switch and phase two's own rules.
 */
public class PhaseTwoTest {
    /** Scores a phase-two far and sky pair, tilting down to elevation -1 first. */
    private static void scorePair(int down) throws Exception {
        GameUtil.farOrLeftPattern = true;
        GameUtil.leftPattern = false;
        // The far hit must set lowTargetHit first; seven frames of UP then aim at the sky target.
        Phone.hold(down, Canvas.DOWN);
        Phone.shoot((Node) Phone.scene("farGroup"), 0, -60);
        assertTrue(GameUtil.lowTargetHit);
        Phone.hold(7, Canvas.UP);
        Phone.shoot((Node) Phone.scene("skyGroup"), 0, -50);
    }

    @Test
    public void hitsLandingOnTheLimitRunTheCountdownAndTwoScoredPairsWin() throws Exception {
        Phone.fresh();
        // With the limit at 3, the hit raises lastStage from 2 to exactly 3. The countdown then
        // reads 0, is 1 after one frame, and after one more frame lastStage is back at 0.
        GameUtil.timingLimit = 3;
        GameUtil.lastStage = 2;
        Phone.hitRight();
        assertEquals(0, GameUtil.countdown);
        Phone.frames(1);
        assertEquals(1, GameUtil.countdown);
        Phone.frames(1);
        assertEquals(0, GameUtil.lastStage);
        Phone.frames(21);
        // Sixteen frames of UP bring the elevation from -16 back to 0, so scorePair(1) shoots at
        // -1.
        Phone.hold(16, Canvas.UP);
        scorePair(1);
        assertEquals(1, GameUtil.lastStage);
        scorePair(7);
        assertFalse(GameUtil.won);
        assertEquals(0, Phone.pixels(0x00FF00, 110, 140));
        // After the second pair the win shows only on the next frame, together with green pixels
        // in rows 110 to 140.
        Phone.frames(1);
        assertTrue(GameUtil.won);
        assertTrue(Phone.pixels(0x00FF00, 110, 140) > 0);
    }

    /** A fresh game put into phase two. */
    private static void phaseTwo() throws Exception {
        Phone.fresh();
        // Putting lastStage exactly on the limit starts the switch, which the 23 frames carry
        // through.
        GameUtil.lastStage = GameUtil.timingLimit;
        Phone.frames(23);
    }

    @Test
    public void theCountdownStartsOnlyOnTheLimitAndPhaseTwoKeepsItsOwnRules() throws Exception {
        Phone.fresh();
        // One past the limit starts no countdown, so only equality with the limit triggers it.
        GameUtil.lastStage = GameUtil.timingLimit + 1;
        Phone.frames(3);
        assertEquals(0, GameUtil.countdown);
        phaseTwo();
        // The far target ends phase two at -15, against -12 in phase one.
        PhaseOneTest.assertEndsPast((Node) Phone.scene("farGroup"), -15);
        phaseTwo();
        GameUtil.leftPattern = true;
        Phone.hold(16, Canvas.DOWN);
        Phone.hold(8, Canvas.LEFT);
        Phone.shoot((Node) Phone.scene("leftBackGroup"), -11.5f, -25);
        assertFalse(GameUtil.lowTargetHit);
        Phone.frames(25);
        // After 25 frames, a hit at x -10 arms the sky target where -11.5 did not.
        Phone.shoot((Node) Phone.scene("leftBackGroup"), -10, -25);
        assertTrue(GameUtil.lowTargetHit);
    }
}
