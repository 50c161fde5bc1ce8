package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import ch.ellevio.ringier.edelweiss.R;
import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMPhotoSliderPagerAdapter;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMPhotoGallery;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;

/**
 * The Class GMPhotoSliderController manages the interactions with the content:photo slider.
 */
public class GMPhotoSliderController extends GMContentController implements View.OnClickListener{

	/** Handler to the Photo Slider  */
	private ViewPager viewPager;
	
	/** Directory where to save the image */
	private File pathFile;
	
	/** Runnable started after the image download */
	private Runnable displayResult;

	/** Pager adapter */
	private GMPhotoSliderPagerAdapter adapter;
	
    /**
     * Instantiates a new gM photo slider controller.
     *
     * @param activity the activity
     * @param adString the ad string
     */
    public GMPhotoSliderController(final GMContentActivity activity, String adString) {
		super(activity);
		// One pager per controller; each getView binds a new adapter to it.
		viewPager = new ViewPager(activity);
    }
    
    /* (non-Javadoc)
     * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController#getView(java.lang.String, ch.ellevio.ringier.edelweiss.gm.objects.GMCategory, int[], int[])
     */
    public View getView(String path, GMCategory category, int[] layoutsRes, int[] numbInRow) {
    	this.path = path;
    	this.currentCategory = category;
    	// The adapter wraps the shared items list, which the loader and the local files fill.
    	adapter = new GMPhotoSliderPagerAdapter((GMContentActivity) activity, items, layoutsRes);
    	viewPager.setAdapter(adapter);
        // The base ContentLoader is created directly, so an override of getContentLoader() has no
        // effect here.
        new ContentLoader().execute();
        try {
			getLocalFiles();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        ((GMContentActivity)activity).setDisplaySave(true);
        ((GMContentActivity)activity).setDisplayRefresh(false);
        activity.supportInvalidateOptionsMenu();
		return viewPager;
	}
    
    /**
     * Gets the view of the content: photo slider.
     *
     * @param images the items
     * @param currentItem the position of the current item
     * @param layoutsId the id of the layouts to display items
     * @return the view
     */
    @SuppressWarnings("unchecked")
	public View getView(ArrayList<GMBaseAdapter> images, int currentItem, int[] layoutsId) {
    	// If the first element is exactly a GMPhotoGallery (subclasses do not count), its contents
    	// become the slides; otherwise the list is shown as is. An empty list throws here.
    	if(images.get(0).getClass() == GMPhotoGallery.class) {
    		this.items = ((GMPhotoGallery)images.get(0)).getContents();
    	} else {
    		this.items = images;
    	}
    	adapter = new GMPhotoSliderPagerAdapter((GMContentActivity) activity, items, layoutsId);
    	viewPager.setAdapter(adapter);
    	// Must follow setAdapter, because the pager needs an adapter with items before it can move
    	// to a position.
    	viewPager.setCurrentItem(currentItem);
        ((GMContentActivity)activity).setDisplaySave(true);
        ((GMContentActivity)activity).setDisplayRefresh(false);
        activity.supportInvalidateOptionsMenu();
		return viewPager;
    }
	
	/**
	 * Download image on the Gallerie.
	 */
	public void downloadImage() {
		// Set before the thread starts, which posts it when it ends.
		 displayResult = new Runnable() {
             @Override
             public void run() {
            	 AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                 alert.setNeutralButton("OK",null);
                 alert.setTitle(R.string.save_title);
                 String save = activity.getResources().getString(R.string.save_message);
                 // The message names the folder, not the saved file.
                 alert.setMessage(save + " " + pathFile.toString());
                 alert.create().show();
             }
		 };
		// Network and file work run on a separate thread, away from the UI thread.
		Thread thread = new Thread(){
			@Override
            public void run()
            {
                try {
                	// The slide is taken from the pager position at the moment the thread runs.
                	int index = viewPager.getCurrentItem();
                	URL url = new URL(items.get(index).getAdapterBigImageUrl());
                	String title = items.get(index).getAdapterText();
                	
                	String packageName = activity.getApplication().getPackageName();
                	// The folder is named after the last package segment; for example, "a.b.app"
                	// gives "/sdcard/app".
                	int segments = packageName.split("\\.").length;
                	pathFile = new File("/sdcard/" + packageName.split("\\.")[segments-1]);
                	pathFile.mkdirs();
                	// A title without a jpg or png extension gets ".jpg" appended: "Sunset"
                	// becomes "Sunset.jpg", and "x.png" stays as it is.
                	if(!isExtension(title)) {
                		title += ".jpg";
                	}
                	File file = new File(pathFile+"/"+title);
                	// The title comes from content data. If it resolves outside the folder, for
                	// example through "../", it is rejected before any download starts.
                	String basePath = pathFile.getCanonicalPath() + File.separator;
                	if(!file.getCanonicalPath().startsWith(basePath)) {
                		throw new IOException("Invalid file name: " + title);
                	}
                	URLConnection ucon = url.openConnection();
                	InputStream is = ucon.getInputStream();
                	BufferedInputStream bis = new BufferedInputStream(is);
                	// The whole image is held in memory first, so the output file is created only
                	// after the read has completed.
                	ByteArrayBuffer baf = new ByteArrayBuffer(50);
            
                	int current = 0;
                	while ((current = bis.read()) != -1) {
                		baf.append((byte) current);
                	}
                	FileOutputStream fos = new FileOutputStream(file);
                	fos.write(baf.toByteArray());
                	is.close();
                	bis.close();
                	fos.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
                // Runs after a failed download as well, so the dialog appears in both cases.
                activity.runOnUiThread(displayResult);
             }
		 };
		 thread.start();
	}
	
	/**
	 * Tests if the file name extension corresponds to jpg or png format.
	 *
	 * @param url the file name
	 * @return true, if the file name ends with the corresponding format
	 */
	private boolean isExtension(String url) {
		boolean isExtension = false;
		// The check is case-sensitive and uses only the last dot segment. "photo.JPG" is false and
		// becomes "photo.JPG.jpg"; a name with no dot is false.
		String extension[] = url.split("\\.");
		if(extension.length > 1)
		{
		   	if(extension[extension.length-1].matches("jpg") || extension[extension.length-1].matches("png")){
		   		isExtension =  true;
		    }
		}
		return isExtension;
	}

	/**
	 * Does nothing.
	 *
	 * @param v the v
	 */
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Gets the position of the current item.
	 *
	 * @return the item position
	 */
	public int getItemPosition() {
		return viewPager.getCurrentItem();
	}
}
