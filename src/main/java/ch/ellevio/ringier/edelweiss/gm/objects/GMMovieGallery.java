/*
 * A gallery that holds only movies, since addMovie is its only way to add items. They are kept in
 * call order.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

/**
 * 
 * Gallery of movies (content type 4)
 */
public class GMMovieGallery extends GMGalleryBase{

	private static final long serialVersionUID = 7504279440246170864L;

	public GMMovieGallery(String ID, String title, String description, String header){

		super(ID, title, description, header);
	}

	public void addMovie(GMMediaMovie movie){
		this.contents.add(movie);
	}

}
