/*
 * Holds the settings of one top-level category on top of the base category data handed to the
 * parent constructor. GMCategoriesLoader builds each instance from one parsed XML entry, then sets
 * the order-by-date flag and the optional screen class through setters, since the constructor
 * takes neither. GMActivityPreparator reads the custom class and the path to build the intent that
 * opens the category, and the object itself travels inside that intent as an extra.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

public class GMTopCategory extends GMCategory {

    private static final long serialVersionUID = 2267085945362135622L;

    private String path;
    private boolean displayHM;
    private String rootName;
    /**
     * Layout resource ids indexed by role as GMCategoriesLoader fills them: 0 banner, 1 to 3 the
     * category row with its alternate and first rows, 4 to 6 the same for item rows, 8 the section
     * row; 0 means no layout.
     */
    private int[] layouts;
    private String advertisement;
    /**
     * Column counts per row kind, 0 to 2 for category rows and 4 to 7 for item rows, parsed from
     * dash-separated strings such as "2-3".
     */
    private int[] numbInRow;
    private boolean displayAsSections;
    private int numBySections;
    private String templateName;
    private boolean displaySearch;
    private boolean loggedContent;
    private String dateFormat;
    private boolean skipSubMenu;
    /**
     * Screen class opened instead of the default list activity; null keeps the default. It is set
     * only through setCustomClass.
     */
    private Class<?> cls = null;
    private boolean orderByDate;

    public GMTopCategory() {
    }

    public GMTopCategory(String ID, String title, String rootName, String description, int order, String parent,
                         int cType, String path, boolean displayHM, int[] layouts, String advertisement, int[] numbInRow,
                         boolean displayAsSections, int numBySections, String templateName, boolean displaySearch,
                         boolean loggedContent, String dateFormat, boolean skipSubMenu) {
        // The six base values go to GMCategory; everything after parent and cType is stored here.
        super(ID, title, description, order, parent, cType);
        this.path = path;
        this.displayHM = displayHM;
        this.rootName = rootName;
        this.layouts = layouts;
        this.advertisement = advertisement;
        this.numbInRow = numbInRow;
        this.displayAsSections = displayAsSections;
        this.numBySections = numBySections;
        this.templateName = templateName;
        this.displaySearch = displaySearch;
        this.loggedContent = loggedContent;
        this.dateFormat = dateFormat;
        this.skipSubMenu = skipSubMenu;
    }

    public String getPath() {
        return path;
    }

    public String getRootName() {
        return rootName;
    }

    public boolean getDisplayHM() {
        return displayHM;
    }

    /**
     * Returns the stored array itself, not a copy, so edits made by the caller change this
     * category.
     */
    public int[] getLayouts() {
        return layouts;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public int[] getNumbInRow() {
        return numbInRow;
    }

    public boolean getDisplayAsSections() {
        return displayAsSections;
    }

    public int getNumBySections() {
        return numBySections;
    }

    public String getTemplateName() {
        return templateName;
    }

    public boolean getDisplaySearch() {
        return displaySearch;
    }

    public boolean getLoggedContent() {
        return loggedContent;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public boolean getSkipSubMenu() {
        return skipSubMenu;
    }

    public Class<?> getCustomClass() {
        return cls;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayHM(boolean displayHM) {
        this.displayHM = displayHM;
    }

    public void setLayouts(int[] layouts) {
        this.layouts = layouts;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public void setNumbInRow(int[] numbInRow) {
        this.numbInRow = numbInRow;
    }

    public void setDisplayAsSections(boolean displayAsSections) {
        this.displayAsSections = displayAsSections;
    }

    public void setNumBySections(int numBySections) {
        this.numBySections = numBySections;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setDisplaySearch(boolean displaySearch) {
        this.displaySearch = displaySearch;
    }

    public void setLoggedContent(boolean loggedContent) {
        this.loggedContent = loggedContent;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setSkipSubMenu(boolean skipSubMenu) {
        this.skipSubMenu = skipSubMenu;
    }

    public boolean isOrderByDate() {
        return orderByDate;
    }

    public void setOrderByDate(boolean orderByDate) {
        this.orderByDate = orderByDate;
    }

    public void setCustomClass(Class<?> cls) {
        this.cls = cls;
    }

    @Override
    public String toString() {
        // Only ID and title are printed; the other settings are left out.
        return "ID: " + super.getID() + ", Title: " + super.getTitle();
    }

}
