package cannon;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draw buttons and listens when user click it
 */
public class Button {
    /**
     * Constructor: Load image and set width and height
     *
     * @param imageName Name of image
     * @param type Type of button
     * @param canvas Parent canvas
     * @param listener Listener to notify when button is selected
     */
	public Button(String imageName, int type, Canvas canvas, ActionListener listener) {
		buttonId = type;
		this.listener = listener;
		this.icon = GameUtil.loadImage(imageName);
		width  = canvas.getWidth() / 2;
        // Fixed height; sizeChanged uses the same 42 px when it moves buttons.
        height = 42;
        // Button type 2 (exit) takes the right half and the others the left. For example, a 240 px
        // wide canvas gives 120 px buttons, with exit at x = 120.
        x = (type == 2 ? width : 0);
        y = canvas.getHeight() - height;
	}

    /**
     * Paint button
     *
     * @param g Graphic object
     */
	public final void paint(Graphics g) {
		if (visible) {
		   // The icon is centred horizontally and sits 10 px below the button's middle.
		   g.drawImage(icon, x + width / 2, y + height / 2 + 10, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Handle clicking on button
     *
     * @param px X position
     * @param py Y position
     */
	public final void handleClick(int px, int py) {
		if (!visible) {
            return;
        }
        // Strict bounds, so a press on the edge pixels does not count as a hit.
		if (px > x && px < x + width && py > y && py < y + height) {
            listener.onSelect(buttonId);
        }
	}

    /**
     * Check if button is visible
     *
     * @return True if visible
     */
	public final boolean isVisible() {
		return visible;
	}

    /**
     * Set button visibility
     *
     * @param vis True to set visible
     */
	public final void setVisible(boolean vis) {
		visible = vis;
	}

    /**
     * Set button position
     *
     * @param nx X position
     * @param ny Y position
     */
	public final void setPosition(int nx, int ny) {
		x = nx;
        y = ny;
    }

    private boolean  visible = true;
    private final int buttonId;
    private ActionListener listener;
    private Image icon;
    private int x = 0, y = 0;
    private int width = 0, height = 0;
}
