/*
 * Keeps the shortcut table, a static array that MainScreen also searches, and edits it on a
 * scrolling list canvas. The table is rebuilt from the defaults, patched with the key bytes from
 * SettingsStore, and saved back in the same entry order. Key presses either move the selection or
 * swap the pressed key's binding into the selected row, and a "#" arms a "#+key" press. paint
 * draws each row's key and label and marks the selected row with a gradient highlight. The OK and
 * HELP commands decide whether edits are saved, reloaded or reset to the defaults.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lists the shortcut table with one row per action. The user rebinds keys by swapping them
 * between rows, then saves, discards or restores the defaults.
 */
public final class ShortcutScreen extends Canvas implements CommandListener {
	private Display	display;

	/**
	 * Shown for the key value -1111, which marks an action with no key.
	 */
	private static String unspecifiedText = WebClient.h[12];

	private MainScreen	owner;
	/**
	 * Index into shortcuts of the highlighted row. keyPressed wraps it at both ends.
	 */
	private int				selectedIndex	= 0;
	/**
	 * Pixels of the list scrolled above the top of the canvas. clampScroll keeps the selected row
	 * inside the view.
	 */
	private int				scrollOffset	= 0;
	/**
	 * The +1 adds one pixel of spacing. Row i starts at i * rowHeight, and scrollOffset only ever
	 * takes multiples of rowHeight.
	 */
	private int				rowHeight		= Font.getDefaultFont().getHeight() + 1;

	private boolean hashArmed;
	/**
	 * Time of the "#" press that armed hashArmed, used to let it expire.
	 */
	private long hashTime;

	/**
	 * Highlight image sized to one row. Every row has the same size, so one cached image serves
	 * whichever row is selected.
	 */
	private Image selectionImage = null;
	
	/**
	 * Shared with MainScreen.keyPressed through actionFor. It stays null until buildTable first
	 * runs.
	 */
	public static Object shortcuts[] = null;

	/**
	 * buildTable() rebuilds shortcuts from the defaults and the stored bindings every time this
	 * screen is created.
	 */
	public ShortcutScreen(final Display display, final MainScreen main) {
		this.display = display;
		owner = main;
		hashArmed = false;
		buildTable();
		setFullScreenMode(false);
		// commandAction tells the two OK commands apart by priority: 1 saves, and 2 reloads and
		// leaves. Changing a priority changes which branch runs.
		addCommand(new Command(WebClient.b_2[2], Command.OK, 1));
		addCommand(new Command(WebClient.j[0], Command.HELP, 1));
		addCommand(new Command(WebClient.b_2[7], Command.OK, 2));
		setCommandListener(this);
	}
	
	/**
	 * initDefaults must run first, because loadShortcuts writes into the entries it creates.
	 */
	public static void buildTable(){
		initDefaults();
		loadShortcuts();
	}
	
	/**
	 * Stored data holds two bytes per entry in table order and replaces only element [1], the key.
	 * Labels and element [0] always come from initDefaults. When nothing is stored, the defaults
	 * stay.
	 */
	private static void loadShortcuts(){
		byte[] data = SettingsStore.load();
		if(data == null) return;
		int offset = 0;
		// Bytes are read back as unsigned and then cast, so negative keys survive the round trip.
		// For example, -1048 is stored as 0xFB 0xE8, read as 64488 and cast back to -1048.
		for (int i = 0; i < shortcuts.length; i++) {
			((short[])((Object[])shortcuts[i])[1])[1] = (short)Util.readShort(data, offset);
			offset += 2;
		}
	}
	
	private static void initDefaults(){
		// Each entry is {label, short[]{action id, bound key}}. A key is a character code for a
		// plain key, -(key + 1000) for "#+key", or -1111 for none; for example, -1048 is "#" then
		// '0'. actionFor(int, boolean) returns the action id.
		shortcuts = new Object[] {
				new Object[] {"Go to Start Page",  new short[] { 48, 48 }},
				new Object[] {"Right Click Menu ", new short[] { 49, 49 }},
				new Object[] {"Move Cursor Up ", new short[] { 50, 50}},
				new Object[] {"Switch Between Tabs", new short[] { 51, 51}},
				new Object[] {"Page Up ",  new short[] { 52, 52}},
				new Object[] {"Confirmation ", new short[] { 53, 53}},
				new Object[] {"Page Down", new short[] { 54, 54}},
				new Object[] {"Back ", new short[] { 55, 55}},
				new Object[] {"Move Cursor Down ", new short[] { 56, 56}},
				new Object[] {"Forward ", new short[] {57, 57}},
				new Object[] {"Refresh ", new short[]{42, 42}},
				new Object[] {"Enter New URL", new short[] { -1001, -1048}},
				new Object[] {"New Background Tab ", new short[] { -1002, -1049}},
				new Object[] {"Bookmarks ", new short[] { -1003, -1050}},
				new Object[] {"Previous Tab ", new short[] { -1004, -1051}},
				new Object[] {"Bookmark ", new short[] { -1005, -1052}},
				new Object[] {"Search ", new short[] { -1006, -1053}},
				new Object[] {"Close Current Tab ", new short[] { -1007, -1054}},
				new Object[] {"File Browser ", new short[] { -1008, -1055}},
				new Object[] {"Copy", new short[] { -1009, -1056}},
				new Object[] {"Page Top/Bottom", new short[] { -1010, -1057}},
				new Object[] {"No plans / standards ", new short[] { -1011, -1042}}, 
				new Object[] {"Full-screen switch ", new short[] { -1012, -1035}},
				new Object[] {"The Basic Settings ", new short[] { -1013, -1111}}, 
				new Object[] {"Main Menu ", new short[] { -1014, -1111}},
				new Object[] {"Page Properties ", new short[] { -1015, -1111}}, 
				new Object[] {"Clear Cache ", new short[] { -1016, -1111}}, 
				new Object[] {"Download Managemer ", new short[] { -1017, -1111}}, 
				new Object[] {"Night mode switch ", new short[] { -1018, -1111}}, 
				new Object[] {"Rotate", new short[] { -1019, -1111}}, 
				new Object[] {"Save Image ", new short[] { -1020, -1111}}, 
				new Object[] {"Pre-click the link reading ", new short[] { -1021, -1111}}
		};
	}
	
	/**
	 * Nothing is written for an empty table, so the stored record keeps its previous contents.
	 */
	private static void saveShortcuts(){
		if(shortcuts == null || shortcuts.length <= 0) {
			return;
		}
		// Two bytes per entry, so the 32 default entries take 64 bytes. The order matches
		// loadShortcuts, so reordering the table would hand stored keys to the wrong actions.
		byte data[] = new byte[shortcuts.length << 1];
		int offset = 0;
		for (int i = 0, len = shortcuts.length; i < len; i++) {
			Util.writeShort(data, offset, ((short[])((Object[])shortcuts[i])[1])[1]);
			offset += 2;
		}
		SettingsStore.save(data);
	}
	
	/**
	 * An empty table or an out-of-range index yields -1111, the same value as an unbound entry.
	 */
	private static short getKeyAt(int index){
		if(shortcuts == null || shortcuts.length <= 0) {
			return -1111;
		}
		if(index < 0 || index > shortcuts.length-1) return -1111;
		return ((short[])((Object[])shortcuts[index])[1])[1]; 
	}
	
	/**
	 * Out-of-range indexes and an empty table are ignored without any signal.
	 */
	private static void setKeyAt(short value, int index){
		if(shortcuts == null || shortcuts.length <= 0) {
			return;
		}
		if(index < 0 || index > shortcuts.length-1) return;
		((short[])((Object[])shortcuts[index])[1])[1] = value;
	}
	
	/**
	 * Maps a key to the action id of the first entry bound to it. shift means the key followed a
	 * "#". Returns -9999 when no entry matches; for example, 49 with shift gives -1049, which is
	 * bound to id -1002 by default.
	 */
	public static short actionFor(int key, boolean shift){
		// "#+key" bindings are stored as -(key + 1000)
		key = shift ? (short)(-key - 1000) : (short)key;
		// On a match the loop breaks with i still pointing at the matching entry, and the return
		// reads that entry.
		boolean found = false;
		int i = 0;
		for (int len = shortcuts.length; i < len; i++) {
			if(getKeyAt(i) == key){
				found = true;
				break;
			}
		}
		return found?((short[])((Object[])shortcuts[i])[1])[0]:-9999;
	}

	protected final void paint(final Graphics g) {
		final Painter painter = new Painter(g);
		painter.fillGradient(0xffffff, 0x00bfff, 0, 0, MainScreen.screenWidth,
				MainScreen.screenHeight, 0, false);
		short keyValue;
		if(shortcuts == null) return;
		for (int i = 0; i < shortcuts.length; i++) {
			// Row i's top is i * rowHeight in list coordinates. Subtracting scrollOffset places it
			// on the canvas.
			final int y = i * rowHeight;
			// Only rows starting below the screen are skipped. Rows above scrollOffset are still
			// drawn at negative y and left to clipping.
			if (y - 1 < scrollOffset + getHeight()) {
				// The highlight starts one pixel above the row and is one pixel taller than
				// rowHeight, so its frame surrounds the text drawn at y.
				if (i == selectedIndex) {
					final int bx = 2;
					final int by = y - 1 - scrollOffset;
					final int bw = MainScreen.screenWidth - 6;
					final int bh = rowHeight + 1;
					// Cached across paints. Both OK commands clear it, so it is rebuilt on the
					// next paint.
					if (selectionImage == null)
						selectionImage = Painter.gradientImage(new int[] { 0x009acd,
								0x87ceff, 0x87ceff, 0x009acd }, bw, bh);
					g.drawImage(selectionImage, bx, by, Graphics.TOP
							| Graphics.LEFT);
					painter.drawFrame(bx, by, bw, bh, new int[] { 0x4f4f4f, 0xcfcfcf },
							new int[] { 0x4f4f4f, 0x9c9c9c }, false);
				}

				// The selected row's text gets its own colour so that it reads against the
				// highlight.
				if (i == selectedIndex) {
					g.setColor(0xffffff);
				} else {
					g.setColor(0, 0, 0);
				}

				keyValue = getKeyAt(i);
				// For example, 48 shows "0" in quotes and -1035 shows "#+#".
				final String keyName = keyValue == -1111 ? unspecifiedText:keyValue > 0?("\"" + (char)keyValue + "\""):("\"#+" + (char)(-keyValue-1000) +  "\"");
				final String str = Util.concat(keyName, " : ",
						(String) ((Object[]) shortcuts[i])[0]);
				// An x of 6 clears the highlight's left edge at 2 and its two frame lines.
				g.drawString(str, 6, y - scrollOffset, Graphics.TOP
						| Graphics.LEFT);
			}
		}
	}

	public final void commandAction(final Command c, final Displayable d) {
		if (c.getCommandType() == Command.OK) {
			selectionImage = null;
			// After saving, the message is shown and the main screen comes back after it. The
			// other branch discards any unsaved swaps before leaving.
			if (c.getPriority() == 1) {
				saveShortcuts();
				owner.showMessage(WebClient.j[3], owner);
			} else {
				buildTable();
				display.setCurrent(owner);
			}
		} else if (c.getCommandType() == Command.HELP) {
			// The HELP command resets the defaults, saves them at once and stays on this screen.
			// The cached highlight still fits, so it is kept.
			initDefaults();
			saveShortcuts();
			repaint();
		}
	}

	protected final void keyPressed(int key) {
		// A pending "#" expires after 50 000 ms. After that, the next key is taken as a plain key.
		boolean doubleHash = hashArmed;
		// hashTime is 0 before any "#", so the wait always counts as expired until the first "#"
		// is pressed. That leaves hashArmed false, as it already was.
		long time = System.currentTimeMillis() - hashTime;
		if (time > 50000) {
			doubleHash = hashArmed = false;
		}

		// a leading "#" arms the "#+key" binding for the next key
		if (!hashArmed && key == Canvas.KEY_POUND) {
			hashArmed = true;
			hashTime = System.currentTimeMillis();
			return;
		}
		// Any other key, navigation included, uses up the pending "#". A second "#" while armed
		// arrives here as 35, which becomes -1035.
		hashArmed = false;
		// Positive codes are compared directly with the game action constants. Negative codes are
		// mapped through getGameAction.
		int keyCode = key > 0 ? key : getGameAction(key);
		switch (keyCode) {
		case Canvas.DOWN:
		case Canvas.RIGHT:
			// Moving past the last row wraps to the first, and clampScroll then scrolls back to
			// the top.
			selectedIndex++;
			if (selectedIndex > shortcuts.length - 1) {
				selectedIndex = 0;
			}
			clampScroll();
			break;
		case Canvas.UP:
		case Canvas.LEFT:
			selectedIndex--;
			// Moving above the first row wraps to the last, and clampScroll scrolls that row into
			// view.
			if (selectedIndex < 0) {
				selectedIndex = shortcuts.length - 1;
			}
			clampScroll();
			break;
		default:
			// A negative key that is not navigation returns without a repaint.
			if (key <= 0)
				return;
			// For example, "#" then '0' gives -1048, which "Enter New URL" holds by default. With
			// row 0 selected, the swap gives row 0 the key -1048 and that row the key 48.
			int keyValue = doubleHash ? -key - 1000 : key;
			boolean found = false;
			int i = 0;
			// The first entry that holds the key is the one swapped.
			for (int len = shortcuts.length; i < len; i++){
				if(getKeyAt(i) == keyValue){
					found = true;
					break;
				}
			}
			// A key that no entry holds cannot be assigned. Bindings are only exchanged, so the
			// set of key values never changes, only which entry holds each one.
			if (!found || i == selectedIndex)
				break;
			// swap the pressed key's binding with the selected entry
			short swapped = getKeyAt(i);
			setKeyAt(getKeyAt(selectedIndex), i);
			setKeyAt(swapped, selectedIndex);
		}
		// Navigation and swaps both repaint. A key that no entry holds also reaches this line, and
		// it repaints with nothing changed.
		repaint();
	}
	
	private void clampScroll(){
		// A row above the view is scrolled to the top, and a row below it is also placed at the
		// top. For example, with rowHeight 15, height 100 and index 7: 105 + 15 = 120 > 100, so
		// scrollOffset becomes 105.
		if (selectedIndex * rowHeight < scrollOffset) {
			scrollOffset = selectedIndex * rowHeight;
		}
		if (selectedIndex * rowHeight + rowHeight > getHeight()
				+ scrollOffset) {
			scrollOffset = selectedIndex * rowHeight;
		}
	}

	protected final void pointerPressed(final int x, final int y) {
		// Because scrollOffset is a multiple of rowHeight, this equals (y + scrollOffset) /
		// rowHeight for non-negative y.
		final int index = y / rowHeight + scrollOffset / rowHeight;
		// A tap below the last row changes nothing. A negative index, which only a negative y can
		// produce, selects the last row.
		if (index > shortcuts.length - 1) {
			return;
		}
		selectedIndex = index;
		if (selectedIndex < 0) {
			selectedIndex = shortcuts.length - 1;
		}
		clampScroll();
		repaint();
	}

}
