/*
 * Drives the home list down to a category's articles, opens one and checks the pager it lands in.
 * pageOf waits until a pager child holding the given title exists and then returns it, and
 * GalleryTest reuses it for slider pages. Pages are found by their text, because a ViewPager's
 * children are the pages it has built so far, not one child per adapter item in order.
 */
package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The article list, then a pager of articles.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@Test
	public void tappedArticleOpensInAPagerWithDateTitleHeaderLinkedTextAndPicture() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.tap(home, "Actualités");
		AppHost.tap(home, "Articles");
		// Rows load in the background, so the test waits until the category's rows include the
		// article before tapping it.
		AppHost.waitFor("the articles", () -> AppHost.rows(home).toString().contains("Cuisine d'hiver"));
		AppHost.tap(home, "Cuisine d'hiver");

		GMContentActivity article = AppHost.next(home, GMContentActivity.class);
		final ViewGroup content = (ViewGroup) article.findViewById(R.id.llayContent);
		// The content layout stays empty until the article screen has built its pager, which then
		// becomes its first child.
		AppHost.waitFor("the pager", () -> content.getChildCount() > 0);
		ViewPager pager = (ViewPager) content.getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		// Newest first: Cuisine d'hiver (3 Dec), then 1 Dec and 28 Nov.
		assertEquals(0, pager.getCurrentItem());

		View page = pageOf(pager, "Cuisine d'hiver");
		assertEquals("Thursday 3 Dec 2026", ((TextView) page.findViewWithTag("tag-article-date")).getText().toString());
		assertEquals("Le chapeau de « Cuisine d'hiver ».", ((TextView) page.findViewWithTag("tag-article-header")).getText().toString());
		TextView text = (TextView) page.findViewWithTag("tag-article-text");
		// The article text is Spanned, and its first URLSpan holds the link carried in the article
		// body.
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		assertEquals("http://www.mag.example/a2", links[0].getURL());
		// The picture tag marks a CustomImageView whose first child is the ImageView; its drawable
		// arrives only after a load, hence the wait.
		final ImageView picture = (ImageView) ((CustomImageView) page.findViewWithTag("tag-article-picture")).getChildAt(0);
		AppHost.waitFor("the picture", () -> picture.getDrawable() != null);
	}

	static View pageOf(ViewGroup pager, String title) {
		AppHost.waitFor("the page " + title, () -> find(pager, title) != null);
		return find(pager, title);
	}

	/**
	 * Returns the first direct child whose texts contain title, or null while no such page exists
	 * yet; pageOf polls it.
	 */
	private static View find(ViewGroup pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (AppHost.texts(pager.getChildAt(i)).contains(title)) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}
}
