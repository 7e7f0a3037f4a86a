/*
 * Holds state and helpers shared across the screens: the MIDlet that MainScreen.exit ends, a
 * lookup in the platform's list of record stores, big-endian two-byte packing for the settings
 * record, and a three-string join.
 */
import javax.microedition.rms.RecordStore;

/**
 * Static helpers: the running MIDlet, record-store lookup, two-byte values and string joining.
 */
public final class Util {
	/**
	 * Recorded by startApp. MainScreen.exit() ends this MIDlet.
	 */
	public static WebClient	midlet	= null;

	public static void setMidlet(final WebClient running) {
		midlet = running;
	}

	/**
	 * True when a record store of that name exists.
	 */
	public static boolean storeExists(final String name) {
		final String[] names = RecordStore.listRecordStores();
		// listRecordStores gives null when the suite has no stores, and that case counts as
		// absent.
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Reads two bytes, high byte first, as an unsigned value; callers cast it to short.
	 */
	public static int readShort(final byte[] data, final int offset) {
		return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
	}

	public static void writeShort(final byte[] data, final int offset, final int value) {
		// Only the low 16 bits are kept, so any short written here reads back the same after the
		// caller's cast.
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) value;
	}

	public static String concat(final String first, final String second, final String third) {
		return new StringBuffer(first).append(second).append(third).toString();
	}
}
