/*
 * Stand-in for the customised J2ME host's record store, which adds encrypted stores
 * (openRecordStore(String, boolean, boolean)) and copy(String, String, boolean) to MIDP's
 * RecordStore. Replaces MicroEmulator's class of the same name; the exceptions, RecordEnumeration,
 * RecordFilter and RecordComparator stay MicroEmulator's. Each store is the file <name>.rms in the
 * app's files folder (setDirectory), rewritten on every change; an encrypted store passes every
 * record through tools.EncryptUtil on disk.
 * File layout (big-endian, DataOutputStream): int nextId, int count, then count times
 * int id, int length, length bytes (RC4-encrypted when the store is encrypted).
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import tools.EncryptUtil;

public class RecordStore {

	private static File directory;
	/** Open stores by name; opening an open store again returns the same object. */
	private static Hashtable openStores = new Hashtable();

	private String name;
	private boolean encrypted;
	private int openCount;
	private int nextId = 1;
	/** Record ids in ascending order, and their plain data at the same index. */
	private Vector ids = new Vector();
	private Vector records = new Vector();

	/**
	 * Folder of the store files; the Android Activity passes getFilesDir(). Defaults to ./rms.
	 */
	public static void setDirectory(File dir) {
		directory = dir;
	}

	private static File fileOf(String name) {
		return new File(directory != null ? directory : new File("rms"), name + ".rms");
	}

	public static synchronized RecordStore openRecordStore(String name, boolean create, boolean encrypted)
			throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
		// The name's length is not checked here, while MIDP's openRecordStore throws
		// IllegalArgumentException for a name outside 1 to 32 characters.
		RecordStore rs = (RecordStore) openStores.get(name);
		if (rs == null) {
			File f = fileOf(name);
			rs = new RecordStore();
			rs.name = name;
			rs.encrypted = encrypted;
			if (f.exists()) {
				rs.load(f);
			} else if (create) {
				rs.save();
			} else {
				throw new RecordStoreNotFoundException(name);
			}
			openStores.put(name, rs);
		}
		rs.openCount++;
		return rs;
	}

	/**
	 * Copies every record of store from into store to (created when absent). An open store from
	 * is read as it was opened; otherwise it is read as a plain store. encrypted is for store to.
	 */
	public static synchronized void copy(String from, String to, boolean encrypted) throws RecordStoreException {
		RecordStore src = openRecordStore(from, false, false);
		RecordStore dst = openRecordStore(to, true, encrypted);
		try {
			for (int i = 0; i < src.ids.size(); i++) {
				byte[] b = (byte[]) src.records.elementAt(i);
				dst.addRecord(b, 0, b.length);
			}
		} finally {
			dst.closeRecordStore();
			src.closeRecordStore();
		}
	}

	public static synchronized void deleteRecordStore(String name) throws RecordStoreException, RecordStoreNotFoundException {
		if (openStores.containsKey(name)) {
			throw new RecordStoreException("record store is open: " + name);
		}
		File f = fileOf(name);
		if (!f.exists()) {
			throw new RecordStoreNotFoundException(name);
		}
		if (!f.delete()) {
			throw new RecordStoreException("cannot delete " + f);
		}
	}

	public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			if (--openCount == 0) {
				openStores.remove(name);
			}
		}
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes)
			throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException {
		checkOpen();
		int id = nextId++;
		ids.addElement(Integer.valueOf(id));
		records.addElement(slice(data, offset, numBytes));
		save();
		return id;
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException, RecordStoreFullException {
		checkOpen();
		records.setElementAt(slice(newData, offset, numBytes), indexOf(recordId));
		save();
	}

	public synchronized void deleteRecord(int recordId)
			throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
		checkOpen();
		int i = indexOf(recordId);
		ids.removeElementAt(i);
		records.removeElementAt(i);
		save();
	}

	public synchronized byte[] getRecord(int recordId)
			throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
		checkOpen();
		byte[] b = (byte[]) records.elementAt(indexOf(recordId));
		// A record stored with no bytes comes back as an empty array here, whereas MIDP's
		// getRecord returns null for a record with no data.
		return slice(b, 0, b.length);
	}

	/**
	 * Enumerates the ids present now, in ascending order; filter, comparator and keepUpdated
	 * are not used by the app and are ignored.
	 */
	public synchronized RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated)
			throws RecordStoreNotOpenException {
		checkOpen();
		int[] snapshot = new int[ids.size()];
		for (int i = 0; i < snapshot.length; i++) {
			snapshot[i] = ((Integer) ids.elementAt(i)).intValue();
		}
		return new Enumeration(this, snapshot);
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (openCount <= 0) {
			throw new RecordStoreNotOpenException(name);
		}
	}

	private int indexOf(int recordId) throws InvalidRecordIDException {
		int i = ids.indexOf(Integer.valueOf(recordId));
		if (i < 0) {
			throw new InvalidRecordIDException("no record " + recordId);
		}
		return i;
	}

	private static byte[] slice(byte[] data, int offset, int numBytes) {
		byte[] b = new byte[numBytes];
		if (numBytes > 0) {
			System.arraycopy(data, offset, b, 0, numBytes);
		}
		return b;
	}

	private void load(File f) throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				nextId = in.readInt();
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					int id = in.readInt();
					byte[] b = new byte[in.readInt()];
					in.readFully(b);
					ids.addElement(Integer.valueOf(id));
					records.addElement(encrypted ? EncryptUtil.rc4Decrypt(b) : b);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot read " + f + ": " + e);
		}
	}

	private void save() throws RecordStoreException {
		File f = fileOf(name);
		try {
			f.getParentFile().mkdirs();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
			try {
				out.writeInt(nextId);
				out.writeInt(ids.size());
				for (int i = 0; i < ids.size(); i++) {
					byte[] b = (byte[]) records.elementAt(i);
					if (encrypted) {
						b = EncryptUtil.rc4Encrypt(b);
					}
					out.writeInt(((Integer) ids.elementAt(i)).intValue());
					out.writeInt(b.length);
					out.write(b);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + f + ": " + e);
		}
	}

	/** A fixed list of record ids taken when the enumeration was made. */
	private static class Enumeration implements RecordEnumeration {
		private RecordStore store;
		private int[] ids;
		/** Index of the next record. */
		private int pos;

		Enumeration(RecordStore store, int[] ids) {
			this.store = store;
			this.ids = ids;
		}

		public int numRecords() {
			return ids.length;
		}

		public byte[] nextRecord() throws InvalidRecordIDException, RecordStoreNotOpenException, RecordStoreException {
			return store.getRecord(nextRecordId());
		}

		public int nextRecordId() throws InvalidRecordIDException {
			if (pos >= ids.length) {
				throw new InvalidRecordIDException("no next record");
			}
			return ids[pos++];
		}

		public byte[] previousRecord() throws InvalidRecordIDException, RecordStoreNotOpenException, RecordStoreException {
			return store.getRecord(previousRecordId());
		}

		public int previousRecordId() throws InvalidRecordIDException {
			if (pos <= 0) {
				throw new InvalidRecordIDException("no previous record");
			}
			return ids[--pos];
		}

		public boolean hasNextElement() {
			return pos < ids.length;
		}

		public boolean hasPreviousElement() {
			return pos > 0;
		}

		public void reset() {
			pos = 0;
		}

		/**
		 * rebuild does nothing, so the ids stay those taken when the enumeration was made; MIDP's
		 * rebuild rereads the store's current records.
		 */
		public void rebuild() {
		}

		/**
		 * keepUpdated is ignored and isKeptUpdated always answers false, so records added or
		 * deleted later are never seen; in MIDP, true keeps the enumeration tracking the store.
		 */
		public void keepUpdated(boolean keepUpdated) {
		}

		public boolean isKeptUpdated() {
			return false;
		}

		public void destroy() {
		}
	}
}
