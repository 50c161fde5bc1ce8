/*
 * Pairs any other value of a contact with its label key. Both are kept as the strings passed and
 * are returned unchanged by the getters.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import java.io.Serializable;

/**
 * 
 * Any other value of a contact, labelled by a key
 */
public class GMContactOther implements Serializable{

	private static final long serialVersionUID = 2142676769008021633L;
	private String value;
	private String key;

	public GMContactOther(String value, String key){

		this.value = value;
		this.key = key;
	}

	public String getValue(){
		return this.value;
	}

	public String getKey(){
		return this.key;
	}

}
