/*
 * A gallery that holds only images, since addImage is its only way to add items. They are kept in
 * call order.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

/**
 * 
 * Gallery of images (content type 3)
 */
public class GMPhotoGallery extends GMGalleryBase{

	private static final long serialVersionUID = -357211309121904522L;

	public GMPhotoGallery(String ID, String title, String description, String header){

		super(ID, title, description, header);
	}

	public void addImage(GMMediaImage image){
		this.contents.add(image);
	}

}
