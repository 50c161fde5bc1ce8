/*
 * Pairs one mail address of a contact with the key that labels it. Both are stored as the strings
 * passed and are returned unchanged by the getters.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import java.io.Serializable;

/**
 * 
 * Mail address of a contact, labelled by a key
 */
public class GMContactMail implements Serializable{

	private static final long serialVersionUID = -931587305200295989L;
	private String adress;
	private String key;

	public GMContactMail(String adress, String key){

		this.adress = adress;
		this.key = key;
	}

	public String getAdress(){
		return this.adress;
	}

	public String getKey(){
		return this.key;
	}

}
