/*
 * Builds the application's top categories from the raw resource named categories. The XML is
 * parsed into GMXmlConfig entries, and each entry becomes a GMTopCategory whose title and URL
 * follow the device language, whose layouts are resource ids found by the entry's root name, and
 * whose column counts come from dash-separated strings. The singleton keeps the context of its
 * first getInstance call and caches the built list in a static field, so the resource is parsed
 * once per process.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.content.Context;
import android.content.res.Resources;

import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMXmlConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class GMCategoriesLoader {

    private static GMCategoriesLoader mInstance;
    private static ArrayList<GMTopCategory> mAppCategories;
    private static Context context;

    private GMCategoriesLoader(Context applicationContext) {

        context = applicationContext;
    }

    public static GMCategoriesLoader getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new GMCategoriesLoader(context);
        }

        return mInstance;
    }

    public ArrayList<GMTopCategory> getApplicationCategories() {

        // A null result is not cached as such: mAppCategories stays null and the next call parses
        // again.
        if (mAppCategories == null) {
            mAppCategories = createCategoryFromResource();
        }

        return mAppCategories;
    }

    public String toString() {

        return "GMCategoriesLoader - " + mAppCategories.size() + " application categories";
    }

    public ArrayList<GMTopCategory> createCategoryFromResource() {
        ArrayList<GMTopCategory> topCategoriesList = new ArrayList<GMTopCategory>();

        //Initializes base configuration
        GMConfigLoader.getInstance(context);
        GMXmlConfigLoader xmlLoader = new GMXmlConfigLoader();
        // getIdentifier returns 0 when no such resource exists; openRawResource then throws
        // NotFoundException, which is caught below and leaves the list null.
        int idRes = context.getResources().getIdentifier("categories", "raw", context.getPackageName());
        List<GMXmlConfig> xmlRessList = null;
        try {
            xmlRessList = xmlLoader.parse(context.getResources().openRawResource(idRes));
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        String phoneLang = Locale.getDefault().getLanguage();

        if (xmlRessList == null) {
            topCategoriesList = null;
        } else {
            // Counter used as the category ID, so the first entry gets "0", the ID
            // GMActivityPreparator treats as home; as a byte it wraps to -128 after 127.
            byte catNumber = 0;
            for (GMXmlConfig xmlRess : xmlRessList) {
                String[] langTemp = xmlRess.getLanguages().split("-");
                ArrayList<String> lang = new ArrayList<String>(Arrays.asList(langTemp));

                String[] path = xmlRess.getFormat().split("#");
                String url = "";
                // Example: languages "de-fr" with device language "fr" gives search 1, so the
                // title is names[1] and format "base#.xml" becomes "basefr.xml".
                int search = lang.indexOf(phoneLang);

                if (search >= 0) {

                    if (path.length > 1)
                        url = path[0] + phoneLang + path[1];

                    else {
                        if (path[0].startsWith("http://") || path[0].startsWith("https://")) {
                            url = path[0];
                        }
                    }
                } else {
                    // Here the device language is not listed, so search is -1 again and falls back
                    // to 0, the first listed language and name.
                    search = lang.indexOf(phoneLang);

                    if (search == -1) {
                        search = 0;
                    }

                    if (path.length > 1)
                        url = path[0] + lang.get(search) + path[1];

                    else {
                        if (path[0].startsWith("http://") || path[0].startsWith("https://")) {
                            url = path[0];
                        }
                    }
                }

                String customClassName = xmlRess.getCustomClassName();

                // names must have at least search+1 parts, matching languages, or the index below
                // throws.
                String[] names = xmlRess.getNames().split("-");

                // Fixed base values: empty description, order 0, parent "0" and type 1.
                GMTopCategory topCategory = new GMTopCategory(String.valueOf(catNumber),
                        names[search], xmlRess.getRootName(), "", 0, "0", 1, url,
                        xmlRess.isDisplayHM(),
                        getLayouts(xmlRess.getRootName()), xmlRess.getAdvertisement(),
                        getNumbInRow(xmlRess.getCatNumInRow(),
                                xmlRess.getItemsNumbInRow()),
                        xmlRess.isDisplayAsSection(), xmlRess.getNumBySection(), xmlRess.getTemplateName(),
                        xmlRess.isSearchActivated(), xmlRess.isLoggedContent(), xmlRess.getDateFormat(),
                        xmlRess.isSkipSubMenu());

                topCategory.setOrderByDate(xmlRess.isOrderByDate());
                if (customClassName != null && !customClassName.equals("")) {

                    Class<?> cls = null;

                    try {
                        // If the class is not found, cls stays null and the category falls back to
                        // the default list screen.
                        cls = Class.forName(customClassName);

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    topCategory.setCustomClass(cls);

                }

                topCategoriesList.add(topCategory);

                catNumber++;
            }
        }

        return topCategoriesList;
    }

    private int[] getLayouts(String rootName) {

        Resources resources = context.getResources();

        // Example for rootName "news": looks up news_banner, news_cat_row, news_cat_row_pair and
        // so on among the layout resources.
        int layoutBanner = resources.getIdentifier(rootName + "_banner", "layout", context.getPackageName());
        int layoutCatRow = resources.getIdentifier(rootName + "_cat_row", "layout", context.getPackageName());
        int layoutCatRowPair = resources.getIdentifier(rootName + "_cat_row" + "_pair", "layout",
                context.getPackageName());
        int layoutCatRowFirst = resources.getIdentifier(rootName + "_cat_row" + "_first", "layout",
                context.getPackageName());
        int layoutItemsRow = resources.getIdentifier(rootName + "_items_row", "layout", context.getPackageName());
        int layoutItemsRowPair = resources.getIdentifier(rootName + "_items_row" + "_pair", "layout",
                context.getPackageName());
        int layoutItemsRowFirst = resources.getIdentifier(rootName + "_items_row" + "_first", "layout",
                context.getPackageName());
        int layoutSectionRow = resources.getIdentifier(rootName + "_section_row", "layout", context.getPackageName());

        int[] layouts = new int[9];
        layouts[0] = layoutBanner;
        layouts[1] = layoutCatRow;
        // Missing variants, id 0, fall back to the plain row of their kind, and a missing section
        // row falls back to the category row; slot 7 is left 0.
        layouts[2] = (layoutCatRowPair == 0) ? layoutCatRow : layoutCatRowPair;
        layouts[3] = (layoutCatRowFirst == 0) ? layoutCatRow : layoutCatRowFirst;
        layouts[4] = layoutItemsRow;
        layouts[5] = (layoutItemsRowPair == 0) ? layoutItemsRow : layoutItemsRowPair;
        layouts[6] = (layoutItemsRowFirst == 0) ? layoutItemsRow : layoutItemsRowFirst;
        layouts[8] = (layoutSectionRow == 0) ? layoutCatRow : layoutSectionRow;

        return layouts;
    }

    private int[] getNumbInRow(String catNumbInRow, String itemsNumbInRow) {
        String[] values = catNumbInRow.split("-");
        // Slots 0 to 2 hold category counts and 4 to 7 item counts; slot 3 stays 0.
        int[] numbInRow = new int[8];

        // One value fills every category slot, two values alternate as first, second, first, and
        // three are used in order; more than three leaves the slots 0. Example: "2-3" gives 2, 3,
        // 2.
        switch (values.length) {
            case 1:
                // Non-numeric parts, including the empty string from an empty setting, throw
                // NumberFormatException.
                numbInRow[0] = Integer.parseInt(values[0]);
                numbInRow[1] = Integer.parseInt(values[0]);
                numbInRow[2] = Integer.parseInt(values[0]);
                break;

            case 2:
                numbInRow[0] = Integer.parseInt(values[0]);
                numbInRow[1] = Integer.parseInt(values[1]);
                numbInRow[2] = Integer.parseInt(values[0]);
                break;

            case 3:
                numbInRow[0] = Integer.parseInt(values[0]);
                numbInRow[1] = Integer.parseInt(values[1]);
                numbInRow[2] = Integer.parseInt(values[2]);
                break;

            default:
                break;
        }

        values = itemsNumbInRow.split("-");
        switch (values.length) {
            // For items, one value also fills slot 7; with two or three values slot 7 stays 0.
            case 1:
                numbInRow[4] = Integer.parseInt(values[0]);
                numbInRow[5] = Integer.parseInt(values[0]);
                numbInRow[6] = Integer.parseInt(values[0]);
                numbInRow[7] = Integer.parseInt(values[0]);
                break;

            case 2:
                numbInRow[4] = Integer.parseInt(values[0]);
                numbInRow[5] = Integer.parseInt(values[1]);
                numbInRow[6] = Integer.parseInt(values[0]);
                break;

            case 3:
                numbInRow[4] = Integer.parseInt(values[0]);
                numbInRow[5] = Integer.parseInt(values[1]);
                numbInRow[6] = Integer.parseInt(values[2]);
                break;

            default:
                break;
        }

        return numbInRow;
    }
}
