/*
 * Runs WebClient headless in MicroEmulator with in-memory record stores, and checks first-run
 * detection, pause and resume, exit, and shortcut editing through the real screens. Each test
 * starts a new emulator instance, and restart re-creates the MIDlet in that same instance, so
 * saved settings carry over. Keys and commands go through the host's display access, as user input
 * would. shown waits for the event queue to drain before reading the current screen, which keeps
 * every check in step with the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts WebClient in MicroEmulator without a window and with memory record stores, as the
 * README's headless command does, and drives its real screens through the host.
 */
public class WebClientTest {
	private WebClient	midlet;

	@Before
	public void start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "WebClient" });
		midlet = (WebClient) MIDletBridge.getCurrentMIDlet();
	}

	@After
	public void end() throws Exception {
		// The exit test has already ended this MIDlet, so it is not destroyed a second time.
		if (MIDletBridge.getCurrentMIDlet() == midlet)
			host().destroyApp(true);
	}

	@Test
	public void startTellsFirstRunApartAndShowsMainScreen() throws Exception {
		// A fresh emulator has no settings store, so the first start is a first run. After
		// restart, the store is found.
		assertFalse(midlet.startupScreen.storeExists);
		assertSame(WebClient.mainScreen, shown());
		assertEquals(WebClient.p[9], WebClient.mainScreen.status);

		restart();
		assertTrue(midlet.startupScreen.storeExists);
		assertSame(WebClient.mainScreen, shown());
		assertEquals(WebClient.p[1], WebClient.mainScreen.status);
	}

	@Test
	public void resumeBringsBackStartUpScreenThenCurrentScreen() throws Exception {
		// The second start sleeps on the start-up screen: pause and resume it there.
		end();
		// The second start blocks while it shows the start-up screen, so it runs on its own
		// thread. The loop polls for up to about five seconds for the new MIDlet and its start-up
		// screen to appear.
		final Thread startUp = new Thread() {
			public void run() {
				((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
			}
		};
		startUp.start();
		for (int i = 0; i < 1000 && (!(MIDletBridge.getCurrentMIDlet() instanceof WebClient)
				|| ((WebClient) MIDletBridge.getCurrentMIDlet()).startupScreen == null); i++)
			Thread.sleep(5);
		midlet = (WebClient) MIDletBridge.getCurrentMIDlet();
		// mainShown is still false at this point, so resuming must put the start-up screen back
		// over the Form shown while paused.
		assertFalse(midlet.mainShown);
		pauseWhile(new Form("other"));
		assertSame(midlet.startupScreen, shown());
		startUp.join(5000);
		assertSame(WebClient.mainScreen, shown());

		// Once the main screen has been shown, resuming keeps whatever screen was current.
		final Form current = new Form("current");
		midlet.display.setCurrent(current);
		pauseWhile(null);
		assertSame(current, shown());
	}

	@Test
	public void exitCommandAndDestroyAppEndTheMidlet() throws Exception {
		// The Exit command ends the MIDlet, so the emulator's current MIDlet is no longer a
		// WebClient.
		command(WebClient.a_5[5]);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof WebClient);

		restart();
		host().destroyApp(true);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof WebClient);
	}

	@Test
	public void shortcutsSwappedAndSavedSurviveRestart() throws Exception {
		command(WebClient.a_5[43]);
		assertTrue(shown() instanceof ShortcutScreen);
		keys(new int[] { '1' }); // the selected first row takes "1", the second row "0"
		command(WebClient.b_2[2]);
		assertEquals(WebClient.j[3], ((Alert) shown()).getString());
		mainScreenBack();

		restart();
		// The reloaded table gives row 0 (action 48) the key '1' and row 1 the key '0'.
		assertEquals(48, ShortcutScreen.actionFor('1', false));
		assertEquals(49, ShortcutScreen.actionFor('0', false));
	}

	@Test
	public void settingsScreenBackAndRestoreDefault() throws Exception {
		command(WebClient.a_5[43]);
		keys(new int[] { '1' });
		// Going back without saving reloads the stored table, so the swap is gone.
		command(WebClient.b_2[7]);
		assertSame(WebClient.mainScreen, shown());
		assertEquals(48, ShortcutScreen.actionFor('0', false));

		command(WebClient.a_5[43]);
		keys(new int[] { '1' });
		command(WebClient.b_2[2]);
		mainScreenBack();
		command(WebClient.a_5[43]);
		// Restoring the defaults saves them over the stored swap.
		command(WebClient.j[0]);
		assertEquals(48, ShortcutScreen.actionFor('0', false));
		command(WebClient.b_2[7]); // Back reloads what Restore Default stored
		assertEquals(48, ShortcutScreen.actionFor('0', false));
	}

	@Test
	public void hashBindingSwappedInSettingsIsFollowedOnMainScreen() throws Exception {
		command(WebClient.a_5[43]);
		keys(new int[] { '#', '0' }); // the first row takes "#+0" from "Enter New URL"
		command(WebClient.b_2[2]);
		mainScreenBack();
		// "#" then '0' is now held by the first row, and '0' by the "Enter New URL" row.
		keys(new int[] { '#', '0' });
		assertEquals(WebClient.h[29] + "Go to Start Page", WebClient.mainScreen.status);
		keys(new int[] { '0' });
		assertEquals(WebClient.h[29] + "Enter New URL", WebClient.mainScreen.status);
	}

	@Test
	public void mainScreenKeysShowTheirActions() throws Exception {
		keys(new int[] { '0' });
		assertEquals(WebClient.h[29] + "Go to Start Page", WebClient.mainScreen.status);
		keys(new int[] { '#', '0' });
		assertEquals(WebClient.h[29] + "Enter New URL", WebClient.mainScreen.status);
		// the arrow has no action
		keys(new int[] { '#', '#', WebClient.mainScreen.getKeyCode(Canvas.UP) });
		assertEquals(WebClient.h[29] + "Full-screen switch ", WebClient.mainScreen.status);
	}

	@Test
	public void tapBelowLastRowThenKeyKeepsEveryKey() throws Exception {
		command(WebClient.a_5[43]);
		keys(new int[] { WebClient.mainScreen.getKeyCode(Canvas.UP) }); // wraps to the last row
		final int rowHeight = Font.getDefaultFont().getHeight() + 1;
		// With the last row scrolled to the top, a tap two rows down is past the table and leaves
		// the selection on the last row.
		display().pointerPressed(10, 2 * rowHeight);
		keys(new int[] { '1' });
		assertEquals(-1021, ShortcutScreen.actionFor('1', false)); // the last row took "1"
	}

	/**
	 * Waits out the message and returns to the main screen.
	 */
	private void mainScreenBack() throws Exception {
		// Polls for up to about five seconds while the two-second message gives way.
		for (int i = 0; i < 100 && shown() != WebClient.mainScreen; i++)
			Thread.sleep(50);
		assertSame(WebClient.mainScreen, shown());
	}

	private void keys(final int[] codes) throws Exception {
		for (int i = 0; i < codes.length; i++)
			display().keyPressed(codes[i]);
		// Waits until the key events are handled.
		shown();
	}

	/**
	 * Pauses, shows another screen while paused when one is given, and resumes.
	 */
	private void pauseWhile(final Displayable other) throws Exception {
		host().pauseApp();
		if (other != null)
			midlet.display.setCurrent(other);
		// Lets the pause and any setCurrent be handled before resuming.
		shown();
		host().startApp();
	}

	private void restart() throws Exception {
		end();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		midlet = (WebClient) MIDletBridge.getCurrentMIDlet();
	}

	private MIDletAccess host() {
		return MIDletBridge.getMIDletAccess(midlet);
	}

	private DisplayAccess display() {
		return host().getDisplayAccess();
	}

	/**
	 * The current screen, once the host has handled every event queued before.
	 */
	private Displayable shown() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// callSerially runs only after the events already queued, so the latch opens once they are
		// handled. Five seconds without it fails the test.
		midlet.display.callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return midlet.display.getCurrent();
	}

	private void command(final String label) throws Exception {
		final Displayable screen = shown();
		// MIDP has no public way to list a screen's commands, so the emulator's getCommands is
		// reached by reflection. The first command with a matching label is fired.
		final Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		final Vector all = (Vector) commands.invoke(screen);
		for (int i = 0; i < all.size(); i++) {
			final Command c = (Command) all.elementAt(i);
			if (c.getLabel().equals(label)) {
				display().commandAction(c, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}
}
