/*
 * Turns a whole InputStream into a String. All bytes are buffered before decoding, so a multi-byte
 * UTF-8 character split across two reads stays whole.
 */
package ch.ellevio.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Stream helpers.
 */
public class IOHelper {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String openFile(InputStream stream) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = stream.read(buf)) != -1) {
				bout.write(buf, 0, len);
			}
		} finally {
			// Closed even when a read throws, so the caller need not close it.
			stream.close();
		}
		return new String(bout.toByteArray(), UTF_8);
	}
}
