/*
 * Serves as the MIDlet lifecycle entry point and holds the interface text that other classes read
 * by position. On its first call, startApp builds a startup screen, checks whether the main record
 * store exists, shows a startup step and then builds and starts the main screen with that result.
 * pauseApp only raises a flag; the next startApp reads it to put the right screen back and then
 * clears it. destroyApp hands shutdown to the main screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WebClient extends MIDlet {
	/**
	 * Obtained once on the first startApp and used for every setCurrent and getCurrent in this
	 * class.
	 */
	public Display					display;

	/**
	 * Set by pauseApp and reset to false at the end of every startApp, so the restore branch runs
	 * only on a startApp that follows a pause. It is false on the very first call.
	 */
	private boolean					pauseResume					= false;

	/**
	 * Nothing in this class writes it. While it stays false and startupScreen is non-null, a
	 * resume shows startupScreen rather than the current screen.
	 */
	public boolean					mainShown					= false;
	/**
	 * Copied from startupScreen.storeExists during the first startApp and passed unchanged to
	 * mainScreen.start.
	 */
	public boolean					storeExists					= false;
	/**
	 * Static, so other code can reach it without a WebClient reference. It stays null until the
	 * first startApp constructs it.
	 */
	public static MainScreen		mainScreen					= null;
	public StartupScreen			startupScreen;

	/**
	 * These tables are read by position from other code; ShortcutScreen, for example, uses h[12],
	 * b_2[2], b_2[7], j[0] and j[3]. Inserting, removing or reordering entries shifts every later
	 * index, and the empty strings are there to hold their slots.
	 */
	public static final String[]	a_5							= {
			"Open", "Navigation ", "Tools ", "Phone ", "Setting ", "Exit",
			"Home", "Enter URL", "Quick Search", "Bookmarks", "Search ", "Site",
			"Faq", "Refresh", "Back", "Forward", "Save Target As ",
			"System Settings ", "Display Settings ", "Network Settings",
			"Browser Settings ", "Forward", "Back", "Window", "Next ",
			"Previous", "New Tab", "Close Current Tab", "Background",
			"A New Tab", "Open", "Add To Bookmark", "Refresh", "Send SMS",
			"Personal Settings", "Copy", "Selected Text ", "Selected Link ",
			"Current Screen ", "File Browser ", "File ",
			"Download Management ", "Save Target As ", "Shortcuts",
			"Restore Default", "Clear History", "Find ", "Enlarge Picture",
			"Page Content ", "Keep the network set ", "Make a Call",
			"Mode-Night / Normal", "Switch", "Rotate", "Test Connection",
			"Minimize Ucweb", "Close Background Tab", "Save Image", "Close",
			"History ", "Shortcut Menu"									};
	/**
	 * Cancel and Back each appear twice, at slots 1 and 6 and at slots 4 and 7, so each copy keeps
	 * its own index.
	 */
	public static final String[]	b_2							= {
			"Menu ", "Cancel", "Save", "Forward", "Back", "Ok", "Cancel",
			"Back", "Switch"											};

	public static final String[]	c_2							= {
			"Ok", "Cancel", "Empty ", "Paste", "Input History "			};
	/**
	 * Fifteen progress and status messages, running from requesting a page through loading data
	 * and images to failure and cache loading.
	 */
	public static final String[]	d_2							= {
			"Request of the page ", "Analysis of Data", "Loading data ",
			"Loaded", "Re-publishing ", "Loading Images", "Network [2] ",
			"Faild to Connect", "Sending Requests", "WAP analysis of the data ",
			"WAP load data", "Refresh the Page ", "Waiting... ", "Loading ...",
			"To load the page cache "									};
	/**
	 * Slots 1 to 3 are empty and only keep slots 4 and 5 at their indices.
	 */
	public static final String[]	e							= {
			"JAVA program have abnormal", "", "", "",
			"Memory, Clear the Cache, or Close the Window Useless",
			"Use of RMS space"											};
	/**
	 * Error page text: a heading and an error code label, three hint lines, an intro line, then
	 * the action labels Back, Try Again, Home and Try Search.
	 */
	public static final String[]	f							= {
			"Cannot Find The Page! ", "Error Code:",
			" *Check the network configuration is correct",
			" *Please check the URL input is correct",
			"* This site may be temporarily unavailable or too busy, please try again later",
			"Please try the following steps:", "Back", "Try Again ", "Home",
			"Try Search", "UCWEB error "								};
	/**
	 * Laid out as headings, each followed by its choices. Slot 0 is the font size heading with
	 * sizes in slots 1 to 3, and slot 4 is picture quality with levels in slots 5 to 9.
	 */
	public static final String[]	g							= {
			"Font size ", "Small ", "In ", "Big ", "Picture quality",
			"No Image", "Micro", "Low Color", "Standard ", "Full Color",
			"Network Mode ", "Monternet ", "Direct Internet",
			"Cached Pages ", "Sub-text ", "Download type",
			"Use Default Browser", "Breakpoint Resume", "Pre-reading Type ",
			"No pre-reading", "Text ", "Text and picture ",
			"Smooth Scrolling ", "Full-screen view", "System Settings ",
			"Saved Succesfully!", "Second Link",
			"Preservation of information landing ", "Log in Automatically ",
			"Browser Type", "User-Agent", "WAP compression transit", "Browser",
			"Page Optimization ", "Content Folding", "Do not use sub -",
			"Do not use", "UA type ",
			"Shadow connection (Connection will Continue till Exit)",
			"Background Light Settings ", "Rotate Settings", "Rotata Left",
			"Rotate Right", "Scroll Bar Settings ", "Not set",
			"Proxy Settings", "Deputy Default"							};
	/**
	 * Slots 4, 5 and 13 to 17 are empty and only hold their places. Some texts repeat at separate
	 * indices, such as the page URL and available memory.
	 */
	public static final String[]	h							= {
			"Button",
			"Reset",
			"Enter the URL ",
			"Search",
			"",
			"",
			"Network Normal ",
			"Check Finish-Network is Ok ",
			"Check Network Settings,Try again for completion of the Ucweb initialization!",
			"Bookmarks",
			"History ",
			"More",
			"Un Specified",
			"",
			"",
			"",
			"",
			"",
			"To Download from built-in Browser click YES, If you click No/Cancel, Ucweb will download file!",
			"Unnamed ", "Please enter keywords", "Traffic Statistics ", "image",
			"Phone Number ", "News Content ", "Send", "Recommend To Friends",
			"UCWEB mobile phone browser for change like a PC! WWW and WAP Station enjoyed rapid, music, pictures, easy to download pages, mail feature allows you to easily send and receive strong recommendation!! In wap.mobileweb.example download.",
			"Send SMS", "Current Action-> ",
			"\"Sure to Exit? \"  You're Using Ucweb 6.3 Beta English, translated by ~langpal~ ", "Pixel ",
			"Current Action-> ", "Copy failure ",
			"Contents of the clipboard is empty!", "Clipboard", "Ok", "Edit",
			"Remove ", "Delete All !", "Back", "Login ", "Page Properties ",
			"URL of the page ", "URL Link ", "Image URL", "Available Memory",
			"A total of memory", "Operation Successfull",
			"Confirmation to do this?", "Operation Failed!", "Browse ... ",
			"No record of the input!", "URL of the page ",
			"Focus Picture URL", "Focus Link URL", "Page Title ",
			"The number of pictures", "The number of objects",
			"The total memory", "Available Memory", "Uploading", "Download",
			"Page Cache ", "Input History ", "Visited History", "Traffic ",
			"COOKIES", "Clear Successfully! ", "Edit This", "Error",
			"Search Engines", "To limit the number of window",
			"\"OK\" to call the built-in browser to download and install the real-time; according to continue to identify, nokia s40 phone from the need to download the process. \"Cancel\" will be used to download Resume break point, can not be installed immediately",
			"UCWEB mobile phone browser for change like a PC! WWW and WAP Station enjoyed rapid, music, pictures, easy to download pages, mail feature allows you to easily send and receive strong recommendation!! In wap.mobileweb.example download. Chinese   \u00bb English   Translate",
			"Original", "Screen adaptation "							};
	/**
	 * Bookmark screen text. Slot 27 holds a single slash, kept apart from the label strings.
	 */
	public static final String[]	i							= {
			"Bookmarks", "Menu ", "Back", "Open", "Add ", "Bookmarks",
			"Contents ", "Management", "Edit", "Move Up ", "Down",
			"Move Bookmark", "Synchronous Management", "Remove ",
			"Delete All !", "Export ", "Import ", "Add a Bookmark ",
			"New Directory ", "Title ", "Path ", "Save", "Modify a Bookmark",
			"Amend the list", "Ok", "Confirmed to Delete a Bookmark?",
			"Contents ", "/", "Confirmed to Delete all Bookmarks?",
			"Input incomplete, please fill in after complete! ",
			"Synchronize Bookmarks", "Open in New Tab "					};
	public static final String[]	j							= {
			"Restore Default", "Un Specified",
			"The shortcut keys can not be changed! ", "Saved Succesfully!"	};
	/**
	 * Slot 2 is empty and only keeps the later update messages at their indices.
	 */
	public static final String[]	k							= {
			"Check for Updates ", "Show Details ", "",
			"Upgrade package download address (with own browser download):",
			"Update failure",
			"Download the installation guide addresses", "Client Upgrade "	};
	/**
	 * Slot 0 is a title and slot 1 a prompt. Slots 2 to 9 name descriptor fields, from Type to
	 * InstallParam, and slot 10 is the error shown when the object URI is absent.
	 */
	public static final String[]	l							= {
			"OMA Download",
			"Oma identified through the agreement to download files?", "Type",
			"Name", "Size", "Vendor", "ObjectURI", "InstallNotifyURI",
			"NextURI",
			"InstallParam",
			"Error of OMA description , Ojbect URI does not exist "		};
	public static final String[]	m							= {
			"File System",
			"Back",
			"Menu ",
			"Open",
			"Remove ",
			"Copy",
			"Paste",
			"Rename ",
			"Operation",
			"Properties ",
			"Location ",
			"Size ",
			"Modified",
			"Readable ",
			"Writable ",
			"Hide ",
			"Name ",
			"Copy the success of the folder choose Paste.",
			"Please copy the files! ",
			"Select Directory ",
			"Exit",
			"Select File ",
			"Operation Faild!",
			"Download",
			"File Name ",
			"Please enter the file name ",
			"Save Path",
			"Please select the directory",
			"Save",
			"* Check the file name (to avoid special characters)",
			"*Please choose a valid directory ",
			"File already exists, please enter another name to save!",
			"\u521b\u5efa\u6587\u4ef6\u5931\u8d25\uff1a", "Visit the authority to amend the proposed document. "							};
	/**
	 * Slot 14 is empty. The trailing comma after the last entry is allowed in a Java array
	 * initializer and adds no element.
	 */
	public static final String[]	n							= {
			"Switch Window  ", "Exit", "Download Management ", "Stop Download",
			"Continue Download ",
			"Re-download ",
			"To delete the task ",
			"Wait...",
			"Unnamed",
			"Achieve",
			"Error",
			"Remove the source file",
			"Download History",
			"Current Downloading",
			"",
			"Download Details",
			"Save Path",
			"File Size ",
			"Has been downloaded ",
			"Speed ",
			"File Browser ",
			"Breakpoint to support Resume",
			"Delete All !",
			"Failure to create documents",
			"Uploading Data ..",
			"Disk Space",
			"Surplus",
			"New Download ",
			"Downloading ",
			"Downloaded ",
			};
	public static final String[]	o							= {
			"Ucweb Themes ", "Classic Mode", "Simple ", "Wild Desert ",
			"Dark Red", "Grass Green", "Mode-Night / Normal"				};
	/**
	 * Startup step text. The leading spaces on some entries are part of the strings, and the
	 * trailing comma adds no element.
	 */
	public static final String[]	p							= {
			"Initialization",
			" UCWEB ",
			" Configuration data",
			" Dynamic Data",
			" Checking for Updates",
			" Updating data",
			"Into the UCWEB",
			" Cancellation of operations",
			" Testing Network ",
			"Welcome to Ucweb 6.3 Beta",
			"Starting",
			" Network testing finished",
			};
	public static final String[]	q							= {
			"Ok", "To open a new window ", "Symbol / Paste", "Empty ", "Back",
			"Remove ",
			};

	/**
	 * Runs a one-time setup guarded by firstRun, then, only after a pause, a restore step. Order
	 * matters: display is needed by every later setCurrent, and storeExists must be read before
	 * mainScreen.start uses it.
	 */
	protected void startApp() {
		// The platform calls startApp again on every resume, so firstRun limits the construction
		// of startupScreen and mainScreen to the first call.
		if (firstRun) {
			// Cleared before the try block, so a failure during setup does not rerun construction
			// on the next resume.
			firstRun = false;
			try {
				display = Display.getDisplay(this);
				startupScreen = new StartupScreen(this);
				Util.setMidlet(this);
				// The result of Util.storeExists(MainScreen.storeName) is copied to storeExists,
				// which is later passed to mainScreen.start. startupScreen.firstUse is set to its
				// negation.
				startupScreen.storeExists = Util.storeExists(MainScreen.storeName);
				storeExists = startupScreen.storeExists;
				startupScreen.firstUse = !startupScreen.storeExists;
				// Runs before the main screen is constructed, while startupScreen is the screen in
				// use.
				startupScreen.showStep(1);
				
				// The 500 ms sleep runs only when startupScreen.storeExists is true, that is when
				// startupScreen.firstUse is false. An interrupted sleep is ignored and startup goes
				// on.
				try {
					if (!startupScreen.firstUse)
						Thread.sleep(500);
				} catch (final Exception ex) {
				}
				// Built only after the store check and the optional pause, with storeExists
				// already known for start.
				mainScreen = new MainScreen(this);
				mainScreen.start(storeExists);
			} catch (final Throwable t) {
				// Every Throwable from setup, errors included, ends here, and mainScreen is put on
				// the display in place of the startup flow.
				display.setCurrent(mainScreen);
			}
		}
		// On resume, when mainShown is true or startupScreen is null, the current screen is set
		// again so it is shown, with mainScreen as the fallback when nothing is current. Otherwise
		// startupScreen is brought back.
		if (pauseResume) {
			if (mainShown || startupScreen == null) {
				if (display.getCurrent() != null) {
					// Setting the current screen again asks the platform to show it after the
					// resume.
					display.setCurrent(display.getCurrent());
				} else {
					display.setCurrent(mainScreen);
				}
			} else {
				if (startupScreen != null) {
					display.setCurrent(startupScreen);
				}
			}
		}
		// Reset on every call, whether or not a pause came before it.
		pauseResume = false;
	}

	/**
	 * Records the pause and nothing else. No screen or resource is released here.
	 */
	protected void pauseApp() {
		pauseResume = true;
	}

	protected void destroyApp(final boolean unconditional) {
		// unconditional is ignored here. mainScreen.exit() is always called.
		mainScreen.exit();
	}

	/**
	 * Declared after the methods, but field initializers run during construction, so it is already
	 * true when the platform first calls startApp.
	 */
	private boolean	firstRun	= true;
}
