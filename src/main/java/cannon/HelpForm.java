/*
 * Shows the help text with three commands that change shared game settings while the game is
 * paused. Back removes itself, puts the game canvas back on the display and resumes it. Speed up
 * cycles GameUtil.frameDelay through 100, 75 and 25 ms, which GameLoop reads on every frame to
 * size its sleep. Timing cycles GameUtil.timingLimit through 30, 3 and 60, but only inside the
 * window in which SceneRenderer flashes "Timing". Each help opening builds a new form, so both
 * cycles start again from their first option.
 */
package cannon;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Show help form
 */
public final class HelpForm extends Form implements CommandListener {
    /**
     * Constructor: add objects to form and create commands
     *
     * @param midlet Parent MIDlet
     * @param canvas Parent canvas
     */
	public HelpForm(Cannon midlet, CannonCanvas canvas) {
		super("About/Help");
		this.midlet = midlet;
		this.canvas = canvas;
        append(new StringItem(null, "                     ABOUT                                               MIDlet-Name: Cannon  MIDlet-Vendor: sampledev    MIDlet-Version: 1.0           HELP         CAUTION: ONLY PORTRAIT VIEW IS SUPPORTED!         PRESS/TAP/MOVE TO :                 -  FIRE  -  to shoot       -  UP  -  to move up barrel of cannon  -  DOWN  - to move down barrel of cannon         -  LEFT or RIGHT  - to turn left or right                            .You can  control  speed of this game and duration of 2 stages in Menu(when Timing is displayed) (................................................)"));
		backCommand = new Command("Back", Command.SCREEN, 0);
		addCommand(backCommand);
		speedCommand = new Command("Speed up", Command.SCREEN, 0);
		addCommand(speedCommand);
		timingCommand = new Command("Timing", Command.SCREEN, 0);
		addCommand(timingCommand);
		setCommandListener(this);
	}

    /**
     * Handle back, speed and timing commands
     *
     * @param c Command selected
     * @param d Displayable
     */
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
            // With Back removed, this instance cannot resume the canvas twice; the next help
            // opening supplies a fresh form.
            removeCommand(backCommand);
			Display.getDisplay(midlet).setCurrent(canvas);
			canvas.resumeGame();
		}
        else if (c == speedCommand) {
            // The modulus is taken before the increment, so the first press picks case 0 (100 ms,
            // the value init sets), the second 75, the third 25 and the fourth 100 again.
            int speed = speedIndex % 3;
            speedIndex++;
			switch (speed) {
				case 0:
					GameUtil.frameDelay = 100;
					setTitle("1 x Speed");
					break;
				case 1:
					GameUtil.frameDelay = 75;
					setTitle("1.5 x Speed");
					break;
				case 2:
					GameUtil.frameDelay = 25;
					setTitle("2 x Speed");
					break;
			}
		} else if (c == timingCommand && (GameUtil.elapsed < 20 || (GameUtil.countdown < 22 && GameUtil.countdown > 0))) {
            // As with speed, presses give 30, then 3, then 60, then 30 again.
            int timing = timingIndex % 3;
            timingIndex++;
			switch (timing) {
				case 0:
					setTitle(" normal");
                    GameUtil.timingLimit = 30;
					break;
				case 1:
					setTitle(" short");
                    GameUtil.timingLimit = 3;
					break;
				case 2:
					setTitle(" long");
                    GameUtil.timingLimit = 60;
					break;
			}
		}
	}

	private Cannon midlet;
	private CannonCanvas canvas;
	private Command backCommand;
	private Command speedCommand;
	private Command timingCommand;
	private int speedIndex;
	private int timingIndex;
}
