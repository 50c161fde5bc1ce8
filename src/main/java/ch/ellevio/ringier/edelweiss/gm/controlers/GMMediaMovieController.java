/*
 * getView builds a new VideoView on each call and anchors a MediaController to it, so the playback
 * controls overlay that view. start may be called before the view is attached, because VideoView
 * begins playback once it is prepared.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaMovie;

/**
 * Plays one movie of a movie gallery, with the standard media controls.
 */
public class GMMediaMovieController {

	private GMContentActivity activity;

	public GMMediaMovieController(GMContentActivity activity) {
		this.activity = activity;
	}

	/**
	 * The returned view starts playing the movie's uri at once.
	 */
	public View getView(GMMediaMovie movie) {
		VideoView videoView = new VideoView(activity);
		MediaController mediaController = new MediaController(activity);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(movie.getUri()));
		videoView.start();
		return videoView;
	}
}
