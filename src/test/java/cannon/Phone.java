package cannon;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Transformable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real Cannon MIDlet in headless MicroEmulator and plays it through its own handlers.
 */
final class Phone {
    /** Exceptions that escaped any thread, such as the title's idle timer. */
    static final List<Throwable> uncaught = new Vector<>();
    static Cannon midlet;
    static CannonCanvas canvas;

    /** Starts MicroEmulator with the MIDlet, as the host does. */
    static void start() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "cannon.Cannon"});
        midlet = (Cannon) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Waits up to 5 s for a condition. */
    static void await(String what, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !check.holds(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
        }
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Runs code on the host's event thread, where key, pointer, command and show and hide
     * handlers run, and waits for it; what the host queued before it has run then too.
     */
    static void ui(Runnable code) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                code.run();
            } finally {
                done.countDown();
            }
        });
        assertTrue("the event thread ran it", done.await(5, TimeUnit.SECONDS));
    }

    /** Waits for the events the host has queued, and for those that they queue. */
    static void settle() throws Exception {
        ui(() -> { });
        ui(() -> { });
    }

    /**
     * A fresh game with its loop thread stopped, so that the test steps the frames: on first use
     * a key starts the game from the title; then, as after an end, Replay rebuilds scene and loop.
     */
    static CannonCanvas fresh() throws Exception {
        if (midlet == null) {
            start();
            await("the title", () -> current() instanceof TitleCanvas);
            display().keyPressed(Canvas.KEY_NUM5);
            await("the game", () -> current() instanceof CannonCanvas);
            canvas = (CannonCanvas) current();
            Thread.sleep(1500);
        }
        stopLoop();
        ui(() -> Display.getDisplay(midlet).setCurrent(canvas));
        settle();
        ui(() -> canvas.onSelect(1));
        stopLoop();
        return canvas;
    }

    static void stopLoop() throws Exception {
        GameLoop loop = (GameLoop) get(canvas, "loop");
        loop.halt();
        loop.join();
    }

    /** Runs frames as GameLoop.run does. */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.processKeys();
            CannonCanvas.tickGame(canvas);
            canvas.repaintNow();
        }
    }

    /**
     * Holds game keys (Canvas.LEFT, FIRE, ...) through the host for one or more frames; the last
     * frame reads them latched after the release.
     */
    static void hold(int count, int... gameActions) {
        for (int action : gameActions) {
            display().keyPressed(canvas.getKeyCode(action));
        }
        frames(count - 1);
        for (int action : gameActions) {
            display().keyReleased(canvas.getKeyCode(action));
        }
        frames(1);
    }

    /**
     * Fires, then puts the target at x and z just before the frame in which the shot is first
     * more than 10 units out, the nearest a hit can land.
     */
    static void shoot(Transformable target, float x, float z) {
        hold(1, Canvas.FIRE);
        frames(9);
        float[] position = new float[3];
        target.getTranslation(position);
        target.setTranslation(x, position[1], z);
        frames(1);
    }

    /**
     * Scores a right-side hit as a player does: that pattern, the barrel down to -16, turned to
     * -30, and a shot that meets the target when it is first more than 10 units out.
     */
    static void hitRight() {
        GameUtil.farOrLeftPattern = false;
        hold(16, Canvas.DOWN);
        hold(10, Canvas.RIGHT);
        hold(1, Canvas.FIRE);
        frames(10);
    }

    /** The value of a private field of the scene. */
    static Object scene(String name) throws Exception {
        return get(get(get(canvas, "scene"), "sceneRig"), name);
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Counts the pixels of one colour in a band of rows of the painted canvas. */
    static int pixels(int rgb, int top, int bottom) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        int[] row = new int[image.getWidth()];
        int count = 0;
        for (int y = top; y < bottom; y++) {
            image.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (int pixel : row) {
                count += (pixel & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return count;
    }

    private Phone() {
    }
}
