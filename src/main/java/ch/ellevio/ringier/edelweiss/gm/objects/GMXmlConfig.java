/*
 * Holds the raw values of one category entry read from the categories XML resource, before
 * GMCategoriesLoader turns them into a GMTopCategory. Several fields are packed strings that the
 * loader splits: languages and names by "-" in matching order, format by "#" around a language
 * code, and the row counts by "-". Fields the parser does not set keep the defaults given here.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

public class GMXmlConfig {

	private String rootName;
	private String format;
	/**
	 * Dash-separated language codes such as "de-fr"; position i selects entry i of names.
	 */
	private String languages;
	private String names;
	private boolean displayHM = false;
	private String advertisement = "";
	/**
	 * Category columns per row as one to three dash-separated numbers; "1-1-1" gives one column
	 * for every category row kind.
	 */
	private String catNumInRow = "1-1-1";
	private String itemsNumbInRow = "1-1-1";
	private boolean displayAsSection = true;
	/**
	 * Section size as a byte, copied into the int numBySections of GMTopCategory.
	 */
	private byte numBySection = 3;
	private boolean webWithLocalStyle = false;
	/**
	 * Fully qualified class name loaded with Class.forName; null or empty keeps the default list
	 * screen.
	 */
	private String customClassName;
	private boolean searchActivated = false;
	private boolean loggedContent = false;
	private String dateFormat = "dd.MM.yyyy, HH:mm";
	private boolean skipSubMenu = false;
	private String templateName = null;
	private boolean orderByDate = false;

	public String getRootName() {
		return rootName;
	}
	public void setRootName(String rootName) {
		this.rootName = rootName;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getLanguages() {
		return languages;
	}
	public void setLanguages(String languages) {
		this.languages = languages;
	}
	public String getNames() {
		return names;
	}
	public void setNames(String names) {
		this.names = names;
	}
	public boolean isDisplayHM() {
		return displayHM;
	}
	public void setDisplayHM(boolean displayHM) {
		this.displayHM = displayHM;
	}
	public String getAdvertisement() {
		return advertisement;
	}
	public void setAdvertisement(String advertisement) {
		this.advertisement = advertisement;
	}
	public String getCatNumInRow() {
		return catNumInRow;
	}
	public void setCatNumInRow(String catNumInRow) {
		this.catNumInRow = catNumInRow;
	}
	public String getItemsNumbInRow() {
		return itemsNumbInRow;
	}
	public void setItemsNumbInRow(String itemsNumbInRow) {
		this.itemsNumbInRow = itemsNumbInRow;
	}
	public boolean isDisplayAsSection() {
		return displayAsSection;
	}
	public void setDisplayAsSection(boolean displayAsSection) {
		this.displayAsSection = displayAsSection;
	}
	public byte getNumBySection() {
		return numBySection;
	}
	public void setNumBySection(byte numBySection) {
		this.numBySection = numBySection;
	}
	public boolean isWebWithLocalStyle() {
		return webWithLocalStyle;
	}
	public void setWebWithLocalStyle(boolean webWithLocalStyle) {
		this.webWithLocalStyle = webWithLocalStyle;
	}
	public boolean isSearchActivated() {
		return searchActivated;
	}
	public void setSearchActivated(boolean searchActivated) {
		this.searchActivated = searchActivated;
	}
	public boolean isLoggedContent() {
		return loggedContent;
	}
	public void setLoggedContent(boolean loggedContent) {
		this.loggedContent = loggedContent;
	}
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public boolean isSkipSubMenu() {
		return skipSubMenu;
	}
	public void setSkipSubMenu(boolean skipSubMenu) {
		this.skipSubMenu = skipSubMenu;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public String getCustomClassName() {
		return customClassName;
	}
	public void setCustomClassName(String customClassName) {
		this.customClassName = customClassName;
	}
	public boolean isOrderByDate() {
		return orderByDate;
	}
	public void setOrderByDate(boolean orderByDate) {
		this.orderByDate = orderByDate;
	}
		
	
}
