/*
 * Groups one contact's texts with six lists of sub-entries: postal addresses, phones, mails, web
 * sites, GPS positions and other values. Each list has its own add method, which appends in call
 * order. A list is created only on its first add, so a getter returns null, not an empty list, for
 * a kind that was never added, and callers must check for null. As a GMBaseAdapter the contact
 * shows its title and description, and an empty string for both images.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Contact entry with its texts and its lists of postal addresses, phones, mails, web sites, GPS
 * positions and other values
 */
public class GMContact implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = -549846814259231320L;
	private String ID;
	private String title;
	private String description;
	private String date;
	private String header;
	private String text;
	/**
	 * Each list stays null until its first add, so a null list means the contact has no entry of
	 * that kind.
	 */
	private ArrayList<GMContactPostalAdress> contactPostalAdresses = null;
	private ArrayList<GMContactPhone> contactPhones = null;
	private ArrayList<GMContactMail> contactMails = null;
	private ArrayList<GMContactWeb> contactWebs = null;
	private ArrayList<GMContactGPS> contactGPS = null;
	private ArrayList<GMContactOther> contactOthers = null;

	/**
	 * Stores the texts exactly as passed. No list is created here, so only the add methods bring a
	 * list into being.
	 */
	public GMContact(String ID, String title, String description, String date, String header, String text){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.date = date;
		this.header = header;
		this.text = text;
	}

	public String getTitle(){
		return this.title;
	}

	public String getDescription(){
		return this.description;
	}

	public String getDate(){
		return this.date;
	}

	public String getHeader(){
		return this.header;
	}

	public String getText(){
		return this.text;
	}

	/**
	 * Contacts carry no thumbnail (the parser does not keep the thumb of the feed), so this is
	 * always "".
	 */
	public String getThumbUri(){
		return "";
	}

	/**
	 * Returns the stored list itself, so a change the caller makes shows in the contact.
	 */
	public ArrayList<GMContactPostalAdress> getContactPostalAdresses(){
		return this.contactPostalAdresses;
	}

	public ArrayList<GMContactPhone> getContactPhones(){
		return this.contactPhones;
	}

	public ArrayList<GMContactMail> getContactMails(){
		return this.contactMails;
	}

	public ArrayList<GMContactWeb> getContactWebs(){
		return this.contactWebs;
	}

	public ArrayList<GMContactOther> getContactOthers(){
		return this.contactOthers;
	}

	/**
	 * Creates the list on the first call and then appends. A null argument is appended like any
	 * other entry.
	 */
	public void addContactPostalAdresses(GMContactPostalAdress postalAdress){
		if(this.contactPostalAdresses == null){
			this.contactPostalAdresses = new ArrayList<GMContactPostalAdress>();
		}
		this.contactPostalAdresses.add(postalAdress);
	}

	public void addContactPhone(GMContactPhone phone){
		if(this.contactPhones == null){
			this.contactPhones = new ArrayList<GMContactPhone>();
		}
		this.contactPhones.add(phone);
	}

	public void addContactMail(GMContactMail mail){
		if(this.contactMails == null){
			this.contactMails = new ArrayList<GMContactMail>();
		}
		this.contactMails.add(mail);
	}

	public void addContactWeb(GMContactWeb web){
		if(this.contactWebs == null){
			this.contactWebs = new ArrayList<GMContactWeb>();
		}
		this.contactWebs.add(web);
	}

	public void addContactGPS(GMContactGPS gps){
		if(this.contactGPS == null){
			this.contactGPS = new ArrayList<GMContactGPS>();
		}
		this.contactGPS.add(gps);
	}

	public void addContactOther(GMContactOther other){
		if(this.contactOthers == null){
			this.contactOthers = new ArrayList<GMContactOther>();
		}
		this.contactOthers.add(other);
	}

	@Override
	public String getAdapterTitle(){
		return this.title;
	}

	@Override
	public String getAdapterText(){
		return this.description;
	}

	@Override
	public String getAdapterImageUrl(){
		// Goes through getThumbUri, so both image getters give "" for every contact.
		return getThumbUri();
	}

	@Override
	public String getAdapterBigImageUrl(){
		return getThumbUri();
	}

}
