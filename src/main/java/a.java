import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Start-up screen. It shows itself when built, since nothing else puts it on the display, and
 * shows the current start-up step from WebClient.p.
 */
public final class a extends Canvas {
	/**
	 * startApp sets a_9 to whether the settings store exists, and b to its negation.
	 */
	public boolean	a_9	= false;
	public boolean	b	= false;

	private String	text	= "";

	public a(final WebClient midlet) {
		midlet.a.setCurrent(this);
	}

	/**
	 * Shows the step WebClient.p[step] and paints it at once.
	 */
	public void b(final int step) {
		text = WebClient.p[step];
		repaint();
		serviceRepaints();
	}

	protected void paint(final Graphics g) {
		new e(g).a(0xffffff, 0x00bfff, 0, 0, getWidth(), getHeight(), 0, false);
		g.setColor(0, 0, 0);
		g.drawString(text, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
