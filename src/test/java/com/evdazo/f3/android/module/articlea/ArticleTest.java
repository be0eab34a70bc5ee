/*
 * Drives the article detail pager, its font and favourite buttons, the favourites list and the
 * comment screen against the module server, which setUp starts before each test. Helpers build the
 * intent the detail screen reads: module type 9 and one array of ids, reused as versions and image
 * entries. Other helpers find a pager page by the tag a FragmentPagerAdapter gives it, and read
 * what a page's web view last loaded or which drawable a button shows. The favourite helper sets
 * favourites straight on the server, so a test can make the server differ from what a screen
 * shows.
 */
package com.evdazo.f3.android.module.articlea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdazo.f3.android.Host;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.ec602779.android.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Article pages, favourites and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@Before
	public void setUp() throws Exception {
		Host.startServer();
	}

	/**
	 * The same ids fill all three arrays, so articles("3", "4") gives two pages whose version and
	 * image entries are also "3" and "4".
	 */
	private static Intent articles(String... ids) {
		return new Intent().putExtra("module_type", 9).putExtra("articleIdArray", ids).putExtra("versionArray", ids)
				.putExtra("imageUrlArray", ids);
	}

	/**
	 * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so this
	 * finds the page at an index only after the pager has created that fragment.
	 */
	private static ArticleFragment page(ArticleDetailUI detail, int index) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vPager);
		return (ArticleFragment) detail.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
	}

	private static String html(ArticleFragment page) {
		// Reads the HTML that the page's web view last loaded with a base URL, which is where the
		// article body is rendered.
		return shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
	}

	private static int imageOf(ArticleDetailUI detail, int id) {
		// Returns the resource id that the button's current drawable was created from, so a change
		// of state shows up as a different drawable id.
		return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void favourite(String msisdn, int msgId, int opType) throws Exception {
		// The tests pass opType 1 before a screen opens to give the user favourites, and 2 to take
		// article 4 off again behind an open screen.
		new Response().execute(Constants.MODULE_NEWS_INTERFACE_SERVER + "ManageFavorites?ModuleType=9",
				new JSONObject().put("Msisdn", msisdn).put("MsgID", msgId).put("OpType", opType));
	}

	@Test
	public void pagesShowTheListsArticlesAndSwipeBetweenThem() throws Exception {
		NewsListUI list = Host.launch(NewsListUI.class, new Intent());
		ListView rows = NewsListTest.listOf(list);
		NewsListTest.adapterOf(rows).getView(0, null, rows).performClick();
		ArticleDetailUI detail = Host.launchNext(list, ArticleDetailUI.class);
		String first = html(page(detail, 0));
		// The first list row is article 20, so page 0 carries its title div and its body paragraph
		// in font class font_2.
		assertTrue(first, first.contains("<div id='title'>新闻20</div>") && first.contains("<p class='font_2'>新闻20正文</p>"));

		((ViewPager) detail.findViewById(R.id.vPager)).setCurrentItem(1);
		// Page 1 can be read only after the pager has built that fragment for the new current
		// item.
		Host.settle();
		assertTrue(html(page(detail, 1)).contains("新闻19正文"));
	}

	@Test
	public void aRecreatedScreenShowsTheSameArticles() throws Exception {
		ActivityController<ArticleDetailUI> controller = Robolectric.buildActivity(ArticleDetailUI.class, articles("3", "4"))
				.setup();
		Host.settle();
		// recreate destroys and rebuilds the activity with the same intent, so page 0 must again
		// show article 3.
		controller.recreate();
		Host.settle();
		assertTrue(html(page(controller.get(), 0)).contains("<div id='title'>新闻3</div>"));
	}

	@Test
	public void fontButtonsChangeTheOpenPagesWithinOneToFour() throws Exception {
		ArticleDetailUI detail = Host.launch(ArticleDetailUI.class, articles("1", "2"));
		// Page 0 of article 1 embeds its photo from the server's file endpoint, with the article
		// id as the file id.
		assertTrue(html(page(detail, 0)).contains("<img class='photo' src='http://localhost:18602/newsa/GetFile?FileID=1'/>"));
		detail.findViewById(R.id.enlarge_btn).performClick();
		Host.settle();
		// One enlarge click moves the size from 2 to 3 and stores it under the key for module 9.
		// Every open page then gets the matching changeFontSize call, so page 1 is checked as well
		// as page 0.
		assertEquals(3, new PreferencesManager(detail).getInt("ArticleA_9_fontsize", 0));
		assertEquals("javascript:changeFontSize('font_3')", shadowOf(page(detail, 0).webView).getLastLoadedUrl());
		assertEquals("javascript:changeFontSize('font_3')", shadowOf(page(detail, 1).webView).getLastLoadedUrl());

		detail.findViewById(R.id.enlarge_btn).performClick();
		// The second click reaches 4, the top of the range, so enlarge is disabled and shows its
		// forbid drawable.
		assertFalse(detail.findViewById(R.id.enlarge_btn).isEnabled());
		assertEquals(R.drawable.module_articlea_large_forbid_btn, imageOf(detail, R.id.enlarge_btn));
		// Three shrink clicks take 4 down to 1, the bottom of the range, which disables shrink,
		// enables enlarge again and stores 1.
		for (int i = 0; i < 3; i++) {
			detail.findViewById(R.id.ensmall_btn).performClick();
		}
		assertFalse(detail.findViewById(R.id.ensmall_btn).isEnabled());
		assertTrue(detail.findViewById(R.id.enlarge_btn).isEnabled());
		assertEquals(1, new PreferencesManager(detail).getInt("ArticleA_9_fontsize", 0));
	}

	@Test
	public void favouriteAndCommentNeedASignedInUser() throws Exception {
		ArticleDetailUI detail = Host.launch(ArticleDetailUI.class, articles("3"));
		// With no user signed in, the favourite button starts the login screen instead of calling
		// the server.
		detail.findViewById(R.id.collect_btn).performClick();
		assertEquals(LoginUI.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		Host.signIn("13900000007", "u7");
		// Once a user is signed in, the first click adds the favourite and the second removes it,
		// each with its own toast and button drawable.
		detail.findViewById(R.id.collect_btn).performClick();
		Host.settle();
		assertEquals("成功添加收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.module_articlea_collect_btn_p, imageOf(detail, R.id.collect_btn));
		detail.findViewById(R.id.collect_btn).performClick();
		Host.settle();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.module_articlea_collect_btn_n, imageOf(detail, R.id.collect_btn));

		// The right title-bar button starts the comment screen for the shown article, passing its
		// id "3" as msgID.
		detail.tbGetButtonRight().performClick();
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewsCommentUI.class.getName(), comments.getComponent().getClassName());
		assertEquals("3", comments.getStringExtra("msgID"));
	}

	@Test
	public void aFailedFavouriteCallLeavesTheStateAsItWas() throws Exception {
		Host.signIn("13900000006", "u6");
		// The server already holds article 4 as this user's favourite, so the screen opens with
		// the collected drawable.
		favourite("13900000006", 4, 1);
		ArticleDetailUI detail = Host.launch(ArticleDetailUI.class, articles("4"));
		assertEquals(R.drawable.module_articlea_collect_btn_p, imageOf(detail, R.id.collect_btn));
		// The server-side favourite is removed while the screen still shows it as collected. The
		// click's call then gets the no-data answer, and both the page's state and the drawable
		// stay as they were.
		favourite("13900000006", 4, 2);

		detail.findViewById(R.id.collect_btn).performClick();
		Host.settle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.global_request_nodata),
				ShadowToast.getTextOfLatestToast());
		assertTrue(page(detail, 0).detail.isCollected());
		assertEquals(R.drawable.module_articlea_collect_btn_p, imageOf(detail, R.id.collect_btn));
	}

	@Test
	public void favouritesListTheUsersArticlesNewestFirstWithMoreThroughTheFooter() throws Exception {
		// 21 favourites are added, one more than the first page of 20 shows, so the footer has
		// exactly one row left to load.
		for (int msgId = 1; msgId <= 21; msgId++) {
			favourite("13900000005", msgId, 1);
		}
		Host.signIn("13900000005", "u5");
		NewsFavoritesUI favourites = Host.launch(NewsFavoritesUI.class, new Intent().putExtra("module_type", 9));
		ListView list = (ListView) favourites.findViewById(R.id.favorites_lv);
		assertEquals(20, NewsListTest.adapterOf(list).getCount());
		assertEquals("科技A", NewsListTest.titles(list).get(0));
		favourites.findViewById(R.id.list_footer_content).performClick();
		Host.settle();
		// The footer click appends the remaining row at position 20 instead of replacing the page.
		assertEquals(21, NewsListTest.adapterOf(list).getCount());
		assertEquals("新闻1", NewsListTest.titles(list).get(20));

		// Another user with no favourites gets the no-data toast and an empty list.
		Host.signIn("13900000004", "u4");
		favourites = Host.launch(NewsFavoritesUI.class, new Intent().putExtra("module_type", 9));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.global_request_nodata),
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, NewsListTest.adapterOf((ListView) favourites.findViewById(R.id.favorites_lv)).getCount());
	}

	@Test
	public void commentsListTheArticlesCommentsAndRefuseAnEmptyOne() throws Exception {
		Host.signIn("13900000003", "u3");
		NewsCommentUI comments = Host.launch(NewsCommentUI.class, new Intent().putExtra("msgID", "2").putExtra("module_type", 9));
		ListView list = (ListView) comments.findViewById(R.id.lv_comment);
		// Article 2 starts with no comments on the server.
		assertEquals(0, list.getAdapter().getCount());

		// With the field empty, the click only shows the prompt toast and the list stays empty.
		comments.findViewById(R.id.btn_comment).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) comments.findViewById(R.id.et_comment)).setText("好文章");
		comments.findViewById(R.id.btn_comment).performClick();
		Host.settle();
		assertEquals(1, list.getAdapter().getCount());
		// The new item is the signed-in number, then a line break, then the comment text.
		assertTrue(((String) list.getAdapter().getItem(0)).startsWith("13900000003"));
		assertTrue(((String) list.getAdapter().getItem(0)).endsWith("\n好文章"));
	}
}
