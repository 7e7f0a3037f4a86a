/*
 * Reads and writes a single byte array as record 1 of the settings record store, opening and
 * closing the store on every call. Failures are swallowed: load reports them as null and save
 * drops the data.
 */
import javax.microedition.rms.RecordStore;

/**
 * Keeps the shortcut bytes as the one record of the record store MainScreen.storeName. Opening
 * creates the store, so from then on Util.storeExists(MainScreen.storeName) is true.
 */
public final class SettingsStore {
	/**
	 * The stored bytes, or null when no record is stored yet or the store fails.
	 */
	public static byte[] load() {
		try {
			final RecordStore rs = RecordStore.openRecordStore(MainScreen.storeName, true);
			// Record 1 is the first ID a new store hands out, and save's addRecord relies on that.
			final byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			return data;
		} catch (final Exception ex) {
			return null;
		}
	}

	/**
	 * Adds the record the first time and replaces it after.
	 */
	public static void save(final byte[] data) {
		try {
			final RecordStore rs = RecordStore.openRecordStore(MainScreen.storeName, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (final Exception ex) {
		}
	}
}
