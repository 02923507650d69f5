package cannon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Node;

import org.junit.Test;

/**
 * Phase one and the stage look, with the hit bands, elevation windows and
 * game-over distances that phase one rests on.
 */
public class PhaseOneTest {
    @Test
    public void aHitScoresAndExplodesThenAClosingTargetEndsTheGame() throws Exception {
        Phone.fresh();
        long seed = 0;
        while (new Random(seed).nextInt(3) != 2) {
            seed++;
        }
        GameUtil.random = new Random(seed);
        Phone.hitRight();
        assertEquals(1, GameUtil.lastStage);
        assertTrue(((Node) Phone.scene("explosionSprite")).isRenderingEnabled());
        assertTrue(GameUtil.farOrLeftPattern && GameUtil.leftPattern);
        assertEquals(0, Phone.pixels(0xFF0000, 110, 140));
        Phone.frames(150);
        assertTrue(GameUtil.gameOver);
        assertTrue(Phone.pixels(0xFF0000, 110, 140) > 0);
    }

    @Test
    public void eachChangeOfLastStagePicksANewBackground() throws Exception {
        Background background = (Background) Phone.get(Phone.get(Phone.fresh(), "scene"), "background");
        Image2D first = background.getImage();
        Phone.frames(1);
        assertSame(first, background.getImage());
        GameUtil.lastStage++;
        Phone.frames(1);
        assertNotSame(first, background.getImage());
    }

    /** Shoots at the right-side target placed at x after some steps down and right. */
    private static int shootRight(int down, int right, float x) throws Exception {
        Phone.fresh();
        GameUtil.farOrLeftPattern = false;
        Phone.hold(down, Canvas.DOWN);
        Phone.hold(right, Canvas.RIGHT);
        Phone.shoot((Node) Phone.scene("rightGroup"), x, -25);
        return GameUtil.lastStage;
    }

    /** Shoots at the left-side target placed at x after some steps left. */
    private static int shootLeft(int left, float x) throws Exception {
        Phone.fresh();
        GameUtil.leftPattern = true;
        Phone.hold(left, Canvas.LEFT);
        Phone.frames(21);
        Phone.shoot((Node) Phone.scene("leftGroup"), x, -20);
        return GameUtil.lastStage;
    }

    @Test
    public void aHitNeedsTheYawBandThatMatchesTheTargetsX() throws Exception {
        assertEquals(1, shootRight(16, 8, 9));
        assertEquals(0, shootRight(16, 8, 5));
        assertEquals(1, shootRight(16, 1, 5));
        assertEquals(0, shootRight(16, 1, 7.5f));
        assertEquals(1, shootRight(16, 10, 12.5f));
        assertEquals(1, shootLeft(8, -11.5f));
        assertEquals(0, shootLeft(8, -6.5f));
        assertEquals(1, shootLeft(1, -5));
        assertEquals(0, shootLeft(10, -11));
    }

    /**
     * Shoots at the far target at -60 after some steps down (one more down and one up, so that 0
     * steps leave the barrel level); true if the hit armed the sky target.
     */
    private static boolean shootFar(int down) throws Exception {
        Phone.fresh();
        Phone.hold(down + 1, Canvas.DOWN);
        Phone.hold(1, Canvas.UP);
        Phone.frames(21);
        Phone.shoot((Node) Phone.scene("farGroup"), 0, -60);
        return GameUtil.lowTargetHit;
    }

    @Test
    public void eachTargetHasItsElevationWindow() throws Exception {
        assertEquals(0, shootRight(15, 10, 15));
        assertEquals(1, shootRight(16, 10, 15));
        assertFalse(shootFar(0));
        assertFalse(shootFar(15));
        assertTrue(shootFar(14));
        assertTrue(shootFar(1));
        Node sky = (Node) Phone.scene("skyGroup");
        Phone.hold(6, Canvas.UP);
        Phone.shoot(sky, 0, -50);
        assertEquals(0, GameUtil.lastStage);
        Phone.frames(25);
        Phone.hold(1, Canvas.UP);
        Phone.shoot(sky, 0, -50);
        assertEquals(1, GameUtil.lastStage);
        assertFalse(shootFar(0));
        Phone.hold(6, Canvas.UP);
        Phone.shoot(sky, 0, -50);
        assertEquals(0, GameUtil.lastStage);
    }

    /** Puts the target at z, the nearest it may be: it ends the game on its next step in. */
    static void assertEndsPast(Node target, float z) {
        float[] position = new float[3];
        target.getTranslation(position);
        target.setTranslation(position[0], position[1], z);
        target.setRenderingEnable(true);
        Phone.frames(1);
        assertFalse(GameUtil.gameOver);
        Phone.frames(1);
        assertTrue(GameUtil.gameOver);
    }

    @Test
    public void eachPatternsClosingTargetEndsTheGameWhereTheCodeSays() throws Exception {
        String[] targets = {"farGroup", "skyGroup", "rightTankMesh", "farLeftMesh"};
        float[] limits = {-12, -4.1f, -8.5f, -8.5f};
        for (int i = 0; i < targets.length; i++) {
            Phone.fresh();
            GameUtil.farOrLeftPattern = i != 2;
            GameUtil.leftPattern = i == 3;
            Phone.frames(21);
            assertEndsPast((Node) Phone.scene(targets[i]), limits[i]);
        }
    }
}
