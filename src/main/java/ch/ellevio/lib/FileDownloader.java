/*
 * Runs on AsyncTask's worker thread and walks the map in its iteration order. It copies each
 * connection's body to its file in 8 KB chunks and stops at the first IOException, returning
 * false. publishProgress hands each percentage to onProgressUpdate on the UI thread.
 */
package ch.ellevio.lib;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads each URL of the map to its file in the background. Progress is published as a
 * percentage of all the files, and the result tells whether every file was written.
 */
public class FileDownloader extends AsyncTask<HashMap<URL, File>, Integer, Boolean> {

	/**
	 * A file whose download fails is deleted, so that no partial file is taken for a whole one.
	 */
	@Override
	protected Boolean doInBackground(HashMap<URL, File>... params) {
		int count = params[0].size();
		int done = 0;
		File file = null;
		try {
			for (Map.Entry<URL, File> entry : params[0].entrySet()) {
				file = entry.getValue();
				file.getParentFile().mkdirs();
				URLConnection connection = entry.getKey().openConnection();
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				long read = 0;
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					read += len;
					if (length > 0) {
						// Share of all files: with 2 files, the first done and half of the second
						// read, (1*100 + 50) / 2 = 75. Skipped when the server sends no length
						// (-1).
						publishProgress((int) ((done * 100 + read * 100 / length) / count));
					}
				}
				in.close();
				out.close();
				done++;
				publishProgress(done * 100 / count);
			}
			// An empty map never enters the loop, so there is no division by a count of 0, and the
			// result is true.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			return false;
		}
	}
}
