/*
 * Builds the detail view of one contact. It inflates the layout named by GMConfigLoader, finds
 * child views by tag and fills the title, text, header, description and thumbnail. It then adds
 * one row per postal address, phone, mail, web and other entry. Most tagged views are optional and
 * skipped when the layout lacks them, but the title view and both views of each phone, mail, web
 * and other row are required. getView must run before any prepare method, because it sets the
 * inflater and container they use.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.lib.ImageLoader;
import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContact;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactMail;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactOther;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactPhone;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactPostalAdress;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactWeb;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigLoader;

import java.util.ArrayList;

public class GMContactController 
{	
	private GMContentActivity activity;	
	/**
	 * Used only as the parent for inflation; views are inflated with attachToRoot false, so
	 * nothing is added to it here.
	 */
	private LinearLayout container;		
	private LayoutInflater inflater;
	private GMConfigLoader configLoader;

	
	public GMContactController(GMContentActivity activity)
	{		
		this.activity = activity;
		// Taken from the application context, so the loader does not hold this activity.
		this.configLoader = GMConfigLoader.getInstance(activity.getApplicationContext());
	}
	
	public View getView(ArrayList<GMBaseAdapter> contacts, int position, LinearLayout container) 
	{
		this.container = container;
		
		// position must be a valid index and that entry must be a GMContact, or the cast fails.
		GMContact contact = (GMContact)contacts.get(position);

		inflater = LayoutInflater.from(activity);
		
		return prepareContact(contact);
	}	
				
	private View prepareContact(GMContact contact)
	{						
		// The returned view is not attached; the caller adds it.
		View view = inflater.inflate(configLoader.getGMContactView(), container, false);					
					
		TextView tvTitle = (TextView)view.findViewWithTag("tag-contact-title");
		tvTitle.setText(contact.getTitle());
		
		String text = contact.getText();
		
		TextView tvText = (TextView)view.findViewWithTag("tag-contact-text");
		if(tvText != null)
		{
			// A null or empty text hides the view; anything else is rendered as HTML.
			if(text != null && !text.equals(""))
			{
				tvText.setText(Html.fromHtml(text));
				tvText.setVisibility(View.VISIBLE);
			}
			else
			{
				tvText.setVisibility(View.GONE);
			}
		}
		
		TextView tvHeader = (TextView)view.findViewWithTag("tag-contact-header");
		if(tvHeader != null)
		{
			// matches("") is true only for the empty string, so this is an emptiness test.
			if(contact.getHeader() != null && !contact.getHeader().matches(""))
			{
				tvHeader.setText(contact.getHeader());
				tvHeader.setVisibility(View.VISIBLE);
			}
			else
				tvHeader.setVisibility(View.GONE);	
		}	
				
		TextView tvDescription = (TextView)view.findViewWithTag("tag-contact-description");
		if(tvDescription != null)
		{
			// getDescription is used without a null check, so it must not return null. An empty
			// description hides the view.
			if(contact.getDescription().matches(""))
			{
				tvDescription.setVisibility(View.GONE);
			}
			else
			{
				tvDescription.setText(contact.getDescription());
				tvDescription.setVisibility(View.VISIBLE);				
			}
		}
		
		CustomImageView thumb = (CustomImageView)view.findViewWithTag("tag-contact-thumb");
		if(thumb != null)
		{	
			if(contact.getThumbUri().matches(""))
			{
				// Resource 0 clears any image when there is no thumbnail address.
				thumb.setImageResource(0);
			}
			else
			{
				ImageLoader.getInstance(activity).displayImage(contact.getThumbUri(), thumb);
			}				
		}
		
		LinearLayout postal = (LinearLayout)view.findViewWithTag("tag-contact-postal-list");
		if(postal != null)
		{
			// A null list hides the whole section, while an empty list leaves it visible with no
			// rows. The four lists below follow the same rule.
			if(contact.getContactPostalAdresses() != null)
			{
				for(GMContactPostalAdress postalAdress : contact.getContactPostalAdresses())
					postal.addView(preparePostal(postalAdress, postal));
			}
			else
			{
				postal.setVisibility(View.GONE);
			}
		}
		
		LinearLayout phone = (LinearLayout)view.findViewWithTag("tag-contact-phone-list");
		if(phone != null)
		{
			if(contact.getContactPhones() != null)
			{
				for(GMContactPhone number : contact.getContactPhones())
					phone.addView(preparePhone(number, phone));
			}
			else
			{
				phone.setVisibility(View.GONE);
			}
		}
		
		LinearLayout mail = (LinearLayout)view.findViewWithTag("tag-contact-mail-list");
		if(mail != null)
		{
			if(contact.getContactMails() != null)
			{
				for(GMContactMail contactMail : contact.getContactMails())
					mail.addView(prepareMail(contactMail, mail));
			}
			else
			{
				mail.setVisibility(View.GONE);
			}
		}
		
		LinearLayout web = (LinearLayout)view.findViewWithTag("tag-contact-web-list");
		if(web != null)
		{
			if(contact.getContactWebs() != null)
			{
				for(GMContactWeb contactWeb : contact.getContactWebs())
					web.addView(prepareWeb(contactWeb, web));
			}
			else
			{
				web.setVisibility(View.GONE);
			}
		}
		
		LinearLayout other = (LinearLayout)view.findViewWithTag("tag-contact-other-list");
		if(other != null)
		{
			if(contact.getContactOthers() != null)
			{
				for(GMContactOther contactOther : contact.getContactOthers())
					other.addView(prepareOther(contactOther, other));
			}
			else
			{
				other.setVisibility(View.GONE);
			}
		}
						
		// Runs even when tvText was hidden above, and turns web addresses in its text into links.
		if(tvText != null)
			Linkify.addLinks(tvText, Linkify.WEB_URLS);
		return view;
	}
	
	/**
	 * Each address field whose view exists shows its value, or is hidden when the value is null or
	 * empty. The row is returned unattached for the caller to add to parent.
	 */
	public LinearLayout preparePostal(GMContactPostalAdress postalAdress, LinearLayout parent)
	{
		LinearLayout view = (LinearLayout)inflater.inflate(configLoader.getContactPostalRow(), parent, false);
		
		TextView key = (TextView)view.findViewWithTag("tag-postal-key");
		if(key != null)
		{
			if(postalAdress.getKey() != null && !postalAdress.getKey().matches(""))
				key.setText(postalAdress.getKey());
			else
				key.setVisibility(View.GONE);				
		}
		
		TextView country = (TextView)view.findViewWithTag("tag-postal-country");	
		if(country != null)
		{
			if(postalAdress.getCountry() != null && !postalAdress.getCountry().matches(""))
				country.setText(postalAdress.getCountry());
			else
				country.setVisibility(View.GONE);
		}
		
		TextView state = (TextView)view.findViewWithTag("tag-postal-state");
		if(state != null)
		{
			if(postalAdress.getState() != null && !postalAdress.getState().matches(""))
				state.setText(postalAdress.getState());
			else
				state.setVisibility(View.GONE);
		}
		
		TextView street = (TextView)view.findViewWithTag("tag-postal-street");
		if(street != null)
		{
			if(postalAdress.getStreet() != null && !postalAdress.getStreet().matches(""))
				street.setText(postalAdress.getStreet());
			else
				street.setVisibility(View.GONE);
		}
		
		TextView streetNumber = (TextView)view.findViewWithTag("tag-postal-street-number");
		if(streetNumber != null)
		{
			if(postalAdress.getStreetNumber() != null && !postalAdress.getStreetNumber().matches(""))
				streetNumber.setText(postalAdress.getStreetNumber());
			else
				streetNumber.setVisibility(View.GONE);
		}
		
		TextView town = (TextView)view.findViewWithTag("tag-postal-town");
		if(town != null)
		{
			if(postalAdress.getTown() != null && !postalAdress.getTown().matches(""))
				town.setText(postalAdress.getTown());
			else
				town.setVisibility(View.GONE);
		}
		
		TextView zipCode = (TextView)view.findViewWithTag("tag-postal-zip-code");
		if(zipCode != null)
		{
			if(postalAdress.getZipCode() != null && !postalAdress.getZipCode().matches(""))
				zipCode.setText(postalAdress.getZipCode());
			else
				zipCode.setVisibility(View.GONE);					
		}
				
		return view;
	}
	
	/**
	 * A null or empty number hides both the key and the number, so a key never shows on its own.
	 */
	public LinearLayout preparePhone(GMContactPhone number, LinearLayout parent)
	{
		LinearLayout line = (LinearLayout)inflater.inflate(configLoader.getContactPhoneRow(), parent, false);
		
		TextView key = (TextView)line.findViewWithTag("tag-phone-key");
		TextView num = (TextView)line.findViewWithTag("tag-phone-number");
		
		if(number.getNumber() != null && !number.getNumber().matches(""))
		{
			key.setText(number.getKey());
			num.setText(number.getNumber());
		}
		else
		{
			key.setVisibility(View.GONE);
			num.setVisibility(View.GONE);
		}
		
		return line;
	}
	
	/**
	 * Same rule as preparePhone, keyed on the mail address.
	 */
	public LinearLayout prepareMail(GMContactMail mail, LinearLayout parent)
	{
		LinearLayout line = (LinearLayout)inflater.inflate(configLoader.getContactMailRow(), parent, false);
		
		TextView key = (TextView)line.findViewWithTag("tag-mail-key");
		TextView adress = (TextView)line.findViewWithTag("tag-mail-adress");
		
		if(mail.getAdress() != null && !mail.getAdress().matches(""))
		{
			key.setText(mail.getKey());
			adress.setText(mail.getAdress());
		}
		else
		{
			key.setVisibility(View.GONE);
			adress.setVisibility(View.GONE);
		}
		
		return line;
	}
	
	/**
	 * Same rule as preparePhone, keyed on the URI.
	 */
	public LinearLayout prepareWeb(GMContactWeb web, LinearLayout parent)
	{
		LinearLayout line = (LinearLayout)inflater.inflate(configLoader.getContactWebRow(), parent, false);
		
		TextView key = (TextView)line.findViewWithTag("tag-web-key");
		TextView uri = (TextView)line.findViewWithTag("tag-web-uri");
		
		if(web.getURI() != null && !web.getURI().matches(""))
		{
			key.setText(web.getKey());
			uri.setText(web.getURI());
		}
		else
		{
			key.setVisibility(View.GONE);
			uri.setVisibility(View.GONE);
		}
		
		return line;
	}
	
	/**
	 * Same rule as preparePhone, keyed on the value.
	 */
	public LinearLayout prepareOther(GMContactOther other, LinearLayout parent)
	{
		LinearLayout line = (LinearLayout)inflater.inflate(configLoader.getContactOtherRow(), parent, false);
		
		TextView key = (TextView)line.findViewWithTag("tag-other-key");
		TextView value = (TextView)line.findViewWithTag("tag-other-value");
		
		if(other.getValue() != null && !other.getValue().matches(""))
		{
			key.setText(other.getKey());
			value.setText(other.getValue());
		}
		else
		{
			key.setVisibility(View.GONE);
			value.setVisibility(View.GONE);
		}
		
		return line;
	}
	
}
