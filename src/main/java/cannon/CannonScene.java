/*
 * Builds an M3G scene for a cannon shooting game and runs its per-frame logic. The constructor
 * loads the cannon, the targets and three effect sprites into groups, and resets the round state
 * held in GameUtil's static fields. setInput stores key states for update to read. update turns
 * and tilts the cannon, steps the sprite animations and moves the targets, while showProjectile
 * launches a shot and updateProjectile flies it. Hits are judged by comparing elevation, yaw bands
 * and target positions, not geometry, and each scoring hit raises GameUtil.lastStage and draws the
 * next target pattern. After 30 scoring hits a countdown script rebuilds the targets for phase
 * two, where each pattern needs a low hit and then a high hit.
 */
package cannon;

import java.util.Random;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Transform;

/**
 * Main cannon game scene containing the cannon model and scene graph.
 *
 */
public final class CannonScene {
    /**
     * Key states written by setInput and read by update; they keep their values until the next
     * setInput call.
     */
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    private boolean raiseHeld = false;
    private boolean lowerHeld = false;

    /**
     * Root of the nodes this class attaches; its transform is rebuilt from yaw on each turning
     * frame, so the camera and cannon under it turn together.
     */
    private Group rootGroup;
    /**
     * Scratch buffer for Transform.get, which writes the 4x4 matrix in row-major order; indices 3,
     * 7 and 11 hold the translation.
     */
    private float[] matrix = new float[16];
    private float posX;
    private float posY;
    private float posZ;
    private Transform transform = new Transform();
    private Transform turretTransform = new Transform();
    /**
     * Turn angle in degrees, changed in steps of 3 and held between -45 and 45 by the guards in
     * update; isInRightRange and isInLeftRange sort it into bands.
     */
    private float yaw;
    /**
     * Barrel tilt in one-degree steps, kept between -20 and 10; it sets the shot's climb in
     * updateProjectile and the elevation window of each hit test.
     */
    private int elevation;

    private Camera camera;
    private Group cannonGroup = new Group();
    private Mesh cannonBarrel;
    private Mesh cannonBase;
    private Mesh cannonTurret;
    private Mesh projectile;

    private Sprite3D flashSprite;
    private Sprite3D explosionSprite;
    private Sprite3D smokeSprite;

    /**
     * Animation cell indices for the three sprites, running 0 to 10; reaching 10 hides the sprite
     * and rewinds the index.
     */
    private int flashFrame;
    private int explosionFrame;
    private int smokeFrame;

    /**
     * Left target in phase one; phase two moves it to X 25 and uses it as the high target of the
     * right-side pair.
     */
    private Group leftGroup = new Group();
    private Mesh leftPartA;
    private Mesh leftPartB;
    private Mesh leftPartC;

    private Group rightGroup = new Group();
    private Mesh rightPartA;
    private Mesh rightPartB;

    /**
     * Empty until phase-two countdown steps 11 to 14 give it a position, a scale and two parts; it
     * is the low target of the left-side pair.
     */
    private Group leftBackGroup = new Group();
    private Mesh leftBackPartA;
    private Mesh leftBackPartB;

    /**
     * Hidden at first; it is shown when a side target gets close, then closes in and ends the game
     * once its Z passes -8.5.
     */
    private Mesh rightTankMesh;

    /**
     * Low target of the far and sky pair; its child farTankB is shown and slides in once the group
     * is within Z -40.
     */
    private Group farGroup = new Group();
    private Mesh farTankA;
    private Mesh farTankB;

    /**
     * High target of the far and sky pair, advancing 0.5 units per frame along Z.
     */
    private Group skyGroup = new Group();
    private Mesh skyMeshA;
    private Mesh skyMeshB;

    /**
     * Created empty here and filled at countdown steps 15 to 20 as the high target of the
     * phase-two left-side pair.
     */
    private Group farLeftGroup;
    private Mesh farLeftMeshA;
    private Mesh farLeftMeshB;
    private Mesh farLeftMeshC;

    /**
     * Counts frames of farTankA tilt in phase one, so a low hit can turn the tank back by 3
     * degrees per count.
     */
    private int barrelSpinCount;

    /**
     * Starts hidden at (-1, 2, -18); it is shown when a left-side target gets close, then advances
     * 0.6 per frame and ends the game once its Z passes -8.5.
     */
    private Mesh farLeftMesh;

    public CannonScene(int width, int height) {
        // Float division, so a 240 by 320 screen gives 0.75.
        float aspect = width / (float) height;
        camera = new Camera();
        // Field of view is 70 degrees, with near and far planes at 0.1 and 50.
        camera.setPerspective(70.0F, aspect, 0.1F, 50.0F);
        camera.postRotate(-3.0F, 1.0F, 0.0F, 0.0F);
        rootGroup = new Group();
        // Translating by zero leaves the identity, so rootGroup starts unrotated at the origin;
        // update later reads its translation back from this transform.
        transform.postTranslate(0.0F, 0.0F, 0.0F);
        rootGroup.setTransform(transform);
        rootGroup.addChild(camera);
        rootGroup.addChild(cannonGroup);
        
        // Places the cannon below and ahead of the camera at a fifth of its size; every child of
        // cannonGroup, including the projectile and the muzzle flash, moves in this scaled frame.
        cannonGroup.setTranslation(0.0F, -1.0F, -1.2F);
        cannonGroup.setScale(0.2F, 0.2F, 0.2F);
        // Four meshes come from the same file, chosen by the second argument to loadMesh.
        cannonBarrel = GameUtil.loadMesh("/c3.m3g", 1);
        cannonGroup.addChild(cannonBarrel);
        cannonBase = GameUtil.loadMesh("/c3.m3g", 2);
        cannonGroup.addChild(cannonBase);
        cannonTurret = GameUtil.loadMesh("/c3.m3g", 3);
        cannonGroup.addChild(cannonTurret);
        // Hidden until showProjectile; its local Y carries the elevation offset of 0.2 per step,
        // which update and updateProjectile both keep.
        projectile = GameUtil.loadMesh("/c3.m3g", 4);
        projectile.setRenderingEnable(false);
        cannonGroup.addChild(projectile);
        // The muzzle flash sits in cannonGroup so it follows the cannon; (0, 6, -3) is also where
        // update puts it back at elevation 0.
        flashSprite = GameUtil.createSprite("/ex1.png");
        flashSprite.setRenderingEnable(false);
        cannonGroup.addChild(flashSprite);
        flashSprite.setScale(2.0F, 2.0F, 2.0F);
        flashSprite.translate(0.0F, 6.0F, -3.0F);
        // Explosion and smoke are children of rootGroup, not cannonGroup, so the coordinates set
        // on a hit are in root space and unscaled.
        explosionSprite = GameUtil.createSprite("/exp2.png");
        explosionSprite.setRenderingEnable(false);
        explosionSprite.setScale(10.0F, 10.0F, 1.0F);
        rootGroup.addChild(explosionSprite);
        smokeSprite = GameUtil.createSprite("/exp1.png");
        smokeSprite.setRenderingEnable(false);
        smokeSprite.setScale(3.0F, 3.0F, 3.0F);
        rootGroup.addChild(smokeSprite);
        // Three parts of the left target; the third is pushed 11 units back along Z inside the
        // group.
        leftPartA = GameUtil.loadMesh("/copt.m3g", 1);
        leftGroup.addChild(leftPartA);
        leftPartB = GameUtil.loadMesh("/copt.m3g", 2);
        leftGroup.addChild(leftPartB);
        leftPartC = GameUtil.loadMesh("/copt.m3g", 3);
        leftPartC.translate(0.0F, 0.0F, -11.0F);
        leftGroup.addChild(leftPartC);
        leftGroup.setTranslation(-20.0F, 2.0F, -25.0F);
        leftGroup.setScale(0.8F, 0.8F, 0.8F);
        leftGroup.preRotate(-10.0F, 1.0F, 0.0F, 0.0F);
        // The right target starts 20 units to the right, turned 90 degrees about Y, and walks
        // toward X 0 in update.
        rightGroup.setTranslation(20.0F, -2.5F, -25.0F);
        rightGroup.preRotate(90.0F, 0.0F, 1.0F, 0.0F);
        rightPartA = GameUtil.loadMesh("/ET3.m3g", 1);
        rightGroup.addChild(rightPartA);
        GameUtil.setMeshColor(rightPartA, 6253433, 0);
        rightPartB = GameUtil.loadMesh("/ET3.m3g", 2);
        rightPartB.translate(-2.0F, 0.0F, 0.0F);
        rightGroup.addChild(rightPartB);
        // This one mesh serves as the close-range threat for both the right pattern and the
        // phase-two left-side pair, hidden until a target gets near.
        rightTankMesh = GameUtil.loadMesh("/c1.m3g", 3);
        rootGroup.addChild(rightTankMesh);
        rightTankMesh.setRenderingEnable(false);
        rightTankMesh.setTranslation(1.0F, -2.0F, -18.0F);
        rightTankMesh.setScale(0.3F, 0.3F, 0.3F);
        rootGroup.addChild(farGroup);
        // Starts far out at Z -80 at a fifth of its size and advances 1 unit per frame in update.
        farGroup.setTranslation(0.0F, 1.0F, -80.0F);
        farGroup.setScale(0.2F, 0.2F, 0.2F);
        farTankA = GameUtil.loadMesh("/h2.m3g", 1);
        GameUtil.setMeshColor(farTankA, 0, 0);
        farTankA.setScale(2.0F, 1.0F, 1.0F);
        farGroup.addChild(farTankA);
        farTankA.preRotate(180.0F, 0.0F, 1.0F, 0.0F);
        farTankA.preRotate(30.0F, 1.0F, 0.0F, 0.0F);
        farTankB = GameUtil.loadMesh("/h2.m3g", 2);
        farGroup.addChild(farTankB);
        farTankB.preRotate(180.0F, 0.0F, 1.0F, 0.0F);
        // Stays hidden until farGroup passes Z -40.
        farTankB.setRenderingEnable(false);
        farTankB.setScale(3.0F, 3.0F, 3.0F);
        rootGroup.addChild(skyGroup);
        // The sky target starts high at Y 15 and at Z -85, 5 units behind farGroup.
        skyGroup.setTranslation(0.0F, 15.0F, -85.0F);
        skyMeshA = GameUtil.loadMesh("/b7.m3g", 1);
        skyMeshA.setScale(3.0F, 2.0F, 2.0F);
        skyGroup.addChild(skyMeshA);
        skyMeshB = GameUtil.loadMesh("/b7.m3g", 2);
        skyMeshB.setRenderingEnable(false);
        skyGroup.addChild(skyMeshB);
        farLeftGroup = new Group();
        farLeftMesh = GameUtil.loadMesh("/hel.m3g", 4);
        farLeftMesh.setScale(0.3F, 0.3F, 0.3F);
        farLeftMesh.setRenderingEnable(false);
        farLeftMesh.setTranslation(-1.0F, 2.0F, -18.0F);
        rootGroup.addChild(farLeftMesh);
        yaw = 0.0F;
        elevation = 0;
        flashFrame = 0;
        explosionFrame = 0;
        smokeFrame = 0;
        barrelSpinCount = 0;
        // Resets the shared round state: phase one, the far and sky pattern first, no scoring
        // hits, countdown at zero and a limit of 30 scoring hits before phase two.
        GameUtil.phaseOne = true;
        GameUtil.phaseTwo = false;
        GameUtil.lowTargetHit = false;
        GameUtil.farOrLeftPattern = true;
        GameUtil.leftPattern = false;
        GameUtil.lastStage = 0;
        GameUtil.countdown = 0;
        GameUtil.random = new Random();
        GameUtil.timingLimit = 30;
    }

    /**
     * Stores the flags for update to read; nothing moves until update runs.
     */
    public final void setInput(boolean left, boolean right, boolean raise, boolean lower) {
        leftHeld = left;
        rightHeld = right;
        raiseHeld = raise;
        lowerHeld = lower;
    }

    public final Group getRootGroup() {
        return rootGroup;
    }

    public final Camera getCamera() {
        return camera;
    }

    /**
     * This class never adds the four groups returned by these getters to rootGroup.
     */
    public final Group getFarLeftGroup() {
        return farLeftGroup;
    }

    public final Group getLeftGroup() {
        return leftGroup;
    }

    public final Group getLeftBackGroup() {
        return leftBackGroup;
    }

    public final Group getRightGroup() {
        return rightGroup;
    }

    /**
     * Starts a shot and its muzzle flash only when the projectile is not already shown, so a press
     * during flight has no effect; the flash plays from flashFrame, which is 0 after a finished
     * flash.
     */
    public final void showProjectile() {
        if (!GameUtil.isRendering(projectile)) {
            projectile.setRenderingEnable(true);
            flashSprite.setRenderingEnable(true);
        }
    }

    /**
     * Moves the shot one step per call, 1 unit toward -Z plus a climb chosen by elevation, and
     * drives the barrel recoil; absZ is read before the move, so the tests below see the position
     * from the previous call.
     */
    public final void updateProjectile() {
        float[] projPos = new float[3];
        projectile.getTranslation(projPos);
        float absZ = Math.abs(projPos[2]);
        // Past 30 units the shot ends, about 31 frames after firing. It is hidden and put back at
        // the muzzle height for the current elevation, 0.2 per elevation step as raise and lower
        // move it.
        if (absZ > 30.0F) {
            projectile.setRenderingEnable(false);
            projectile.setTranslation(0.0F, 0.2F * elevation, 0.0F);
        }

        // A shot at Z 0 has just been launched or reset by a hit or by the range check, so the
        // recoil offset is cleared here before the next recoil begins.
        if (absZ == 0.0F) {
            cannonBarrel.setTranslation(0.0F, 0.0F, 0.0F);
        }

        // Only a shown shot moves, so a hidden one waits at its reset position.
        if (GameUtil.isRendering(projectile)) {
            projectile.translate(0.0F, 0.0F, -1.0F);
            // Climb per frame by elevation: 6 to 10 gives 0.4, 1 to 5 gives 0.3, -4 to 0 gives
            // 0.2, -9 to -5 gives 0.1, -14 to -10 gives 0.02, and -20 to -15 sinks 0.04. At
            // elevation 7 a shot rises 12 units over 30 steps, and at -18 it drops 1.2.
            if (elevation <= 10 && elevation > 5) {
                projectile.translate(0.0F, 0.4F, 0.0F);
            } else if (elevation <= 5 && elevation > 0) {
                projectile.translate(0.0F, 0.3F, 0.0F);
            } else if (elevation <= 0 && elevation > -5) {
                projectile.translate(0.0F, 0.2F, 0.0F);
            } else if (elevation <= -5 && elevation > -10) {
                projectile.translate(0.0F, 0.1F, 0.0F);
            } else if (elevation <= -10 && elevation > -15) {
                projectile.translate(0.0F, 0.02F, 0.0F);
            } else {
                projectile.translate(0.0F, -0.04F, 0.0F);
            }

            // Recoil: on the 15 calls with absZ 0 to 14 the barrel drops 0.08 each, 1.2 in all,
            // then on absZ 15 to 30 it rises 0.06 sixteen times, 0.96 in all. The remaining 0.24
            // is cleared by the reset at Z 0 on the next shot.
            if (absZ < 15.0F) {
                cannonBarrel.translate(0.0F, -0.08F, 0.0F);
            } else {
                cannonBarrel.translate(0.0F, 0.06F, 0.0F);
            }
        }
    }

    /**
     * Draws the next pattern uniformly from three, so the same pattern may repeat. Only the two
     * pattern flags are set; lowTargetHit is left as the caller set it.
     */
    private static void pickRandomPattern() {
        // Case 2 falls through to default, which only returns.
        switch (GameUtil.random.nextInt(3)) {
            case 0:
                GameUtil.farOrLeftPattern = true;
                GameUtil.leftPattern = false;
                return;
            case 1:
                GameUtil.farOrLeftPattern = false;
                GameUtil.leftPattern = false;
                return;
            case 2:
                GameUtil.farOrLeftPattern = true;
                GameUtil.leftPattern = true;
            default:
                return;
        }
    }

    /**
     * Advances the scene by one frame. Raise and lower take precedence over turning, and raise
     * over lower. GameUtil.farOrLeftPattern and GameUtil.leftPattern together select the active
     * target pattern: true/false is the far and sky pair, false/false the right-side pair,
     * true/true the left-side pair. Phase one runs while phaseOne is set and after the first 20
     * frames.
     * Phase two runs once lastStage reaches timingLimit and the scripted setup steps have passed.
     */
    public final void update() {
        // Frame counter shared through GameUtil; phase one waits until it passes 20, and the
        // rocking of rightGroup and leftBackGroup switches direction every 10 counts.
        GameUtil.elapsed++;

        if (raiseHeld || lowerHeld) {
            // Raising moves the flash up 0.2 per step but lowering moves it down only 0.1, so a
            // trip down and back leaves it higher. Five steps down and five up leave +0.5, which
            // this reset clears on the next press at elevation 0.
            if (elevation == 0) {
                flashSprite.setTranslation(0.0F, 6.0F, -3.0F);
            }

            // Each step tilts barrel and base by 1 degree and shifts the resting projectile 0.2 in
            // Y, matching the 0.2 * elevation reset in updateProjectile.
            if (raiseHeld && elevation < 10) {
                elevation++;
                cannonBarrel.preRotate(1.0F, 1.0F, 0.0F, 0.0F);
                cannonBase.preRotate(1.0F, 1.0F, 0.0F, 0.0F);
                projectile.translate(0.0F, 0.2F, 0.0F);
                flashSprite.translate(0.0F, 0.2F, 0.0F);
            } else if (lowerHeld && elevation > -20) {
                elevation--;
                cannonBarrel.preRotate(-1.0F, 1.0F, 0.0F, 0.0F);
                cannonBase.preRotate(-1.0F, 1.0F, 0.0F, 0.0F);
                projectile.translate(0.0F, -0.2F, 0.0F);
                flashSprite.translate(0.0F, -0.1F, 0.0F);
            }
        } else if (leftHeld || rightHeld) {
            // Yaw moves 3 degrees per frame, so from 0 it reaches the 45 limit after 15 frames;
            // the turret mesh turns the other way by 1 degree per step.
            if (leftHeld && yaw < 45.0F) {
                turretTransform.postRotate(3.0F, 0.0F, 1.0F, 0.0F);
                cannonTurret.postRotate(-1.0F, 0.0F, 1.0F, 0.0F);
                yaw = yaw + 3.0F;
            } else if (rightHeld && yaw > -45.0F) {
                turretTransform.postRotate(-3.0F, 0.0F, 1.0F, 0.0F);
                cannonTurret.postRotate(1.0F, 0.0F, 1.0F, 0.0F);
                yaw = yaw - 3.0F;
            }

            if (yaw >= 360.0F) {
                yaw = yaw - 360.0F;
            } else if (yaw <= -360.0F) {
                yaw = yaw + 360.0F;
            }

            // Keeps rootGroup's translation but replaces its rotation: the translation is read
            // from the matrix, the transform is reset, and the translation and then yaw are
            // applied. The yaw is therefore absolute and does not add up across frames.
            rootGroup.getTransform(transform);
            transform.get(matrix);
            posX = matrix[3];
            posY = matrix[7];
            posZ = matrix[11];
            transform.setIdentity();
            transform.postTranslate(posX, posY, posZ);
            transform.postRotate(yaw, 0.0F, 1.0F, 0.0F);
            rootGroup.setTransform(transform);
        }

        // Each frame crops the next 100 by 100 cell from a strip of ten, at X = frame * 100, so
        // cell 3 is read from X 300. The end test runs before the advance, so cells 0 to 9 show on
        // ten frames and the eleventh frame hides the sprite and rewinds the index.
        int flashFrameCount = 10;
        if (flashFrame == flashFrameCount) {
            flashFrame = 0;
            flashSprite.setRenderingEnable(false);
        }

        if (GameUtil.isRendering(flashSprite)) {
            flashSprite.setCrop(flashFrame * 100, 0, 100, 100);
            flashFrame++;
        }

        // The explosion uses the same ten-cell cycle; enabling it again during a cycle continues
        // from the current cell.
        int explosionFrameCount = 10;
        if (explosionFrame == explosionFrameCount) {
            explosionFrame = 0;
            explosionSprite.setRenderingEnable(false);
        }

        if (GameUtil.isRendering(explosionSprite)) {
            explosionSprite.setCrop(explosionFrame * 100, 0, 100, 100);
            explosionFrame++;
        }

        // Same cycle for the smoke, which the side patterns enable on every frame while a threat
        // is near, so it keeps looping.
        int smokeFrameCount = 10;
        if (smokeFrame == smokeFrameCount) {
            smokeFrame = 0;
            smokeSprite.setRenderingEnable(false);
        }

        if (GameUtil.isRendering(smokeSprite)) {
            smokeSprite.setCrop(smokeFrame * 100, 0, 100, 100);
            smokeFrame++;
        }

        // This is an equality test, so the switch happens only when the hit count lands exactly on
        // timingLimit (30 from the constructor). Clearing phaseOne stops the phase-one block
        // below, and phaseTwo drives the countdown script.
        if (GameUtil.lastStage == GameUtil.timingLimit) {
            GameUtil.phaseOne = false;
            GameUtil.phaseTwo = true;
        }

        // Phase two is a script keyed on countdown, which rises by one per frame: steps 2 to 20
        // rebuild the targets one piece at a time, and gameplay runs from step 23 on.
        if (GameUtil.phaseTwo) {
            if (++GameUtil.countdown == 2) {
                leftGroup.setTranslation(25.0F, 4.0F, -25.0F);
                skyGroup.setTranslation(0.0F, 15.0F, -85.0F);
                skyGroup.setScale(2.0F, 2.0F, 2.0F);
                // Clearing lastStage restarts the hit count, so phase two is won after two scoring
                // hits.
                GameUtil.lastStage = 0;
            }

            if (GameUtil.countdown == 4) {
                // Each swap removes the old child, loads a replacement from another file and adds
                // it back, leaving the group's own transform unchanged.
                skyGroup.removeChild(skyMeshA);
                skyMeshA = null;
                skyMeshA = GameUtil.loadMesh("/b5.m3g", 1);
                skyGroup.addChild(skyMeshA);
                skyMeshA.preRotate(180.0F, 0.0F, 1.0F, 0.0F);
            }

            if (GameUtil.countdown == 6) {
                skyGroup.removeChild(skyMeshB);
                skyMeshB = null;
                skyMeshB = GameUtil.loadMesh("/b5.m3g", 2);
                skyGroup.addChild(skyMeshB);
                skyMeshB.setRenderingEnable(false);
            }

            // Steps 8 to 10 replace both far meshes and enlarge farGroup from 0.2 to 0.8.
            if (GameUtil.countdown == 8) {
                farGroup.removeChild(farTankA);
                farTankA = null;
                farTankA = GameUtil.loadMesh("/mig.m3g", 1);
                farTankA.preRotate(180.0F, 0.0F, 1.0F, 0.0F);
                farGroup.addChild(farTankA);
            }

            if (GameUtil.countdown == 9) {
                farGroup.setScale(0.8F, 0.8F, 0.8F);
            }

            if (GameUtil.countdown == 10) {
                farGroup.removeChild(farTankB);
                farTankB = null;
                farTankB = GameUtil.loadMesh("/mig.m3g", 2);
                farTankB.preRotate(180.0F, 0.0F, 1.0F, 0.0F);
                farGroup.addChild(farTankB);
                farTankB.setRenderingEnable(false);
            }

            // Steps 11 to 14 build leftBackGroup at (-20, -2.5, -25), scaled to 0.4, with two
            // parts, the second moved 5 units along Z.
            if (GameUtil.countdown == 11) {
                leftBackGroup.setScale(0.4F, 0.4F, 0.4F);
                leftBackGroup.setTranslation(-20.0F, -2.5F, -25.0F);
            }

            if (GameUtil.countdown == 12) {
                leftBackPartA = GameUtil.loadMesh("/c1.m3g", 1);
                leftBackGroup.addChild(leftBackPartA);
            }

            if (GameUtil.countdown == 14) {
                leftBackPartB = GameUtil.loadMesh("/c1.m3g", 2);
                leftBackGroup.addChild(leftBackPartB);
                leftBackPartB.translate(0.0F, 0.0F, 5.0F);
            }

            // Steps 15 to 20 build farLeftGroup at (-25, 5, -25) with three parts, the third moved
            // 15 units along Z.
            if (GameUtil.countdown == 15) {
                farLeftGroup.setTranslation(-25.0F, 5.0F, -25.0F);
                farLeftGroup.setScale(0.3F, 0.3F, 0.3F);
            }

            if (GameUtil.countdown == 16) {
                farLeftMeshA = GameUtil.loadMesh("/hel.m3g", 1);
                farLeftGroup.addChild(farLeftMeshA);
            }

            if (GameUtil.countdown == 18) {
                farLeftMeshB = GameUtil.loadMesh("/hel.m3g", 2);
                farLeftGroup.addChild(farLeftMeshB);
            }

            // Hides both close-range threats and forces the far and sky pattern as the first
            // pattern of phase two.
            if (GameUtil.countdown == 19) {
                farLeftMesh.setRenderingEnable(false);
                rightTankMesh.setRenderingEnable(false);
                GameUtil.farOrLeftPattern = true;
                GameUtil.leftPattern = false;
            }

            if (GameUtil.countdown == 20) {
                farLeftMeshC = GameUtil.loadMesh("/hel.m3g", 3);
                farLeftGroup.addChild(farLeftMeshC);
                farLeftMeshC.translate(0.0F, 0.0F, 15.0F);
            }

            // From step 23 the parts loaded at steps 14, 18 and 20 exist, and the spins at the end
            // of this block depend on them.
            if (GameUtil.countdown > 22) {
                // Tested before this frame's hits, so a second scoring hit sets won on the
                // following frame.
                if (GameUtil.lastStage == 2) {
                    GameUtil.won = true;
                }

                // Phase-two far and sky pair: farGroup is the low target and skyGroup the high
                // one.
                if (GameUtil.farOrLeftPattern && !GameUtil.leftPattern) {
                    float[] projPos = new float[3];
                    projectile.getTranslation(projPos);
                    float projX = projPos[0];
                    float projZ = projPos[2];
                    float[] farGroupPos = new float[3];
                    farGroup.getTranslation(farGroupPos);
                    float[] farTankPos = new float[3];
                    farTankB.getTranslation(farTankPos);
                    float[] skyGroupPos = new float[3];
                    skyGroup.getTranslation(skyGroupPos);
                    float[] skyMeshPos = new float[3];
                    skyMeshB.getTranslation(skyMeshPos);
                    // Heights and depths combine child and group translations by plain addition,
                    // without applying farGroup's scale.
                    float skyHeight = skyMeshPos[1] + skyGroupPos[1];
                    float tankHeightAdjusted = 1.0F + farTankPos[1];
                    float farTankDepth = farGroupPos[2] + farTankPos[2];
                    // In phase two each pattern is a two-hit sequence tied by
                    // GameUtil.lowTargetHit. Hitting the low target (farGroup here) sets it, which
                    // stops that target advancing and arms this high-target check. The high hit
                    // clears it, adds one to lastStage and draws a new pattern.
                    if (elevation > 5 && skyGroupPos[2] < -40.0F && skyGroupPos[2] > -55.0F && Math.abs(projZ) > 10.0F && GameUtil.lowTargetHit) {
                        skyGroup.setTranslation(0.0F, 15.0F, -90.0F);
                        skyMeshB.setTranslation(0.0F, 0.0F, 0.0F);
                        skyMeshB.setRenderingEnable(false);
                        if (GameUtil.isRendering(projectile)) {
                            explosionSprite.setTranslation(projX, 15.0F, projZ - 30.0F);
                        }

                        explosionSprite.setRenderingEnable(true);
                        projectile.setRenderingEnable(false);
                        projectile.setTranslation(0.0F, 0.0F, 0.0F);
                        skyGroup.setRenderingEnable(false);
                        GameUtil.lowTargetHit = false;
                        GameUtil.lastStage++;
                        pickRandomPattern();
                    }

                    // Low hit: barrel below level, farGroup Z strictly between -80 and -40, and
                    // the shot past 10 units. The group is parked at -90 and hidden, and
                    // lowTargetHit stops its advance below.
                    if (elevation < 0 && farGroupPos[2] < -40.0F && farGroupPos[2] > -80.0F && Math.abs(projZ) > 10.0F) {
                        farGroup.setTranslation(farGroupPos[0], farGroupPos[1], -90.0F);
                        farTankB.setTranslation(0.0F, 0.0F, 0.0F);
                        farTankB.setRenderingEnable(false);
                        if (GameUtil.isRendering(projectile)) {
                            explosionSprite.setTranslation(projX, 1.0F, projZ - 30.0F);
                        }

                        explosionSprite.setRenderingEnable(true);
                        projectile.setRenderingEnable(false);
                        projectile.setTranslation(0.0F, 0.0F, 0.0F);
                        farGroup.setRenderingEnable(false);
                        GameUtil.lowTargetHit = true;
                    }

                    // Loss when farGroup passes Z -15. Advancing from -90, where a hit parks it,
                    // farGroup spends 39 frames in the hit window (Z -79 to -41) and triggers the
                    // loss when it reaches Z -14.
                    if (farGroupPos[2] > -15.0F) {
                        GameUtil.gameOver = true;
                    }

                    if (skyGroupPos[2] > -4.1F) {
                        GameUtil.gameOver = true;
                    }

                    // The sky advances 0.5 per frame while its Z is below -4, appears inside -70,
                    // and inside -40 shows skyMeshB and sinks 0.3 per frame until its Y is 5 or
                    // less. From -90 its hit window, -55 to -40 exclusive, lasts 29 frames.
                    if (skyGroupPos[2] < -4.0F) {
                        if (skyGroupPos[2] > -70.0F) {
                            skyGroup.setRenderingEnable(true);
                        }

                        if (skyGroupPos[2] > -40.0F) {
                            skyMeshB.setRenderingEnable(true);
                            if (skyGroupPos[1] > 5.0F) {
                                skyGroup.translate(0.0F, -0.3F, 0.0F);
                            }
                        }

                        skyGroup.translate(0.0F, 0.0F, 0.5F);
                    }

                    // skyMeshB drifts down 0.01 per frame while its own height plus the group's
                    // stays above zero.
                    if (GameUtil.isRendering(skyMeshB) && skyHeight > 0.0F) {
                        skyMeshB.translate(0.0F, -0.01F, 0.0F);
                    }

                    // farGroup advances only while no low hit is pending; it appears inside Z -75
                    // and reveals farTankB inside -40.
                    if (farGroupPos[2] < -1.0F && !GameUtil.lowTargetHit) {
                        if (farGroupPos[2] > -75.0F) {
                            farGroup.setRenderingEnable(true);
                        }

                        if (farGroupPos[2] > -40.0F) {
                            farTankB.setRenderingEnable(true);
                        }

                        farGroup.translate(0.0F, 0.0F, 1.0F);
                    }

                    // While shown, farTankB drops 0.8 per frame until its Y is 1 or less, and
                    // slides 0.8 forward until the summed depth reaches -14.
                    if (GameUtil.isRendering(farTankB)) {
                        if (tankHeightAdjusted > 2.0F) {
                            farTankB.translate(0.0F, -0.8F, 0.0F);
                        }

                        if (farTankDepth < -14.0F) {
                            farTankB.translate(0.0F, 0.0F, 0.8F);
                        }
                    }
                }

                // Phase-two right-side pair. Positions are read once at the top, so the moves
                // below use this frame's starting values.
                if (!GameUtil.farOrLeftPattern && !GameUtil.leftPattern) {
                    float[] rightPos = new float[3];
                    rightGroup.getTranslation(rightPos);
                    float[] rightTankPos = new float[3];
                    rightTankMesh.getTranslation(rightTankPos);
                    float[] leftPos = new float[3];
                    leftGroup.getTranslation(leftPos);
                    float[] farLeftPos = new float[3];
                    farLeftMesh.getTranslation(farLeftPos);
                    float[] projPos = new float[3];
                    projectile.getTranslation(projPos);
                    float absZ = Math.abs(projPos[2]);
                    // In phase two the right-side pair is leftGroup (moved to X 25 at step 2) as
                    // the high target and rightGroup as the low one. leftGroup scores only after
                    // rightGroup's hit has set lowTargetHit.
                    if (absZ > 10.0F && elevation > -10 && isInRightRange(leftGroup) && GameUtil.lowTargetHit) {
                        float projY = projPos[1];
                        leftGroup.setTranslation(25.0F, 4.0F, -25.0F);
                        explosionSprite.setScale(5.0F, 5.0F, 5.0F);
                        explosionSprite.setTranslation(projPos[0], 2.0F, -30.0F);
                        if (GameUtil.isRendering(projectile)) {
                            explosionSprite.setRenderingEnable(true);
                        }

                        projectile.setRenderingEnable(false);
                        projectile.setTranslation(0.0F, projY, 0.0F);
                        leftGroup.setRenderingEnable(false);
                        GameUtil.lowTargetHit = false;
                        GameUtil.lastStage++;
                        pickRandomPattern();
                    }

                    // When leftGroup gets within X 1, about 241 frames after leaving X 25,
                    // farLeftMesh starts its approach and the smoke plays at (-1, 2, -12).
                    if (leftPos[0] < 1.0F) {
                        if (!GameUtil.isRendering(farLeftMesh)) {
                            farLeftMesh.setRenderingEnable(true);
                        }

                        smokeSprite.setRenderingEnable(true);
                        smokeSprite.setTranslation(-1.0F, 2.0F, -12.0F);
                    }

                    // Loss once farLeftMesh's Z passes -8.5; from -18 at 0.6 per frame that is 16
                    // frames after it starts moving (Z -8.4).
                    if (farLeftPos[2] > -8.5F) {
                        GameUtil.gameOver = true;
                    }

                    // leftGroup walks in only while farLeftMesh is hidden, moving 0.1 left and
                    // 0.05 forward per frame, and appears once X drops under 19, 61 frames in.
                    if (!GameUtil.isRendering(farLeftMesh)) {
                        if (leftPos[0] < 19.0F) {
                            leftGroup.setRenderingEnable(true);
                        }

                        if (leftPos[0] > 0.0F) {
                            leftGroup.translate(-0.1F, 0.0F, 0.0F);
                        }

                        leftGroup.translate(0.0F, 0.0F, 0.05F);
                    }

                    if (GameUtil.isRendering(farLeftMesh)) {
                        if (farLeftPos[2] < 0.0F) {
                            farLeftMesh.translate(0.0F, 0.0F, 0.6F);
                        }

                        if (farLeftPos[0] < 0.0F) {
                            farLeftMesh.translate(0.05F, 0.0F, 0.0F);
                        }
                    }

                    // Low hit on rightGroup: elevation -16 to -20, the shot past 10 units, and yaw
                    // matching rightGroup's X band. The group returns to its start and
                    // lowTargetHit halts its walk, which arms the leftGroup check.
                    if (absZ > 10.0F && elevation < -15 && isInRightRange(rightGroup)) {
                        float projY = projPos[1];
                        rightGroup.setTranslation(20.0F, -2.5F, -25.0F);
                        explosionSprite.setScale(3.0F, 3.0F, 3.0F);
                        explosionSprite.setTranslation(projPos[0], -1.0F, -30.0F);
                        if (GameUtil.isRendering(projectile)) {
                            explosionSprite.setRenderingEnable(true);
                        }

                        projectile.setRenderingEnable(false);
                        projectile.setTranslation(0.0F, projY, 0.0F);
                        rightGroup.setRenderingEnable(false);
                        GameUtil.lowTargetHit = true;
                    }

                    // When rightGroup gets within X 1, about 191 frames after leaving X 20,
                    // rightTankMesh starts closing and the smoke plays at (1, -1, -12).
                    if (rightPos[0] < 1.0F) {
                        if (!GameUtil.isRendering(rightTankMesh)) {
                            rightTankMesh.setRenderingEnable(true);
                        }

                        smokeSprite.setRenderingEnable(true);
                        smokeSprite.setTranslation(1.0F, -1.0F, -12.0F);
                    }

                    // Loss once rightTankMesh passes Z -8.5, 16 frames after it starts moving from
                    // its first Z of -18.
                    if (rightTankPos[2] > -8.5F) {
                        GameUtil.gameOver = true;
                    }

                    // rightGroup walks only while its threat is hidden and no low hit is pending.
                    if (!GameUtil.isRendering(rightTankMesh) && !GameUtil.lowTargetHit) {
                        if (rightPos[0] < 19.0F) {
                            rightGroup.setRenderingEnable(true);
                        }

                        if (rightPos[0] > 0.0F) {
                            rightGroup.translate(-0.1F, 0.0F, 0.0F);
                        }

                        rightGroup.translate(0.0F, 0.0F, 0.05F);
                    }

                    // While shown, the threat advances 0.6 per frame toward Z 0 and drifts 0.05
                    // per frame toward X 0.
                    if (GameUtil.isRendering(rightTankMesh)) {
                        if (rightTankPos[2] < 0.0F) {
                            rightTankMesh.translate(0.0F, 0.0F, 0.6F);
                        }

                        if (rightTankPos[0] > 0.0F) {
                            rightTankMesh.translate(-0.05F, 0.0F, 0.0F);
                        }
                    }
                }

                // Phase-two left-side pair, mirroring the right-side block: targets move toward
                // +X, and a close leftBackGroup releases rightTankMesh instead of farLeftMesh.
                if (GameUtil.farOrLeftPattern && GameUtil.leftPattern) {
                    float[] leftBackPos = new float[3];
                    leftBackGroup.getTranslation(leftBackPos);
                    float[] rightTankPos = new float[3];
                    rightTankMesh.getTranslation(rightTankPos);
                    float[] farLeftGroupPos = new float[3];
                    farLeftGroup.getTranslation(farLeftGroupPos);
                    float[] farLeftPos = new float[3];
                    farLeftMesh.getTranslation(farLeftPos);
                    float[] projPos = new float[3];
                    projectile.getTranslation(projPos);
                    float absZ = Math.abs(projPos[2]);
                    // In the phase-two left-side pair, leftBackGroup is the low target and
                    // farLeftGroup the high one, which needs lowTargetHit.
                    if (absZ > 10.0F && elevation > -10 && isInLeftRange(farLeftGroup) && GameUtil.lowTargetHit) {
                        float projY = projPos[1];
                        farLeftGroup.setTranslation(-25.0F, 4.0F, -25.0F);
                        explosionSprite.setScale(5.0F, 5.0F, 5.0F);
                        explosionSprite.setTranslation(projPos[0], 2.0F, -30.0F);
                        if (GameUtil.isRendering(projectile)) {
                            explosionSprite.setRenderingEnable(true);
                        }

                        projectile.setRenderingEnable(false);
                        projectile.setTranslation(0.0F, projY, 0.0F);
                        farLeftGroup.setRenderingEnable(false);
                        GameUtil.lowTargetHit = false;
                        GameUtil.lastStage++;
                        pickRandomPattern();
                    }

                    // farLeftGroup within X -1 releases farLeftMesh with smoke on the left; from X
                    // -25 at 0.1 per frame that takes about 241 frames.
                    if (farLeftGroupPos[0] > -1.0F) {
                        if (!GameUtil.isRendering(farLeftMesh)) {
                            farLeftMesh.setRenderingEnable(true);
                        }

                        smokeSprite.setRenderingEnable(true);
                        smokeSprite.setTranslation(-1.0F, 2.0F, -12.0F);
                    }

                    if (farLeftPos[2] > -8.5F) {
                        GameUtil.gameOver = true;
                    }

                    // farLeftGroup keeps walking whether or not a low hit is pending, unlike
                    // leftBackGroup below.
                    if (!GameUtil.isRendering(farLeftMesh)) {
                        if (farLeftGroupPos[0] > -19.0F) {
                            farLeftGroup.setRenderingEnable(true);
                        }

                        if (farLeftGroupPos[0] < 0.0F) {
                            farLeftGroup.translate(0.1F, 0.0F, 0.0F);
                        }

                        farLeftGroup.translate(0.0F, 0.0F, 0.05F);
                    }

                    if (GameUtil.isRendering(farLeftMesh)) {
                        if (farLeftPos[2] < 0.0F) {
                            farLeftMesh.translate(0.0F, 0.0F, 0.6F);
                        }

                        if (farLeftPos[0] < 0.0F) {
                            farLeftMesh.translate(0.05F, 0.0F, 0.0F);
                        }
                    }

                    // Low hit on leftBackGroup: elevation -16 to -20, the shot past 10 units, and
                    // yaw in its left band; the group returns to (-20, -2.5, -25) and lowTargetHit
                    // is set.
                    if (absZ > 10.0F && elevation < -15 && isInLeftRange(leftBackGroup)) {
                        float projY = projPos[1];
                        leftBackGroup.setTranslation(-20.0F, -2.5F, -25.0F);
                        explosionSprite.setScale(3.0F, 3.0F, 3.0F);
                        explosionSprite.setTranslation(projPos[0], -1.0F, -30.0F);
                        if (GameUtil.isRendering(projectile)) {
                            explosionSprite.setRenderingEnable(true);
                        }

                        projectile.setRenderingEnable(false);
                        projectile.setTranslation(0.0F, projY, 0.0F);
                        leftBackGroup.setRenderingEnable(false);
                        GameUtil.lowTargetHit = true;
                    }

                    // leftBackGroup within X -1, about 191 frames after leaving X -20, shows
                    // rightTankMesh and the smoke on the right.
                    if (leftBackPos[0] > -1.0F) {
                        if (!GameUtil.isRendering(rightTankMesh)) {
                            rightTankMesh.setRenderingEnable(true);
                        }

                        smokeSprite.setRenderingEnable(true);
                        smokeSprite.setTranslation(1.0F, -1.0F, -12.0F);
                    }

                    if (rightTankPos[2] > -8.5F) {
                        GameUtil.gameOver = true;
                    }

                    // leftBackGroup walks 0.1 toward X 0 and 0.05 forward per frame, appearing
                    // once X passes -19.
                    if (!GameUtil.isRendering(rightTankMesh) && !GameUtil.lowTargetHit) {
                        if (leftBackPos[0] > -19.0F) {
                            leftBackGroup.setRenderingEnable(true);
                        }

                        if (leftBackPos[0] < 0.0F) {
                            leftBackGroup.translate(0.1F, 0.0F, 0.0F);
                        }

                        leftBackGroup.translate(0.0F, 0.0F, 0.05F);
                    }

                    if (GameUtil.isRendering(rightTankMesh)) {
                        if (rightTankPos[2] < 0.0F) {
                            rightTankMesh.translate(0.0F, 0.0F, 0.6F);
                        }

                        if (rightTankPos[0] > 0.0F) {
                            rightTankMesh.translate(-0.05F, 0.0F, 0.0F);
                        }
                    }
                }

                // Rocks leftBackGroup 1 degree one way for 10 frames and back for the next 10, so
                // its tilt returns to zero every 20 counts.
                if (GameUtil.elapsed % 20 < 10) {
                    leftBackGroup.preRotate(1.0F, 1.0F, 0.0F, 0.0F);
                } else {
                    leftBackGroup.preRotate(-1.0F, 1.0F, 0.0F, 0.0F);
                }

                // Steady spins of the phase-two parts, applied on every frame from step 23.
                leftBackPartB.preRotate(-20.0F, 1.0F, 0.0F, 0.0F);
                farLeftMeshB.preRotate(20.0F, 0.0F, 1.0F, 0.0F);
                farLeftMeshC.preRotate(30.0F, 0.0F, 1.0F, 0.0F);
            }
        }

        // Phase one uses the same three patterns. The side patterns score on one hit; only the far
        // and sky pair needs lowTargetHit.
        if (GameUtil.phaseOne && GameUtil.elapsed > 20) {
            // Phase-one far and sky pair. It differs from phase two in the low-hit elevation
            // window, a nearer loss line, the tilt of farTankA and the faster sinking of skyMeshB.
            if (GameUtil.farOrLeftPattern && !GameUtil.leftPattern) {
                float[] projPos = new float[3];
                projectile.getTranslation(projPos);
                float projX = projPos[0];
                float projZ = projPos[2];
                float[] farGroupPos = new float[3];
                farGroup.getTranslation(farGroupPos);
                float[] farMeshPos = new float[3];
                farTankB.getTranslation(farMeshPos);
                float[] skyGroupPos = new float[3];
                skyGroup.getTranslation(skyGroupPos);
                float[] skyMeshPos = new float[3];
                skyMeshB.getTranslation(skyMeshPos);
                float skyHeight = skyMeshPos[1] + skyGroupPos[1];
                float tankHeightAdjusted = 1.0F + farMeshPos[1];
                float farDepth = farGroupPos[2] + farMeshPos[2];
                // High-target hit, armed only after the low hit has set lowTargetHit. The window is
                // sky Z between -55 and -40 with elevation above 5.
                if (elevation > 5 && skyGroupPos[2] < -40.0F && skyGroupPos[2] > -55.0F && Math.abs(projZ) > 10.0F && GameUtil.lowTargetHit) {
                    skyGroup.setTranslation(0.0F, 15.0F, -90.0F);
                    skyMeshB.setTranslation(0.0F, 0.0F, 0.0F);
                    skyMeshB.setRenderingEnable(false);
                    if (GameUtil.isRendering(projectile)) {
                        explosionSprite.setTranslation(projX, 15.0F, projZ - 30.0F);
                    }

                    explosionSprite.setRenderingEnable(true);
                    projectile.setRenderingEnable(false);
                    projectile.setTranslation(0.0F, 0.0F, 0.0F);
                    skyGroup.setRenderingEnable(false);
                    GameUtil.lowTargetHit = false;
                    GameUtil.lastStage++;
                    pickRandomPattern();
                }

                // The low hit needs elevation -14 to -1, tighter than phase two, which takes any
                // negative value.
                if (elevation > -15 && elevation < 0 && farGroupPos[2] < -40.0F && farGroupPos[2] > -80.0F && Math.abs(projZ) > 10.0F) {
                    farGroup.setTranslation(farGroupPos[0], farGroupPos[1], -90.0F);
                    // Turns farTankA back by 3 degrees for each counted frame of tilt and clears
                    // the count.
                    farTankA.preRotate(3 * barrelSpinCount, 1.0F, 0.0F, 0.0F);
                    barrelSpinCount = 0;
                    farTankB.setTranslation(0.0F, 0.0F, 0.0F);
                    farTankB.setRenderingEnable(false);
                    if (GameUtil.isRendering(projectile)) {
                        explosionSprite.setTranslation(projX, 1.0F, projZ - 30.0F);
                    }

                    explosionSprite.setRenderingEnable(true);
                    projectile.setRenderingEnable(false);
                    projectile.setTranslation(0.0F, 0.0F, 0.0F);
                    farGroup.setRenderingEnable(false);
                    GameUtil.lowTargetHit = true;
                }

                // The loss line here is farGroup Z above -12, 3 units nearer than in phase two.
                if (farGroupPos[2] > -12.0F) {
                    GameUtil.gameOver = true;
                }

                if (skyGroupPos[2] > -4.1F) {
                    GameUtil.gameOver = true;
                }

                if (skyGroupPos[2] < -4.0F) {
                    if (skyGroupPos[2] > -70.0F) {
                        skyGroup.setRenderingEnable(true);
                    }

                    if (skyGroupPos[2] > -40.0F) {
                        skyMeshB.setRenderingEnable(true);
                        if (skyGroupPos[1] > 5.0F) {
                            skyGroup.translate(0.0F, -0.3F, 0.0F);
                        }
                    }

                    skyGroup.translate(0.0F, 0.0F, 0.5F);
                }

                // While shown, skyMeshB sinks 0.06 per frame as long as its height stays above
                // zero, and drifts 0.01 per frame toward -X.
                if (GameUtil.isRendering(skyMeshB)) {
                    if (skyHeight > 0.0F) {
                        skyMeshB.translate(0.0F, -0.06F, 0.0F);
                    }

                    skyMeshB.translate(-0.01F, 0.0F, 0.0F);
                }

                if (farGroupPos[2] < -1.0F && !GameUtil.lowTargetHit) {
                    if (farGroupPos[2] > -75.0F) {
                        farGroup.setRenderingEnable(true);
                    }

                    if (farGroupPos[2] > -40.0F) {
                        // farTankA tilts -3 degrees per frame for the first 44 counted frames; the
                        // count keeps rising after that without further tilt.
                        barrelSpinCount++;
                        if (barrelSpinCount < 45) {
                            farTankA.preRotate(-3.0F, 1.0F, 0.0F, 0.0F);
                        }

                        farTankB.setRenderingEnable(true);
                        // farTankB spins 50 degrees about Z on each frame while farGroup is within
                        // -40.
                        farTankB.preRotate(50.0F, 0.0F, 0.0F, 1.0F);
                    }

                    farGroup.translate(0.0F, 0.0F, 1.0F);
                }

                // farTankB drops 0.8 per frame until its Y is -6 or less, and slides 0.8 forward
                // until the summed depth reaches -1.
                if (GameUtil.isRendering(farTankB)) {
                    if (tankHeightAdjusted > -5.0F) {
                        farTankB.translate(0.0F, -0.8F, 0.0F);
                    }

                    if (farDepth < -1.0F) {
                        farTankB.translate(0.0F, 0.0F, 0.8F);
                    }
                }
            }

            // Phase-one right pattern: rightGroup and rightTankMesh approach as in phase two, but
            // the walk ignores lowTargetHit.
            if (!GameUtil.farOrLeftPattern && !GameUtil.leftPattern) {
                float[] rightPos = new float[3];
                rightGroup.getTranslation(rightPos);
                float[] rightTankPos = new float[3];
                rightTankMesh.getTranslation(rightTankPos);
                float[] projPos = new float[3];
                projectile.getTranslation(projPos);
                // In phase one the right pattern scores on a single hit, with elevation -16 to -20
                // and the shot more than 10 units out. lowTargetHit is not involved.
                if (Math.abs(projPos[2]) > 10.0F && elevation < -15 && isInRightRange(rightGroup)) {
                    float projY = projPos[1];
                    rightGroup.setTranslation(20.0F, -2.5F, -25.0F);
                    explosionSprite.setScale(3.0F, 3.0F, 3.0F);
                    explosionSprite.setTranslation(projPos[0], -1.0F, -30.0F);
                    if (GameUtil.isRendering(projectile)) {
                        explosionSprite.setRenderingEnable(true);
                    }

                    projectile.setRenderingEnable(false);
                    projectile.setTranslation(0.0F, projY, 0.0F);
                    rightGroup.setRenderingEnable(false);
                    pickRandomPattern();
                    GameUtil.lastStage++;
                }

                if (rightPos[0] < 1.0F) {
                    if (!GameUtil.isRendering(rightTankMesh)) {
                        rightTankMesh.setRenderingEnable(true);
                    }

                    smokeSprite.setRenderingEnable(true);
                    smokeSprite.setTranslation(1.0F, -1.0F, -12.0F);
                }

                if (rightTankPos[2] > -8.5F) {
                    GameUtil.gameOver = true;
                }

                if (!GameUtil.isRendering(rightTankMesh)) {
                    if (rightPos[0] < 19.0F) {
                        rightGroup.setRenderingEnable(true);
                    }

                    if (rightPos[0] > 0.0F) {
                        rightGroup.translate(-0.1F, 0.0F, 0.0F);
                    }

                    rightGroup.translate(0.0F, 0.0F, 0.05F);
                }

                if (GameUtil.isRendering(rightTankMesh)) {
                    if (rightTankPos[2] < 0.0F) {
                        rightTankMesh.translate(0.0F, 0.0F, 0.6F);
                    }

                    if (rightTankPos[0] > 0.0F) {
                        rightTankMesh.translate(-0.05F, 0.0F, 0.0F);
                    }
                }
            }

            // Phase-one left pattern: leftGroup walks from X -20 toward 0 at 0.2 per frame, twice
            // the phase-two pace, and 0.1 forward.
            if (GameUtil.farOrLeftPattern && GameUtil.leftPattern) {
                float[] leftGroupPos = new float[3];
                leftGroup.getTranslation(leftGroupPos);
                float[] farLeftPos = new float[3];
                farLeftMesh.getTranslation(farLeftPos);
                float[] projPos = new float[3];
                projectile.getTranslation(projPos);
                // Elevation above -10 and the shot past 10 units open the yaw-band test below.
                if (Math.abs(projPos[2]) > 10.0F && elevation > -10) {
                    float[] leftPos = new float[3];
                    leftGroup.getTranslation(leftPos);
                    // Uses the same yaw bands as isInLeftRange but with limits -12, -7 and -3. It
                    // does not require GameUtil.lowTargetHit, so one hit scores in this pattern.
                    if (yaw >= 30.0F && leftPos[0] < -12.0F || yaw < 30.0F && yaw >= 20.0F && leftPos[0] >= -12.0F && leftPos[0] < -7.0F || yaw < 20.0F && leftPos[0] >= -7.0F && leftPos[0] < -3.0F) {
                        float projY = projPos[1];
                        leftGroup.setTranslation(-20.0F, 4.0F, -25.0F);
                        explosionSprite.setScale(5.0F, 5.0F, 5.0F);
                        explosionSprite.setTranslation(projPos[0], 2.0F, -30.0F);
                        if (GameUtil.isRendering(projectile)) {
                            explosionSprite.setRenderingEnable(true);
                        }

                        projectile.setRenderingEnable(false);
                        projectile.setTranslation(0.0F, projY, 0.0F);
                        leftGroup.setRenderingEnable(false);
                        pickRandomPattern();
                        GameUtil.lastStage++;
                    }
                }

                // leftGroup within X -1, about 96 frames after leaving X -20, releases farLeftMesh
                // with smoke on the left.
                if (leftGroupPos[0] > -1.0F) {
                    if (!GameUtil.isRendering(farLeftMesh)) {
                        farLeftMesh.setRenderingEnable(true);
                    }

                    smokeSprite.setRenderingEnable(true);
                    smokeSprite.setTranslation(-1.0F, 2.0F, -12.0F);
                }

                if (farLeftPos[2] > -8.5F) {
                    GameUtil.gameOver = true;
                }

                // leftGroup walks only while farLeftMesh is hidden, and appears once X passes -19.
                if (!GameUtil.isRendering(farLeftMesh)) {
                    if (leftGroupPos[0] > -19.0F) {
                        leftGroup.setRenderingEnable(true);
                    }

                    if (leftGroupPos[0] < 0.0F) {
                        leftGroup.translate(0.2F, 0.0F, 0.0F);
                    }

                    leftGroup.translate(0.0F, 0.0F, 0.1F);
                }

                if (GameUtil.isRendering(farLeftMesh)) {
                    if (farLeftPos[2] < 0.0F) {
                        farLeftMesh.translate(0.0F, 0.0F, 0.6F);
                    }

                    if (farLeftPos[0] < 0.0F) {
                        farLeftMesh.translate(0.05F, 0.0F, 0.0F);
                    }
                }
            }
        }

        // These spins and the rocking of rightGroup run on every call in either phase, apart from
        // the hit logic.
        leftPartB.preRotate(20.0F, 0.0F, 1.0F, 0.0F);
        leftPartC.preRotate(30.0F, 1.0F, 0.0F, 0.0F);
        if (GameUtil.elapsed % 20 < 10) {
            rightGroup.preRotate(1.0F, 1.0F, 0.0F, 0.0F);
        } else {
            rightGroup.preRotate(-1.0F, 1.0F, 0.0F, 0.0F);
        }

        rightPartB.preRotate(-30.0F, 0.0F, 0.0F, 1.0F);
    }

    /**
     * Yaw band test for targets on the right. Yaw -30 or less needs X above 12, yaw from -27 to
     * -21 needs X in (7, 12], and yaw above -20 needs X in (3, 7]. With yaw in steps of 3, a
     * target at X 10 scores only at -21, -24 or -27; Y and Z are not checked.
     */
    private boolean isInRightRange(Group group) {
        float[] destPos = new float[3];
        group.getTranslation(destPos);
        return yaw <= -30.0F && destPos[0] > 12.0F || yaw > -30.0F && yaw <= -20.0F && destPos[0] <= 12.0F && destPos[0] > 7.0F || yaw > -20.0F && destPos[0] <= 7.0F && destPos[0] > 3.0F;
    }

    /**
     * Mirror test for targets on the left. Yaw 30 or more needs X below -11, yaw from 21 to 27
     * needs X in [-11, -6), and yaw below 20 needs X in [-6, -2); the target's Y and Z are not
     * checked.
     */
    private boolean isInLeftRange(Group group) {
        float[] destPos = new float[3];
        group.getTranslation(destPos);
        return yaw >= 30.0F && destPos[0] < -11.0F || yaw < 30.0F && yaw >= 20.0F && destPos[0] >= -11.0F && destPos[0] < -6.0F || yaw < 20.0F && destPos[0] >= -6.0F && destPos[0] < -2.0F;
    }
}
