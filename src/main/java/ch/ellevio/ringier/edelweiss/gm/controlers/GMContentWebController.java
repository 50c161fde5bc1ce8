/*
 * Shows one entry of a list of web content in a WebView. getView gathers each entry's URI into
 * urls, configures the WebView and its clients, and hands the chosen URL to load. PDFs go to
 * showPDF. Otherwise, when online, downloadWebPage saves the page to a cache file on a background
 * thread (optionally wrapped in a template) and then has loadWebPage show that file. When offline,
 * loadWebPage shows the cached copy or a bundled no-internet page. The web client sends sms,
 * share, login and youtu links to other activities and counts page starts to drive the up button.
 * Cache files are named by the URL's hashCode, so the download and load paths must use the same
 * name.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import ch.ellevio.lib.ChromeClient;
import ch.ellevio.lib.CustomImageView;
import ch.ellevio.lib.FileDownloader;
import ch.ellevio.lib.IOHelper;
import ch.ellevio.ringier.edelweiss.R;
import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContentWeb;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigNavigation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GMContentWebController {
	
	private GMContentActivity activity;
	
	public WebChromeClient.CustomViewCallback callback;
	private WebView webView;
	
	/**
	 * Indexed like items; entries that are not GMContentWeb leave their slot null.
	 */
	private String[] urls;
	
	private ArrayList<GMBaseAdapter> items;
	private String url;
	private String templateName;
	/**
	 * Posted to the UI thread by the download thread once it finishes, so the page is shown from
	 * the freshly written cache file.
	 */
	private Runnable loadAfterSave;
	private CustomImageView gmLoader;
	
	private ChromeClient wcClient;
	
	/* Position in the webItems */
	private int position;
	
	/**
	 * Incremented on each page start. The first page makes it 1, and the up button turns on only
	 * from 2.
	 */
	private int navigationPosition = 0;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Kept as a field so that showPDF(null), called after a finished download, can reuse the
	 * intent built on the first call.
	 */
	private Intent pdfReader;
	
	public GMContentWebController(GMContentActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public WebView getView(ArrayList<GMBaseAdapter> webs, int position, LinearLayout container, String templateName) {
		this.items = webs;
		this.position = position;
		// Resolved before any download starts, because the download thread reads templateName to
		// decide whether to wrap the page.
		this.templateName = checkTemplateName(templateName);
		
		this.getUrls();
		
		this.webView = new WebView(this.activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		/* Fit the page to the screen width */
		
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		
		/* Pages cached as local files must not read other local files from script */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		
		// Scrollbars fade out when the page is not being scrolled.
		webView.setScrollbarFadingEnabled(true);
		
		/* Disable zoom buttons */
		webView.getSettings().setBuiltInZoomControls(false);
		
		/* Chrome client bound to the container */
		this.wcClient = new ChromeClient(this.activity, container);
		webView.setWebChromeClient(this.wcClient);
		
		gmLoader = new CustomImageView(activity);
		gmLoader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		gmLoader.setProgressBarLayoutParams(new LinearLayout.LayoutParams(50, 50));

		// The loading image is a child of the WebView itself; onPageFinished hides it.
		webView.addView(gmLoader);
		
		/* Web Viewer Code */
		webView.setWebViewClient(new WebViewClient() {
			
			public void onPageFinished(WebView view, String url) {
				gmLoader.setVisibility(View.GONE);
				activity.setProgressBarIndeterminateVisibility(false);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				activity.setProgressBarIndeterminateVisibility(true);
				
		        // Every page start counts, including link navigations inside the page.
		        navigationPosition ++;
		        
				if (activity.isNoList()) {
					/* Set back button visibility, when there is no list activity */
					boolean activated = false;
					// Example: the first page raises the counter to 1 and leaves the button off;
					// following a link raises it to 2 and turns the button on.
					if (navigationPosition > 1) {
						activated = true;
					}

					activity.getSupportActionBar().setHomeButtonEnabled(activated);
					activity.getSupportActionBar().setDisplayHomeAsUpEnabled(activated);
				}
		    }

			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Returning true tells the WebView not to load the URL itself, so the sms, share,
				// login and youtu branches consume the link.
				boolean result = true;
				// "sms:123?body=Hi%20there" splits into "sms:123" and "body=Hi%20there".
				// substring(5) drops "body=" (a shorter query leaves the message empty), and only
				// %20 is decoded, giving "Hi there". Without a '?' nothing is sent.
				if (url.startsWith("sms")) {
					String[] sms = url.split("\\?");
					
					if (sms.length > 1) {
						
						String message = sms[1].substring(Math.min(5, sms[1].length())).replace("%20", " ");
						Uri number = Uri.parse(sms[0]);
						
						Intent prepareSms = new Intent(Intent.ACTION_VIEW, number);
						prepareSms.putExtra("sms_body", message);
						
						try{
							activity.startActivity(prepareSms);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(activity, "Vous n'avez pas d'application permettant d'envoyer un sms.", Toast.LENGTH_LONG).show();
						}
					}
				} else if (url.startsWith("share")) {
					String sharingUrl = url.substring(8);
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TEXT, sharingUrl);
					// FLAG_ACTIVITY_CLEAR_TOP is set on the share intent.
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(shareIntent);
				} else if(url.equals("gmlogin:")){
						
						// Only the exact string "gmlogin:" matches; anything after the colon falls
						// through to the default branch.
						activity.startActivity(GMConfigNavigation.getConfigNavigation().getLoggerActivity());
				} else if (url.startsWith("http://youtu")){
					Log.i("Illustre", "Illustre : " + url);
					Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
					youtubeIntent.setData(Uri.parse(url));
					activity.startActivity(youtubeIntent);
				}
				else {
					// The default implementation returns false, so the WebView loads every other
					// URL itself.
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The WebView's own error description is shown to the user in a toast.
				Toast.makeText(activity, description, Toast.LENGTH_LONG).show();
				
			}
		});
		
		this.url = this.urls[this.position];
		this.load(this.url);
		
		return webView;
	}
	
	/**
	 * Checks the PDF suffix first, so a PDF never goes through the page cache, online or not. Any
	 * URL ending in the letters "pdf" counts, even without a dot.
	 */
	private void load(String url) {
		/* Test all cases for loading a web page */
		/* PDF document */
		if (url.endsWith("pdf")) {
			showPDF(url);
		} else if (this.checkInternetConnection()) {
			/* Find Internet connection */
			this.downloadWebPage(url);
		} else {
			this.loadWebPage(url);
		}
	}
	
	private boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager ) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as online, so the download may start
		// before the connection is usable.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	private void getUrls () {
		
		// Sized to items so that position indexes both arrays alike.
		this.urls = new String[this.items.size()];
		
		for (int x = 0; x < this.items.size(); x++) {
			if (this.items.get(x) instanceof GMContentWeb) {
				GMContentWeb web = (GMContentWeb) this.items.get(x);
				this.urls[x]= web.getUri();
			}
		}
	}

	private void showPDF(final String urlFile) {
		if (urlFile != null) {
			
			// getExternalFilesDir returns null when external storage is unavailable, which would
			// throw here.
			File pdfFolder = new File(activity.getExternalFilesDir(null).getAbsolutePath() + "/pdf/");
			// Named by the URL's hashCode, so a second request for the same URL finds the file
			// already downloaded and opens it without fetching again.
			File pdfFile = new File(pdfFolder.getAbsoluteFile(), String.valueOf(urlFile.hashCode()) + ".pdf");

			//  If pdf reader application exists, launch pdfReader with given file or ask for download with given params
			pdfFolder.mkdirs();

			PackageManager packageManager = activity.getPackageManager();
			pdfReader = createIntentPDF(pdfFile);
			// Looks for installed apps able to view a local PDF; with none, the document opens
			// through the online viewer instead.
			List<ResolveInfo> list = packageManager.queryIntentActivities(pdfReader, PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() > 0) {
				if (!pdfFile.exists()) {
					HashMap<URL, File> fileToDownload = new HashMap<URL, File>();

					// If the URL is malformed, the map stays empty and the download task still
					// starts with nothing to fetch.
					try {
						URL url = new URL(urlFile);
						fileToDownload.put(url, pdfFile);

					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					// Progress is shown as a percentage: the maximum is 100 and onProgressUpdate
					// sets each new value.
					mProgressDialog = new ProgressDialog(activity);
					mProgressDialog.setMessage(activity.getString(R.string.progress_downloading));
					mProgressDialog.setIndeterminate(false);
					mProgressDialog.setMax(100);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

					PdfDownloader downloader = new PdfDownloader();
					downloader.execute(fileToDownload);

				} else {
					// The PDF is already on disk: it opens in the external viewer and this
					// activity closes.
					activity.startActivity(pdfReader);
					activity.finish();
				}

			} else {
				// The URL is appended as it stands, without encoding.
				webView.loadUrl("https://docs.google.com/viewer?url=" + urlFile);
				Log.d("pdf", urlFile);
			}
		} else {
			// Reached through showPDF(null) after a successful download; pdfReader still points at
			// the file built on the first call.
			activity.startActivity(pdfReader);
			activity.finish();
		}
	}
	
	private Intent createIntentPDF(File file) {
		Uri path = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	private String checkTemplateName(String extTemplateName) {

		// A null name stays null, meaning no template. A name that is not in the cache dir becomes
		// "template.html", whose own presence is not checked here. A name that exists is returned
		// unchanged.
		if (extTemplateName != null ) {
			File file = new File(activity.getCacheDir(), extTemplateName);
			if (!file.exists()) {
				extTemplateName = "template.html";
			}

		} else {
			extTemplateName = null;
		}

		return extTemplateName;
	}
	
	/**
	 * Drives the progress dialog from the download task and opens the PDF once it is saved.
	 */
	class PdfDownloader extends FileDownloader {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			/* Lock orientation to portrait during the download */
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// mProgressDialog must already exist; showPDF creates it before executing this task.
			mProgressDialog.show();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			/* Reset activity behaviour after change*/
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			
			mProgressDialog.dismiss();
			if (result) {
				// Opens the saved file through the intent kept in pdfReader.
				showPDF(null);
				
			} else {
				Toast toast = Toast.makeText(activity.getBaseContext(), activity.getString(R.string.error_download), Toast.LENGTH_SHORT);
				toast.show();
			}
			
			// Closes the activity after both success and failure.
			activity.finish();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
			// values[0] is the latest progress value, on the dialog's scale of 0 to 100.
			mProgressDialog.setProgress(values[0]);
		}
		
		@Override
		protected void onCancelled() {
			// Cancellation also dismisses the dialog and reports the download as failed.
			mProgressDialog.dismiss();
			
			/* Toast explaining that download failed */
			Toast toast = Toast.makeText(activity, activity.getString(R.string.error_download), Toast.LENGTH_LONG);
			toast.show();
			
			super.onCancelled();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void downloadWebPage (final String url) {
		// Set before the thread starts, which posts it when it ends.
		/* Runnable to load page after finish download */	
		loadAfterSave = new Runnable() {
			
			@Override
			public void run() {
				loadWebPage(url);
			}
		};
		
		// Network and file I/O run on this thread; the WebView is only touched through the
		// runnable posted back to the UI thread.
		new Thread() {
			public void run() {

				HttpGet getReq = new HttpGet(url);
				DefaultHttpClient http = new DefaultHttpClient();

				File cacheDir = activity.getCacheDir();
				// Must match the name loadWebPage computes, or the saved page would never be
				// found.
				String urlHash = String.valueOf(url.hashCode());
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				File file = new File(cacheDir, urlHash + ".dat");

				/* Wrap the page into the template if specified */
				if (templateName != null && !templateName.matches("")) {				

					// The page body is inserted into the cached template file, and the combined
					// HTML is written to the cache file.
					try {
						HttpResponse httpResponse = http.execute(getReq);
						InputStream instream = httpResponse.getEntity().getContent();

						ByteArrayOutputStream bout = new ByteArrayOutputStream();

						byte[] buf = new byte[1024];

						int len;
						// Copies the response in 1024-byte chunks until read signals the end.
						while((len = instream.read(buf)) > 0) {
							bout.write(buf, 0, len);
						}

						// toString decodes the bytes with the platform default charset.
						String body = bout.toString();
						instream.close();

						File templateFile = new File(activity.getCacheDir(), templateName);
						InputStream templateInstream = new FileInputStream(templateFile);

						ByteArrayOutputStream templateBout = new ByteArrayOutputStream();
						buf = new byte[1024];

						while((len = templateInstream.read(buf)) > 0) {
							templateBout.write(buf, 0, len);
						}

						String template = templateBout.toString();
						templateInstream.close();

						templateBout.flush();
						templateBout.close();

						// Every "%@" in the template becomes the page body, e.g. "<div>%@</div>"
						// with body "<p>x</p>" gives "<div><p>x</p></div>".
						String webPage = template.replace("%@", body);

						OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(file));
						streamWriter.write(webPage);
						streamWriter.flush();
						streamWriter.close();

					} catch (IOException e) {
						// After an IOException the runnable is still posted, so loadWebPage shows
						// whatever cache file exists, or the no-internet page.
						e.printStackTrace();

					} catch (IllegalStateException e) {
						e.printStackTrace();

						// An IllegalStateException returns here, skipping the post, so no page is
						// loaded.
						return;
					}

				} else {
					/* Get page and place it in file */
					try {
						// Without a template, the body is saved unchanged.
						HttpResponse httpResponse = http.execute(getReq);
						InputStream instream = httpResponse.getEntity().getContent();

						ByteArrayOutputStream bout = new ByteArrayOutputStream();

						byte[] buf = new byte[1024];

						int len;
						while((len = instream.read(buf)) > 0) {
							bout.write(buf, 0, len);
						}

						String body = bout.toString();
						instream.close();

						bout.flush();
						bout.close();

						OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(file));
						streamWriter.write(body);
						streamWriter.flush();
						streamWriter.close();

					} catch (IOException e) {
						e.printStackTrace();

					}
				}

				// Runs on the UI thread because the WebView may only be used from it.
				activity.runOnUiThread(loadAfterSave);
				
			}

		}.start();
	}
	
	private void loadWebPage (String url) {
		File cacheDir = activity.getCacheDir();
		String urlHash = String.valueOf(url.hashCode());
		File webPage = new File(cacheDir, urlHash + ".dat");

		// A page saved with a template is loaded by file URL, so its relative references resolve
		// against the cache dir.
		if (webPage.exists() && templateName != null && !templateName.matches("")) {
			/* Page already exists and webPage has been saved with template, so this one should be used*/

			webView.loadUrl("file:///" + webPage.getAbsolutePath());
			
		} else if (webPage.exists()) {
			/* Page already exists */
			
			FileInputStream fIn = null;

			try {
				fIn = new FileInputStream(webPage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// If opening the file failed, fIn is null here.
			BufferedReader r = new BufferedReader(new InputStreamReader(fIn));
			StringBuilder total = new StringBuilder();

			String line;
			try {
				while ((line = r.readLine()) != null) {
					// readLine drops line breaks, so each line gets its break back.
					total.append(line).append('\n');
				}
				r.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	
			String readString = total.toString();
		
			// The original URL serves as both base and history URL, so relative links in the
			// cached HTML resolve against the live site.
			webView.loadDataWithBaseURL(url, readString, "text/html", "utf-8", url);
		} else {
		/* No internet, webpage doesn't exist. Load page saying that internet connection is needed */
			String content = "";
			try {
				// A failed asset read is only logged and leaves content empty.
				content = IOHelper.openFile(activity.getAssets().open("no_internet/index.html"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The string is looked up by name at runtime. If no resource has that name,
			// getIdentifier returns 0 and getString then throws Resources.NotFoundException.
			int errorMessID = activity.getResources().getIdentifier("no_internet", "string", activity.getPackageName());
			String errorMessage = activity.getString(errorMessID);
			// The message takes the place of every "%@" in the bundled page.
			content = content.replace("%@", errorMessage);
			
			// The asset page serves as base URL so its relative references resolve inside the
			// no_internet asset folder; the history URL is null.
			webView.loadDataWithBaseURL("file:///android_asset/no_internet/index.html", content, "text/html", "utf-8", null);
		}
	}
	
	/**
	 * The next page start adds one to this value, so setting 0 makes the next page count as the
	 * first and keeps the up button off.
	 */
	public void setNavigationPosition(int position) {
		this.navigationPosition = position;
	}
	
	public int getNavigationPosition() {
		return navigationPosition;
	}
}
