package ch.ellevio.lib;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads each URL of the map to its file in the background. Progress is published as a
 * percentage, and the result tells whether every file was written.
 */
public class FileDownloader extends AsyncTask<HashMap<URL, File>, Integer, Boolean> {

	/**
	 * The percentage runs over the total size when every server sends a Content-Length, and
	 * steps once per finished file otherwise. A failed file is deleted, so no partial file is
	 * left behind.
	 */
	@Override
	protected Boolean doInBackground(HashMap<URL, File>... params) {
		HashMap<URL, File> files = params[0];

		List<URLConnection> connections = new ArrayList<URLConnection>();
		List<File> targets = new ArrayList<File>();
		try {
			// All connections are opened first, so the total size is known before reading.
			long total = 0;
			for (Map.Entry<URL, File> entry : files.entrySet()) {
				URLConnection connection = entry.getKey().openConnection();
				connections.add(connection);
				targets.add(entry.getValue());

				if (connection instanceof HttpURLConnection) {
					int status = ((HttpURLConnection) connection).getResponseCode();
					if (status != HttpURLConnection.HTTP_OK) {
						return false;
					}
				}

				long length = connection.getContentLength();
				total = (length < 0 || total < 0) ? -1 : total + length;
			}

			long read = 0;
			int lastPercent = -1;
			byte[] buf = new byte[8192];
			for (int i = 0; i < connections.size(); i++) {
				File file = targets.get(i);
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}

				boolean written = false;
				InputStream in = connections.get(i).getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						read += len;
						if (total > 0) {
							int percent = (int) (read * 100 / total);
							if (percent != lastPercent) {
								lastPercent = percent;
								publishProgress(percent);
							}
						}
					}
					written = true;
				} finally {
					in.close();
					out.close();
					if (!written) {
						file.delete();
					}
				}

				if (total <= 0) {
					publishProgress((i + 1) * 100 / connections.size());
				}
			}
			return true;

		} catch (IOException e) {
			e.printStackTrace();
			return false;

		} finally {
			for (URLConnection connection : connections) {
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).disconnect();
				}
			}
		}
	}
}
