/*
 * Shows a single centred status line over a gradient while the MIDlet starts up. WebClient reads
 * and writes its public flags. showStep forces an immediate paint, so each step shows before the
 * caller continues.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Start-up screen. It shows itself when built, since nothing else puts it on the display, and
 * shows the current start-up step from WebClient.p.
 */
public final class StartupScreen extends Canvas {
	/**
	 * startApp sets storeExists to whether the settings store exists, and firstUse to its negation.
	 */
	public boolean	storeExists	= false;
	public boolean	firstUse	= false;

	private String	text	= "";

	public StartupScreen(final WebClient midlet) {
		midlet.display.setCurrent(this);
	}

	/**
	 * Shows the step WebClient.p[step] and paints it at once.
	 */
	public void showStep(final int step) {
		text = WebClient.p[step];
		repaint();
		serviceRepaints();
	}

	protected void paint(final Graphics g) {
		new Painter(g).fillGradient(0xffffff, 0x00bfff, 0, 0, getWidth(), getHeight(), 0, false);
		g.setColor(0, 0, 0);
		// The text is anchored at its top at mid-height, so it sits just below the centre.
		g.drawString(text, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
