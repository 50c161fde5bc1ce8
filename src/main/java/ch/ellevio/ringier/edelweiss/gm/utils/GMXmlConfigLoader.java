/*
 * Parses a config XML stream into one GMXmlConfig per category element, using a pull parser that
 * walks the tree by recursive descent. parse positions the parser on the root config tag,
 * readConfigTag collects categories, and readElementCategory hands the info, list and content
 * sections to their own readers, which fill one shared object. Every reader starts on its
 * element's start tag and returns on its end tag, so the caller's loop can advance past it;
 * unknown elements are consumed whole by skip. Leaf values are read as text, as true/false flags
 * or as a byte.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.util.Xml;

import ch.ellevio.ringier.edelweiss.gm.objects.GMXmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GMXmlConfigLoader {

	// We don't use namespaces
	private static final String ns = null;

	/**
	 * Parse the XML document into List of categories object 
	 */
	public List<GMXmlConfig> parse(InputStream in)
			throws XmlPullParserException, IOException {
		// The stream is closed in the finally block whether parsing succeeds or throws, so it
		// cannot be read again afterwards.
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			// nextTag skips the prolog and whitespace to the first start tag, which readConfigTag
			// then requires to be config.
			parser.nextTag();
			return readConfigTag(parser);
		} finally {
			in.close();
		}
	}

	private List<GMXmlConfig> readConfigTag(XmlPullParser parser) throws XmlPullParserException, IOException {

		List<GMXmlConfig> entries = new ArrayList<GMXmlConfig>();
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_CONFIG);
		// Each iteration reads one child and leaves the parser on that child's end tag, so the
		// loop ends only at config's own end tag; text and other events between children are
		// ignored.
		while (parser.next() != XmlPullParser.END_TAG ) {
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;

			// Each category element yields a new entry, in document order; other children of
			// config are skipped.
			if(parser.getName().equals(XMLTag.TAG_CATEGORY))
				entries.add(readElementCategory(parser));
			else
				skip(parser);		// this is for TAG not known.
		}
		parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_CONFIG);

		return entries;
	}

	private GMXmlConfig readElementCategory(XmlPullParser parser) throws XmlPullParserException, IOException {

		GMXmlConfig xmlCat = new GMXmlConfig();
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_CATEGORY);
		
		while (parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			
			String name = parser.getName();
			// Sections may appear in any order or repeat; all write into the same object, so a
			// later section's value for a field overrides an earlier one.
			if( name.equals(XMLTag.TAG_INFO))
				xmlCat = readElementInfo(parser, xmlCat);
			else if(name.equals(XMLTag.TAG_LIST))
				xmlCat = readElementList(parser, xmlCat);
			else if(name.equals(XMLTag.TAG_CONTENT))
				xmlCat = readElementContent(parser, xmlCat);
			else skip(parser);
		}

		// require throws XmlPullParserException if the loop stopped on any end tag other than
		// category's.
		parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_CATEGORY);

		return xmlCat;
	}
	
	private GMXmlConfig readElementInfo(XmlPullParser parser, GMXmlConfig xmlCat) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_INFO);

		while (parser.next() != XmlPullParser.END_TAG ) {
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;

			String name = parser.getName();
			if( name.equals(XMLTag.TAG_ROOT_NAME))
				xmlCat.setRootName(readText(parser));
			else if(name.equals(XMLTag.TAG_FEED))
				xmlCat.setFormat(readText(parser));
			else if( name.equals(XMLTag.TAG_LANGUAGE))
				xmlCat.setLanguages(readText(parser));
			else if( name.equals(XMLTag.TAG_NAMES))
				xmlCat.setNames(readText(parser));
			else if( name.equals(XMLTag.TAG_DISPLAY_HM))
				xmlCat.setDisplayHM(readValue(parser));
			else if(name.equals(XMLTag.TAG_CUSTOM_CLASS_NAME))
				xmlCat.setCustomClassName(readText(parser));
			else skip(parser);		// this is for TAG not known.		
		}
		parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_INFO);

		return xmlCat;
	}

	private GMXmlConfig readElementList(XmlPullParser parser, GMXmlConfig xmlCat) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_LIST);

		while (parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;

			String name = parser.getName();
			if(name.equals(XMLTag.TAG_CAT_NUMB_IN_ROW))
				xmlCat.setCatNumInRow(readText(parser));
			else if(name.equals(XMLTag.TAG_ITEM_NUMB_IN_ROW))
				xmlCat.setItemsNumbInRow(readText(parser));			
			else if(name.equals(XMLTag.TAG_DISPLAY_AS_SECTION))
				xmlCat.setDisplayAsSection(readValue(parser));
			else if(name.equals(XMLTag.TAG_NUM_BY_SECTION))
				xmlCat.setNumBySection(readNumber(parser));
			else if(name.equals(XMLTag.TAG_SEARCH_ACTIVATED))
				xmlCat.setSearchActivated(readValue(parser));
			else if(name.equals(XMLTag.TAG_SKIP_SUBMENU))
				xmlCat.setSkipSubMenu(readValue(parser));
			else if(name.equals(XMLTag.TAG_ADVERTISEMENT))
				xmlCat.setAdvertisement(readText(parser));
			else if(name.equals(XMLTag.TAG_ORDERBYDATE))
				xmlCat.setOrderByDate(readValue(parser));
			else skip(parser);		// this is for TAG not known.
		}

		parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_LIST);

		return xmlCat;
	}

	private GMXmlConfig readElementContent(XmlPullParser parser, GMXmlConfig xmlCat) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_CONTENT);

		while (parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;

			String name = parser.getName();
			if(name.equals(XMLTag.TAG_WEB_LOCAL_STYLE))
				xmlCat.setWebWithLocalStyle(readValue(parser));
			else if(name.equals(XMLTag.TAG_LOGGED_CONTENT))
				xmlCat.setLoggedContent(readValue(parser));
			else if(name.equals(XMLTag.TAG_DATE_FORMAT))
				xmlCat.setDateFormat(readText(parser));
			else if(name.equals(XMLTag.TAG_TEMPLATE_NAME))
				xmlCat.setTemplateName(readText(parser));
			else skip(parser);
		}

		parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_CONTENT);

		return xmlCat;
	}

	/**
	 * extract the value from the xml
	 */
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		// On an empty element next returns END_TAG, so the result stays empty and the parser
		// already sits on the end tag; with text, nextTag moves it there, which keeps the callers'
		// loops in step.
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag(); 
		}
		return result;
	}

	/**
	 * extract the value from the xml
	 */
	private boolean readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag(); 
		}
		// The flag is true only for text exactly equal to true: True, surrounding spaces or an
		// empty element all give false.
		return result.matches("true");
	}

	/**
	 * extract the value from the xml
	 */
	private byte readNumber(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag(); 
		}
		// Byte.valueOf throws NumberFormatException for an empty element, non-numeric text or a
		// value outside -128 to 127, such as 200, and the exception propagates out of parse.
		return Byte.valueOf(result);
	}

	/**
	 * Skip an unknown tag, including all of its sub XML tags.
	 */
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}

		// Depth counts open elements; for <a><b/></a> started on a it goes 1, 2, 1, 0, stopping on
		// a's end tag just as the other readers do.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

	/**
	 * XML Tag definition 
	 */
	private static class XMLTag {
		/**
		 * Indented constants are the children of the section tag above them: info, list and
		 * content.
		 */
		public static final String TAG_CONFIG = "config";
		public static final String TAG_CATEGORY = "category";
		public static final String TAG_INFO = "info";
			public static final String TAG_ROOT_NAME = "rootName";  
			public static final String TAG_FEED = "feedPath"; 
			public static final String TAG_LANGUAGE = "languages";
			public static final String TAG_NAMES = "names";
			public static final String TAG_DISPLAY_HM = "displayHM";
			public static final String TAG_CUSTOM_CLASS_NAME = "customClass"; 
		public static final String TAG_LIST = "list";
			public static final String TAG_CAT_NUMB_IN_ROW = "catNumbInRow";
			public static final String TAG_ITEM_NUMB_IN_ROW = "itemsNumbInRow";
			public static final String TAG_DISPLAY_AS_SECTION = "displayAsSections";
			public static final String TAG_NUM_BY_SECTION = "numBySections";
			public static final String TAG_SEARCH_ACTIVATED = "searchActivated";
			public static final String TAG_SKIP_SUBMENU = "skipSubmenu";
			public static final String TAG_ADVERTISEMENT = "advertisement";
			public static final String TAG_ORDERBYDATE = "orderByDate";
		public static final String TAG_CONTENT = "content";
			public static final String TAG_WEB_LOCAL_STYLE = "webWithLocalStyle"; 
			public static final String TAG_LOGGED_CONTENT = "loggedContent";
			public static final String TAG_DATE_FORMAT = "dateFormat";
			public static final String TAG_TEMPLATE_NAME = "templateName";
	}

}
