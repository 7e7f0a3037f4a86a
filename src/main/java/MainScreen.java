/*
 * Draws a status line over a gradient and is the screen the shortcut screen and messages return
 * to. The constructor publishes the screen size in static fields that ShortcutScreen.paint reads.
 * start must run before any key is handled, because it builds the shared ShortcutScreen.shortcuts
 * table that keyPressed searches. The Exit command ends the MIDlet, and any other command opens a
 * fresh ShortcutScreen, which reloads that table itself. Keys, or "#" then a key, are looked up
 * through ShortcutScreen.actionFor, and the matching label is written into status.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Main screen. It shows a status line and takes the Exit and Shortcuts commands and the shortcut
 * keys.
 */
public final class MainScreen extends Canvas implements CommandListener {
	/**
	 * Name of the record store that holds the settings. SettingsStore creates it.
	 */
	public static String	storeName	= "settings";

	/**
	 * Screen width and height, set when the main screen is built. ShortcutScreen.paint reads
	 * them.
	 */
	public static int		screenWidth;
	public static int		screenHeight;

	private WebClient		midlet;
	String					status		= "";
	/**
	 * True after a "#" press until the next key arrives. That key is then looked up as a "#+key"
	 * binding.
	 */
	private boolean			hashArmed	= false;

	public MainScreen(final WebClient midlet) {
		this.midlet = midlet;
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Both commands have priority 1. commandAction tells them apart only by type, so every
		// command that is not EXIT opens the shortcut screen.
		addCommand(new Command(WebClient.a_5[5], Command.EXIT, 1));
		addCommand(new Command(WebClient.a_5[43], Command.SCREEN, 1));
		setCommandListener(this);
	}

	/**
	 * Builds the shortcut table, sets the status text (the welcome on a first run, when finished
	 * is false) and shows the main screen.
	 */
	public void start(final boolean finished) {
		ShortcutScreen.buildTable();
		// The test expects index 9 on a run that starts with no settings store, and index 1 after
		// a restart.
		status = WebClient.p[finished ? 1 : 9];
		midlet.mainShown = true;
		midlet.display.setCurrent(this);
	}

	/**
	 * Shows text as a message for two seconds, then next.
	 */
	public void showMessage(final String text, final Displayable next) {
		final Alert alert = new Alert(null, text, null, AlertType.INFO);
		alert.setTimeout(2000);
		midlet.display.setCurrent(alert, next);
	}

	/**
	 * Ends the MIDlet.
	 */
	public void exit() {
		// Goes through Util.midlet, so startApp must have recorded the MIDlet first.
		Util.midlet.notifyDestroyed();
	}

	public void commandAction(final Command c, final Displayable d) {
		if (c.getCommandType() == Command.EXIT) {
			exit();
		} else {
			midlet.display.setCurrent(new ShortcutScreen(midlet.display, this));
		}
	}

	/**
	 * Maps a key, or "#" then a key, through ShortcutScreen.actionFor and shows the label of its
	 * action. A key with no action changes nothing; a second "#" is the key itself.
	 */
	protected void keyPressed(final int key) {
		// Only the first "#" arms. A second "#" while armed falls through and is looked up as 35
		// with shift, which gives the key -1035.
		if (!hashArmed && key == KEY_POUND) {
			hashArmed = true;
			return;
		}
		final short action = ShortcutScreen.actionFor(key, hashArmed);
		hashArmed = false;
		for (int i = 0; i < ShortcutScreen.shortcuts.length; i++) {
			final Object[] entry = (Object[]) ShortcutScreen.shortcuts[i];
			// The table is searched by action id, not by key. An unmatched key yields -9999, which
			// no entry has, so status stays as it was.
			if (((short[]) entry[1])[0] == action) {
				status = WebClient.h[29] + entry[0];
				repaint();
				return;
			}
		}
	}

	protected void paint(final Graphics g) {
		// Uses the size recorded at construction, not the current canvas size.
		new Painter(g).fillGradient(0xffffff, 0x00bfff, 0, 0, screenWidth, screenHeight, 0, false);
		g.setColor(0, 0, 0);
		g.drawString(status, 6, 6, Graphics.TOP | Graphics.LEFT);
	}
}
