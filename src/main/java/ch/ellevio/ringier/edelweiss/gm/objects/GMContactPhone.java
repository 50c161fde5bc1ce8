/*
 * Pairs one phone number of a contact with its label key. Because the number is kept as a string,
 * its formatting, leading zeros and plus sign survive as given.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import java.io.Serializable;

/**
 * 
 * Phone number of a contact, labelled by a key
 */
public class GMContactPhone implements Serializable{

	private static final long serialVersionUID = 4211474043301650016L;
	private String number;
	private String key;

	public GMContactPhone(String number, String key){

		this.number = number;
		this.key = key;
	}

	public String getNumber(){
		return this.number;
	}

	public String getKey(){
		return this.key;
	}

}
