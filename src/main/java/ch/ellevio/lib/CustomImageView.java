/*
 * Stacks two children in a FrameLayout: an ImageView that fills the whole view and a small
 * indeterminate spinner centred over it. Each image setter hides the spinner, and showProgress
 * clears the picture and brings the spinner back. A loader therefore calls showProgress first and
 * then one setter once the data arrives.
 */
package ch.ellevio.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * An ImageView with a small spinning progress bar centred over it. The progress shows until an
 * image or resource is set.
 */
public class CustomImageView extends FrameLayout {

	private ImageView imageView;
	private ProgressBar progressBar;

	public CustomImageView(Context context) {
		super(context);
		init(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.imageView = new ImageView(context);
		// Added first, so it is drawn below the spinner.
		addView(this.imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Built with the small style attribute and no AttributeSet, so it takes the platform's
		// small spinner look.
		this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		this.progressBar.setIndeterminate(true);
		addView(this.progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * Resource 0 clears the image. The progress is hidden either way.
	 */
	public void setImageResource(int resId) {
		this.imageView.setImageResource(resId);
		this.progressBar.setVisibility(View.GONE);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.imageView.setImageBitmap(bitmap);
		this.progressBar.setVisibility(View.GONE);
	}

	/**
	 * Clears the image and shows the progress while a new one loads.
	 */
	public void showProgress() {
		this.imageView.setImageDrawable(null);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.imageView.setScaleType(scaleType);
	}

	/**
	 * Only the width and height are used. The progress bar stays centred.
	 */
	public void setProgressBarLayoutParams(LinearLayout.LayoutParams params) {
		// Only the size is copied, into FrameLayout params that add the CENTER gravity. A
		// LinearLayout one can't carry that gravity for this FrameLayout parent.
		this.progressBar.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height, Gravity.CENTER));
	}
}
