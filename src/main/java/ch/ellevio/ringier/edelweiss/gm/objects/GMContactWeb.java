/*
 * Pairs one web address of a contact with its label key. Both are stored as the strings passed and
 * are returned unchanged by the getters.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import java.io.Serializable;

/**
 * 
 * Web address of a contact, labelled by a key
 */
public class GMContactWeb implements Serializable{

	private static final long serialVersionUID = -6513824940591935889L;
	private String URI;
	private String key;

	public GMContactWeb(String URI, String key){

		this.URI = URI;
		this.key = key;
	}

	public String getURI(){
		return this.URI;
	}

	public String getKey(){
		return this.key;
	}

}
