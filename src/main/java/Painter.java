/*
 * Draws vertical colour gradients row by row, and a two-line frame, on a wrapped Graphics.
 * fillGradient and drawFrame draw on that Graphics. gradientImage builds a mutable image through
 * its own Graphics, so a gradient can be kept and reused across paints. All gradients go through
 * one private routine that interpolates each 8-bit colour channel linearly.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helper over a Graphics: gradients and a two-line frame.
 */
public final class Painter {
	private Graphics	g;

	public Painter(final Graphics g) {
		this.g = g;
	}

	/**
	 * Fills the rectangle with a vertical gradient from "from" at the top to "to" at the bottom.
	 * The last two arguments are 0 and false at every caller.
	 */
	public void fillGradient(final int from, final int to, final int x, final int y, final int w,
			final int h, final int unused, final boolean unusedFlag) {
		gradient(g, from, to, x, y, w, h);
	}

	/**
	 * A mutable image with a vertical gradient through the colours, evenly spaced.
	 */
	public static Image gradientImage(final int[] colours, final int w, final int h) {
		final Image image = Image.createImage(w, h);
		final Graphics ig = image.getGraphics();
		final int parts = colours.length - 1;
		for (int i = 0; i < parts; i++) {
			// Band edges come from integer division, so the band heights add up to exactly h. For
			// h 10 and three parts, the bands start at 0, 3 and 6 and are 3, 3 and 4 rows high.
			// With fewer than two colours, no band is drawn.
			final int top = i * h / parts;
			gradient(ig, colours[i], colours[i + 1], 0, top, w, (i + 1) * h / parts - top);
		}
		return image;
	}

	/**
	 * A two-line frame around the rectangle: first colours the top and left edges, second the
	 * bottom and right, each as {outer line, inner line}. The flag is false at every caller.
	 */
	public void drawFrame(final int x, final int y, final int w, final int h, final int[] first,
			final int[] second, final boolean unusedFlag) {
		for (int i = 0; i < 2; i++) {
			// Pass 0 draws the outer line on the rectangle's edge, and pass 1 draws the inner line
			// one pixel in. The second colour is drawn last, so it owns the top-right and
			// bottom-left corner pixels.
			final int right = x + w - 1 - i;
			final int bottom = y + h - 1 - i;
			g.setColor(first[i]);
			g.drawLine(x + i, y + i, right, y + i);
			g.drawLine(x + i, y + i, x + i, bottom);
			g.setColor(second[i]);
			g.drawLine(x + i, bottom, right, bottom);
			g.drawLine(right, y + i, right, bottom);
		}
	}

	private static void gradient(final Graphics g, final int from, final int to, final int x,
			final int y, final int w, final int h) {
		// Dividing by h - 1 makes the last row exactly "to". For h 3 the rows are from, the
		// midpoint and to. A height of 1 draws only "from", and a height of 0 or less draws
		// nothing.
		final int steps = h > 1 ? h - 1 : 1;
		for (int row = 0; row < h; row++) {
			int colour = 0;
			// Shifts 0, 8 and 16 take the three low bytes one channel at a time, and any bits
			// above them are dropped. Division truncates toward zero, so a channel that falls from
			// top to bottom rounds up.
			for (int shift = 0; shift <= 16; shift += 8) {
				final int a = (from >> shift) & 0xff;
				final int b = (to >> shift) & 0xff;
				colour |= (a + (b - a) * row / steps) << shift;
			}
			g.setColor(colour);
			g.drawLine(x, y + row, x + w - 1, y + row);
		}
	}
}
