/*
 * Stores one postal address of a contact as seven separate strings, including the label key. They
 * are kept as passed, without checks, and each has a getter that returns it unchanged.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import java.io.Serializable;

/**
 * 
 * Postal address of a contact, labelled by a key
 */
public class GMContactPostalAdress implements Serializable{

	private static final long serialVersionUID = 5626167440089678328L;
	private String country;
	private String state;
	private String street;
	private String streetNumber;
	private String town;
	private String zipCode;
	private String key;

	/**
	 * The parameters come in the order country, state, street, streetNumber, town, zipCode, key.
	 * Callers must match this order exactly, since all seven are strings and swapping two of them
	 * still compiles.
	 */
	public GMContactPostalAdress(String country, String state, String street, String streetNumber, String town, String zipCode, String key){

		this.country = country;
		this.state = state;
		this.street = street;
		this.streetNumber = streetNumber;
		this.town = town;
		this.zipCode = zipCode;
		this.key = key;
	}

	public String getCountry(){
		return this.country;
	}

	public String getState(){
		return this.state;
	}

	public String getStreet(){
		return this.street;
	}

	public String getStreetNumber(){
		return this.streetNumber;
	}

	public String getTown(){
		return this.town;
	}

	public String getZipCode(){
		return this.zipCode;
	}

	public String getKey(){
		return this.key;
	}

}
