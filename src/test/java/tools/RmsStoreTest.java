/*
 * Runs Rms in a fresh temporary folder, writes a record the old way, then reads values back after
 * Rms closes and opens again. tearDown closes the instance so a failing assertion does not leave
 * the store open for later tests.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rms on the file-backed RecordStore (plain JUnit; needs libencypt-jni on java.library.path):
 * the old plain store is migrated into the encrypted one, a value survives a reopen and the
 * store file does not hold it in plain.
 */
public class RmsStoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		Rms.getInstance().close();
	}

	@Test
	public void valueSurvivesReopenEncrypted() throws Exception {
		File dir = tmp.getRoot();
		RecordStore.setDirectory(dir);
		byte[] phone = "13800138000".getBytes("UTF-8");
		// The old record is one tag byte, Rms.RMS_REG_PHONE, followed by the UTF-8 phone number.
		byte[] old = BytesTools.appendBytes(new byte[] { Rms.RMS_REG_PHONE }, phone);
		// The last argument false opens the store as a plain, unencrypted file.
		RecordStore rs = RecordStore.openRecordStore("ZHAOSHANG_HK_STOCK", true, false);
		rs.addRecord(old, 0, old.length);
		rs.closeRecordStore();

		Rms rms = Rms.getInstance();
		// Once Rms has opened, the plain store file is expected to be gone, with its records moved
		// into the encrypted store.
		assertFalse(new File(dir, "ZHAOSHANG_HK_STOCK.rms").exists());
		assertEquals("13800138000", new String((byte[]) rms.getItemAllVector(Rms.RMS_REG_PHONE).elementAt(0), "UTF-8"));
		Vector v = new Vector();
		v.addElement("trader01");
		assertTrue(rms.addRecordItem(v, Rms.RMS_USER_NAME) > 0);
		rms.close();

		rms = Rms.getInstance();
		assertEquals("trader01", new String(rms.getItemAll(Rms.RMS_USER_NAME)[0], "UTF-8"));
		assertEquals("13800138000", new String(rms.getItemAll(Rms.RMS_REG_PHONE)[0], "UTF-8"));
		// ISO-8859-1 maps each byte to one char, so contains() searches the raw bytes of the file.
		String disk = new String(Files.readAllBytes(new File(dir, "ZHAOSHANG_HK_STOCK_ENCRYPT.rms").toPath()), "ISO-8859-1");
		assertFalse(disk.contains("trader01"));
		assertFalse(disk.contains("13800138000"));
	}
}
