/*
 * Detects gzip data by its two magic bytes and inflates it in memory into a new array.
 */
package pelvebex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * GZip test and inflation of reply bodies.
 */
public class GZip {

	/**
	 * True when the bytes start with the gzip magic 1f 8b.
	 */
	public static boolean isGZip(byte[] b) {
		// Null or one-byte input gives false rather than throwing.
		return b != null && b.length >= 2 && b[0] == (byte) 0x1f && b[1] == (byte) 0x8b;
	}

	public static byte[] unGZip(byte[] b) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b));
		// Four times the compressed size is only a first guess at the capacity; the stream grows
		// past it as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(b.length * 4);
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
