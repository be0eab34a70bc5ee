/*
 * Covers the news list screen for module 9 (the default when no module_type is given) and for
 * module 2. It also covers the search screen, the category adapter and the SQLite list cache,
 * against the module server started before each test. Static helpers reach the ListView inside the
 * pull-to-refresh view, unwrap the NewsListAdapter from its header/footer wrapper and read its
 * titles; ArticleTest uses them too. Some tests build a second screen and drive the main looper by
 * hand, with loops that idle or sleep until a result turns up. The cache tests write beans through
 * NewsListManager into tables made by DataHelper.
 */
package com.evdazo.f3.android.module.articlea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.Host;
import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.ec602779.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The news list and search screens, and the list cache they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	@Before
	public void setUp() throws Exception {
		Host.startServer();
	}

	static ListView listOf(NewsListUI ui) {
		return ((PullToRefreshListView) ui.findViewById(R.id.news_listV)).getRefreshableView();
	}

	static NewsListAdapter adapterOf(ListView list) {
		// The list wraps its adapter in a HeaderViewListAdapter because it has a header and a
		// footer; the cast fails for a list with neither.
		return (NewsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (NewsListBean bean : adapterOf(list).getNewsList()) {
			titles.add(bean.getTitle());
		}
		return titles;
	}

	private static Button tab(NewsListUI ui, int index) {
		// The tabs are the children of the category button layout, in category order.
		return (Button) ((ViewGroup) ui.findViewById(R.id.newsCatagoryButtonLayout)).getChildAt(index);
	}

	@Test
	public void newsListShowsTheCategoriesAsTabsAndPagesTheChosenOne() throws Exception {
		NewsListUI ui = Host.launch(NewsListUI.class, new Intent());
		assertEquals("要闻", tab(ui, 0).getText());
		assertEquals("科技", tab(ui, 1).getText());
		// Module 9 shows the category bar and hides the search field; the module 2 test below
		// expects the reverse.
		assertEquals(View.VISIBLE, ui.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.top_search).getVisibility());
		ListView list = listOf(ui);
		// The first page holds 10 rows, newest first, starting with article 20.
		assertEquals(10, titles(list).size());
		assertEquals("新闻20", titles(list).get(0));

		View footer = ui.findViewById(R.id.list_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// The footer loads the second page of 10 and appends it, then hides itself because no
		// further page follows.
		footer.performClick();
		Host.settle();
		assertEquals(20, titles(list).size());
		assertEquals("新闻1", titles(list).get(19));
		assertEquals(View.GONE, footer.getVisibility());

		tab(ui, 1).performClick();
		Animation slide = ui.findViewById(R.id.imageView_banner_bg).getAnimation();
		Transformation end = new Transformation();
		// Evaluates the tab-change animation at its end time by hand, so the banner's final x
		// translation can be read without running frames. That value must equal the new tab's left
		// edge minus 10, to within half a pixel.
		slide.initialize(0, 0, 0, 0);
		slide.setStartTime(0);
		slide.getTransformation(slide.getDuration(), end);
		float[] matrix = new float[9];
		end.getMatrix().getValues(matrix);
		int[] location = new int[2];
		tab(ui, 1).getLocationInWindow(location);
		assertEquals(location[0] - 10, matrix[Matrix.MTRANS_X], 0.5);
		Host.settle();
		// Category 2 holds only two articles.
		assertEquals("[外链B, 科技A]", titles(list).toString());
		assertEquals(Color.BLACK, tab(ui, 1).getCurrentTextColor());

		tab(ui, 0).performClick();
		Host.settle();
		// With no active network, the next footer load fails with the network toast. The list
		// keeps the 10 rows it got when tab 0 was chosen again.
		shadowOf((ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		footer.performClick();
		Host.settle();
		assertEquals(ui.getString(R.string.global_failed_network), ShadowToast.getTextOfLatestToast());
		assertEquals(10, titles(list).size());
	}

	@Test
	public void aListKeepsItsCategoryWhenAnotherModulesListOpensOverIt() throws Exception {
		NewsListUI news = Host.launch(NewsListUI.class, new Intent());
		// A module 2 list opened on top must not change the first screen's category, so its footer
		// still loads its own second page for 20 rows.
		Host.launch(NewsListUI.class, new Intent().putExtra("module_type", 2));
		news.findViewById(R.id.list_footer_content).performClick();
		Host.settle();
		assertEquals(20, titles(listOf(news)).size());
	}

	@Test
	public void oneCategoryShowsTheSearchFieldWhichListsTheMatchingArticles() throws Exception {
		NewsListUI ui = Host.launch(NewsListUI.class, new Intent().putExtra("module_type", 2));
		assertEquals(View.GONE, ui.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.top_search).getVisibility());
		assertEquals(10, titles(listOf(ui)).size());
		View footer = ui.findViewById(R.id.list_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());

		EditText search = (EditText) ui.findViewById(R.id.one_search);
		// Typing "2" lists only the matching titles, and the footer hides because the results fit
		// on one page.
		search.setText("2");
		Host.settle();
		assertEquals("[单栏文章12, 单栏文章2]", titles(listOf(ui)).toString());
		assertEquals(View.GONE, footer.getVisibility());

		// Clearing empties the field and brings back the full first page; its footer then loads
		// the remaining 2 rows, for 12 in all.
		ui.findViewById(R.id.clear_button).performClick();
		Host.settle();
		assertEquals("", search.getText().toString());
		assertEquals("单栏文章12", titles(listOf(ui)).get(0));
		footer.performClick();
		Host.settle();
		assertEquals(12, titles(listOf(ui)).size());
	}

	@Test
	public void aSearchBeforeTheFirstListArrivesIsShown() throws Exception {
		Host.launch(NewsListUI.class, new Intent().putExtra("module_type", 2));
		// Resumed, with frames no longer moving the clock on: the cached category shows at once and
		// the list is asked for 200 ms later.
		ShadowChoreographer.setPaused(true);
		NewsListUI ui = Robolectric.buildActivity(NewsListUI.class, new Intent().putExtra("module_type", 2)).create().start()
				.postCreate(null).resume().get();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 100 ms is short of the 200 ms delay, so the search typed below starts before the list is
		// asked for.
		looper.idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.top_search).getVisibility());
		((EditText) ui.findViewById(R.id.one_search)).setText("2");
		// Polls up to 100 times, idling the looper and sleeping 50 ms each time, until the 2
		// search rows show. The check then proves that the list that came later did not replace
		// them.
		for (int i = 0; i < 100 && titles(listOf(ui)).size() != 2; i++) {
			looper.idle();
			Thread.sleep(50);
		}
		assertEquals("[单栏文章12, 单栏文章2]", titles(listOf(ui)).toString());
	}

	@Test
	public void cachedRowsShowAtOnceAndKeepTheirReadState() throws Exception {
		NewsListUI first = Host.launch(NewsListUI.class, new Intent());
		// Marks row 0 as read in the cache through the first screen.
		first.updateReadInDB(0);
		// A second screen on the same cache must show the first tab and its newest title within
		// 100 ms, before the server answers are settled.
		NewsListUI ui = Robolectric.buildActivity(NewsListUI.class, new Intent()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("要闻", tab(ui, 0).getText());
		assertEquals("新闻20", titles(listOf(ui)).get(0));
		Host.settle();

		// Row 1 is marked read too. Switching tabs and back rebuilds the rows, and both read rows
		// must have grey titles.
		ui.updateReadInDB(1);
		tab(ui, 1).performClick();
		Host.settle();
		tab(ui, 0).performClick();
		ListView list = listOf(ui);
		for (int position = 0; position < 2; position++) {
			View row = adapterOf(list).getView(position, null, list);
			assertEquals(Color.GRAY, ((TextView) row.findViewById(R.id.news_title)).getCurrentTextColor());
		}
	}

	@Test
	public void rowsOpenTheArticlePagesOrTheLinkAndTheIconsOpenSearchAndFavourites() throws Exception {
		NewsListUI ui = Host.launch(NewsListUI.class, new Intent());
		ListView list = listOf(ui);
		// Row 1 starts the detail screen with position 1 and all 10 ids, so the pager can open at
		// the clicked article and swipe to the others.
		adapterOf(list).getView(1, null, list).performClick();
		Intent detail = shadowOf(ui).getNextStartedActivity();
		assertEquals(ArticleDetailUI.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("position", -1));
		assertEquals("19", detail.getStringArrayExtra("articleIdArray")[1]);
		assertEquals(10, detail.getStringArrayExtra("versionArray").length);

		tab(ui, 1).performClick();
		Host.settle();
		// The first row of category 2 opens a VIEW intent on the file address instead of the
		// detail screen.
		adapterOf(list).getView(0, null, list).performClick();
		Intent link = shadowOf(ui).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost:18602/newsa/GetFile?FileID=1", link.getDataString());

		// The search icon passes the current category "2" and module 9 to the search screen.
		ui.findViewById(R.id.iv_search).performClick();
		Intent search = shadowOf(ui).getNextStartedActivity();
		assertEquals(NewsSearchUI.class.getName(), search.getComponent().getClassName());
		assertEquals("2", search.getStringExtra("catagoryID"));
		assertEquals(9, search.getIntExtra("moduleType", 0));
	}

	@Test
	public void parseJSONDataSkipsANonArrayInfoAndDefaultsAMissingLinkUrl() throws Exception {
		NewsListUI ui = Host.launch(NewsListUI.class, new Intent().putExtra("module_type", 2));
		// parseJSONData returns null for null input and an empty list when Info is not an array.
		// For a full item, a missing LinkUrl becomes "" and a missing version becomes 0.
		assertNull(ui.parseJSONData(null));
		assertEquals(0, ui.parseJSONData(new JSONObject().put("Info", "").put("HasMore", true)).size());
		JSONObject item = new JSONObject().put("MsgID", 7).put("CategoryID", 1).put("MsgType", 1).put("Title", "t")
				.put("Description", "d").put("IConFileID", 1).put("OrderNum", 1).put("Source", "s").put("AddTime", "a");
		List<NewsListBean> parsed = ui.parseJSONData(new JSONObject().put("HasMore", false)
				.put("Info", new JSONArray().put(item)));
		assertEquals(1, parsed.size());
		assertEquals("", parsed.get(0).getLinkUrl());
		assertEquals(0, parsed.get(0).getVersionId());
	}

	/**
	 * Builds one bean for each id from from to to inclusive, with the minute of the add time equal
	 * to the id, so a higher id is newer.
	 */
	private static List<NewsListBean> beans(int category, int from, int to) {
		List<NewsListBean> beans = new ArrayList<NewsListBean>();
		for (int id = from; id <= to; id++) {
			beans.add(new NewsListBean(id, 1, category, 1, "n" + id, "", 1, id, "", String.format("2026-01-01 00:%02d:00", id),
					false, ""));
		}
		return beans;
	}

	@Test
	public void cacheReplacesAFirstPageAddsAFurtherOneAndListsTheCategoryNewestFirst() throws Exception {
		DataHelper.createTables(6);
		// A save returns the number of rows written, 3 here.
		assertEquals(3, NewsListManager.saveNewsListToDB(RuntimeEnvironment.getApplication(), beans(1, 1, 3), 6, false));
		NewsListManager.saveNewsListToDB(RuntimeEnvironment.getApplication(), beans(2, 10, 10), 6, false);
		// A non-appending save of category 1 replaces its earlier rows, so n1 to n3 are gone,
		// while category 2 keeps n10.
		NewsListManager.saveNewsListToDB(RuntimeEnvironment.getApplication(), beans(1, 4, 5), 6, false);
		assertEquals("[n5, n4]", DataHelper.titles(1, 6));
		// An appending save adds n1 and n2 to the category and keeps n4 and n5, which stay first
		// because they are newer.
		NewsListManager.saveNewsListToDB(RuntimeEnvironment.getApplication(), beans(1, 1, 2), 6, true);
		assertEquals("[n5, n4, n2, n1]", DataHelper.titles(1, 6));
		assertEquals("[n10]", DataHelper.titles(2, 6));
		// A null list writes nothing and returns 0.
		assertEquals(0, NewsListManager.saveNewsListToDB(RuntimeEnvironment.getApplication(), null, 6, true));
	}

	@Test
	public void clearMessageKeepsTheNewestTwentyRowsOfTheCategory() throws Exception {
		NewsListUI ui = Host.launch(NewsListUI.class, new Intent().putExtra("module_type", 2));
		// Writes 25 rows into category 5 of module 2, which already holds rows from the server,
		// then trims the category.
		NewsListManager.saveNewsListToDB(ui, beans(5, 1, 25), 2, true);
		ui.clearMessage();
		// clearMessage finishes off the test thread, so this polls every 20 ms, up to 100 times,
		// until at most 20 titles remain. The twenty kept rows are listed newest first: ten from
		// the server and n25 down to n16.
		for (int i = 0; i < 100 && DataHelper.titles(5, 2).split(",").length > 20; i++) {
			Thread.sleep(20);
		}
		assertEquals("[单栏文章12, 单栏文章11, 单栏文章10, 单栏文章9, 单栏文章8, 单栏文章7, 单栏文章6, 单栏文章5, 单栏文章4, 单栏文章3,"
				+ " n25, n24, n23, n22, n21, n20, n19, n18, n17, n16]", DataHelper.titles(5, 2));
	}

	@Test
	public void searchListsMatchesPageByPageAndStartsAgainOnANewSearch() throws Exception {
		Intent intent = new Intent().putExtra("catagoryID", "1").putExtra("moduleType", 9);
		NewsSearchUI ui = Host.launch(NewsSearchUI.class, intent);
		ListView list = (ListView) ui.findViewById(R.id.lv_search);
		EditText keyword = (EditText) ui.findViewById(R.id.et_search);
		// An empty keyword is refused with a toast.
		ui.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入文章名称", ShadowToast.getTextOfLatestToast());

		keyword.setText("新闻");
		// The keyword matches 20 articles: two pages of 10, with the footer hidden after the
		// second.
		ui.findViewById(R.id.btn_search).performClick();
		Host.settle();
		View footer = ui.findViewById(R.id.list_footer_content);
		assertEquals(10, adapterOf(list).getCount());
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		Host.settle();
		assertEquals(20, adapterOf(list).getCount());
		assertEquals(View.GONE, footer.getVisibility());

		keyword.setText("新闻1");
		// A new keyword must start again at a first page of 10 rather than append. Each of up to
		// 250 rounds runs one main-looper task, or sleeps 20 ms when the looper is idle. It then
		// lays the list out with a height that alternates between 800 and 801, so each pass is a
		// real size change.
		ui.findViewById(R.id.btn_search).performClick();
		// The list lays out between the main thread's messages, as a resize or a scroll makes it do.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 250 && adapterOf(list).getCount() != 10; i++) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
			list.layout(0, 0, 480, 800 + i % 2);
		}
		Host.settle();
		assertEquals(10, adapterOf(list).getCount());
		assertEquals("新闻19", ((NewsListBean) adapterOf(list).getItem(0)).getTitle());

		// A keyword with no match gives the no-data toast and an emptied list.
		keyword.setText("无此文");
		ui.findViewById(R.id.btn_search).performClick();
		Host.settle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.global_request_nodata),
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, adapterOf(list).getCount());
	}

	@Test
	public void categoryAdapterShowsTheNamesReusingRows() {
		List<NewsCategoryBean> categories = new ArrayList<NewsCategoryBean>();
		categories.add(new NewsCategoryBean("1", "要闻"));
		categories.add(new NewsCategoryBean("2", "科技"));
		NewsMoreListAdapter adapter = new NewsMoreListAdapter(RuntimeEnvironment.getApplication(), categories);
		View row = adapter.getView(0, null, null);
		assertEquals("要闻", ((TextView) row.findViewById(R.id.categoryName)).getText());
		// Passing the row back as the convertView returns the same view, refilled with the second
		// name.
		assertTrue(row == adapter.getView(1, row, null));
		assertEquals("科技", ((TextView) row.findViewById(R.id.categoryName)).getText());
	}
}
