/*
 * Robolectric tests that launch real screens against the local module server on src/test/data.
 * They drive the screens with clicks and dispatched touches and let the looper and background
 * tasks finish through Host.settle. They then check saved preferences, Constants values, views and
 * started intents. setUp blanks the two cached interface addresses, so each test's address lookups
 * start from preferences or ClientConfig.
 */
package com.evdazo.f3.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.module.articlea.ArticleDetailUI;
import com.evdazo.f3.android.module.articlea.NewsFavoritesUI;
import com.evdazo.f3.android.module.articlea.NewsListUI;
import com.evdazo.f3.android.module.videob.HomePage;
import com.evdazo.f3.android.module.videob.VideoListItem;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;
import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.ec602779.android.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The framework's jobs (sign-in, server addresses, pull to refresh, category strip, images,
 * share) through the screens that use them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	/**
	 * Because PreferencesManager uses a fixed file name, this instance sees the same values the
	 * screens save.
	 */
	private PreferencesManager preferences;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
		// The serverAddresses test shows these being rebuilt from preferences or ClientConfig once
		// blank, so clearing them keeps one test's address out of the next.
		Constants.MODULE_INTERFACE_SERVER = "";
		Constants.MAIN_INTERFACE_SERVER = "";
	}

	private void login(LoginUI login, String phone, String password) throws Exception {
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// Settling lets the sign-in request's background work and its main-thread result run
		// before the assertions.
		login.findViewById(R.id.btn_login).performClick();
		Host.settle();
	}

	@Test
	public void signInOpensWhereAUserIsNeededAndSavesTheUserTheServerKnows() throws Exception {
		// With no user signed in, the list's right title button is expected to start LoginUI,
		// which launchNext asserts.
		NewsListUI list = Host.launch(NewsListUI.class, new Intent());
		list.tbGetButtonRight().performClick();
		LoginUI login = Host.launchNext(list, LoginUI.class);

		// A wrong password shows the error toast, saves no user and leaves the sign-in screen
		// open.
		login(login, "13800000001", "wrong");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", preferences.getUserNewId());
		assertFalse(login.isFinishing());

		// A good sign-in closes the screen and saves the server's id "u1001" plus the phone number
		// as user id.
		login(login, "13800000001", "123456");
		assertTrue(login.isFinishing());
		assertEquals("u1001", preferences.getUserNewId());
		assertEquals("13800000001", preferences.getUserId(""));

		// Once signed in, the same button opens favourites instead of sign-in.
		list.tbGetButtonRight().performClick();
		assertEquals(NewsFavoritesUI.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInWithAnEmptyFieldSavesNothing() throws Exception {
		LoginUI login = Host.launch(LoginUI.class, new Intent());
		// With an empty password the prompt toast appears and no user id is saved.
		login(login, "13800000001", "");
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		assertEquals("", preferences.getUserId(""));
		assertFalse(login.isFinishing());
	}

	@Test
	public void serverAddressesTakeTheSavedServerElseClientConfig() {
		// With nothing saved, both addresses fall back to ClientConfig.
		assertEquals(ClientConfig.ModuleServer, Constants.getModuleInterfaceServer(RuntimeEnvironment.getApplication()));
		assertEquals(ClientConfig.Global_ServerDomain, Constants.getCentralInterfaceServer(RuntimeEnvironment.getApplication()));

		preferences.savePreference(PreferencesManager.HTTP_MAIN_SERVER, "modules.example:8080");
		preferences.savePreference(PreferencesManager.CENTRAL_SERVER, "https://central.example");
		Constants.MODULE_INTERFACE_SERVER = "";
		Constants.MAIN_INTERFACE_SERVER = "";
		assertEquals("http://modules.example:8080", Constants.getModuleInterfaceServer(RuntimeEnvironment.getApplication()));
		assertEquals("https://central.example", Constants.getCentralInterfaceServer(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void initValueLoadsSavedValuesAndKeepsTheRestWhereNothingIsSaved() {
		Constants.TT_UDP_SERVER = "udp.example";
		Constants.TT_UDP_PORT = 8080;
		Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC = "106500000000000000";
		// With nothing saved, InitValue keeps the values already set and leaves userId empty.
		Constants.InitValue(RuntimeEnvironment.getApplication());
		assertEquals("udp.example", Constants.TT_UDP_SERVER);
		assertEquals(8080, Constants.TT_UDP_PORT);
		assertEquals("106500000000000000", Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);
		assertEquals("", Constants.userId);

		preferences.savePreference(PreferencesManager.USER_ID, "13800000001");
		preferences.savePreference(PreferencesManager.USER_PASSWORD, "secret");
		preferences.savePreference(PreferencesManager.UDP_MAIN_SERVER, "push.example");
		preferences.savePreference(PreferencesManager.UDP_MAIN_SERVER_PORT, 9000);
		preferences.savePreference(PreferencesManager.REG_TOICP_CMCC, "1065");
		preferences.savePreference(PreferencesManager.REG_TOICP_UNICOM, "1066");
		preferences.savePreference(PreferencesManager.REG_TOICP_TELECOM, "1067");
		// Once values are saved, InitValue overwrites each field, with the telecom number going to
		// the NOTCMCC field.
		Constants.InitValue(RuntimeEnvironment.getApplication());
		assertEquals("13800000001", Constants.userId);
		assertEquals("secret", Constants.password);
		assertEquals("push.example", Constants.TT_UDP_SERVER);
		assertEquals(9000, Constants.TT_UDP_PORT);
		assertEquals("1065", Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);
		assertEquals("1066", Constants.REGIST_SEND_MESSAGE_PHONENUM_UNICOM);
		assertEquals("1067", Constants.REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC);
	}

	@Test
	public void updateStatsAreKeptPerScreenAndModuleAndCsaAddressesCarryTheModule() {
		Activity activity = Robolectric.buildActivity(LoginUI.class).get();
		// Update stats are kept per screen and module: 41 as an int and as "41" match the same
		// entry, while 42 stays unset.
		assertFalse(Constants.hasUpdate(activity, 41));
		Constants.setUpdateStats(activity, 41);
		assertTrue(Constants.hasUpdate(activity, "41"));
		assertFalse(Constants.hasUpdate(activity, 42));
		// A CSA address is the module server, the path for the given constant and a ModuleType
		// query taken from the second argument.
		assertEquals(ClientConfig.ModuleServer + "/Csa/getmessage?ModuleType=3", Constants.GetCsaUrl(Constants.CSA_GET_LEAVE_MESSAGE, 3));
	}

	private static void touch(View view, int action, float y) {
		// Built at x 100 with the given y; dispatchTouchEvent sends it through interception and
		// onTouchEvent as a finger would.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullingTheVideoListDownRefreshesItFromTheServer() throws Exception {
		HomePage home = Host.launch(HomePage.class, new Intent());
		PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.pullable_scroll);
		VideoListItem first = (VideoListItem) pull.getRefreshableView().getItemAtPosition(0);
		// A play is recorded for the first video on the server first, so the assertion passes only
		// if the refresh fetches fresh counts.
		JSONObject play = new JSONObject().put("videoid", first.getvId()).put("optype", 1);
		new Response().execute(Constants.INTERFACE_VIDEOB_ADD_PLAYNUM, play);

		// DOWN at 10 sets startY, and MOVE to 60 is intercepted because the list is at its top.
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 60);
		// MOVE to 300 sets the header to (300 - 10) / 2 = 145 px; the test relies on that
		// exceeding the 50 dp threshold, so UP starts refreshing.
		touch(pull, MotionEvent.ACTION_MOVE, 300);
		touch(pull, MotionEvent.ACTION_UP, 300);
		View header = pull.getChildAt(0);
		// The header stays open while the refresh is under way.
		assertTrue(header.getLayoutParams().height > 0);
		Host.settle();

		// After settling, the screen is expected to have ended the refresh, collapsing the header.
		assertEquals(0, header.getLayoutParams().height);
		VideoListItem refreshed = (VideoListItem) pull.getRefreshableView().getItemAtPosition(0);
		// The first video's play count is exactly one above the count loaded at launch.
		assertEquals(Integer.parseInt(first.getPalycount()) + 1, Integer.parseInt(refreshed.getPalycount()));
	}

	@Test
	public void categoryStripShowsAnArrowOnlyWhileItCanScrollThatWay() throws Exception {
		// Module 3 has five categories in the test data; at launch the strip is at its start and
		// its content is wider than the strip.
		NewsListUI list = Host.launch(NewsListUI.class, new Intent().putExtra("module_type", 3));
		ViewGroup strip = (ViewGroup) list.findViewById(R.id.horizontalScrollView1);
		assertEquals(5, ((ViewGroup) list.findViewById(R.id.newsCatagoryButtonLayout)).getChildCount());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.main_iv_left).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.main_iv_right).getVisibility());

		// scrollTo clamps to the furthest position, so one call reaches the right end, and
		// onScrollChanged updates the arrows at once.
		strip.scrollTo(10000, 0);
		assertEquals(View.VISIBLE, list.findViewById(R.id.main_iv_left).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.main_iv_right).getVisibility());
	}

	@Test
	public void listIconsComeFromTheServerOrShowTheFailImage() throws Exception {
		// The second category's list gives a first row whose icon loads and a second whose icon
		// fails.
		NewsListUI list = Host.launch(NewsListUI.class, new Intent());
		((ViewGroup) list.findViewById(R.id.newsCatagoryButtonLayout)).getChildAt(1).performClick();
		Host.settle();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.news_listV)).getRefreshableView();
		ImageView loaded = (ImageView) rows.getChildAt(0).findViewById(R.id.news_icon);
		ImageView failed = (ImageView) rows.getChildAt(1).findViewById(R.id.news_icon);
		// The loaded icon comes back scaled to 64 px wide, and the failed one shows the list's
		// fail resource.
		assertEquals(64, ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.framework_img_loading_90_90, shadowOf(failed.getDrawable()).getCreatedFromResId());

		HomePage home = Host.launch(HomePage.class, new Intent());
		ListView videos = ((PullToRefreshListView) home.findViewById(R.id.pullable_scroll)).getRefreshableView();
		ImageView thumb = (ImageView) videos.getChildAt(0).findViewById(R.id.video_jietu);
		// Video thumbnails come back scaled to 160 px wide.
		assertEquals(160, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void shareOpensTheChooserWithTitleFirstParagraphAndAddress() throws Exception {
		// Module 9 with one-element arrays opens a single article whose id, version and image
		// entries are all "1".
		Intent intent = new Intent().putExtra("module_type", 9).putExtra("articleIdArray", new String[] { "1" })
				.putExtra("versionArray", new String[] { "1" }).putExtra("imageUrlArray", new String[] { "1" });
		ArticleDetailUI detail = Host.launch(ArticleDetailUI.class, intent);
		detail.shareArticle(null);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the title, the first paragraph and the article's address, separated
		// by newlines.
		assertEquals("新闻1\n第一段\n" + ClientConfig.ModuleServer + "/newsa/GetNewsContent?MsgID=1",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void baseTaskHandsNullToTheCallbackWhenTheWorkThrows() throws Exception {
		// Starting at "none" separates a callback that never ran from one that received null.
		final Object[] received = { "none" };
		new BaseTask() {
			@Override
			public Object doWork(Object... params) throws Exception {
				throw new IllegalStateException("broken");
			}
		}.execute(new CallBack() {
			// BaseTask reads its callback from the first execute argument, which is this object.
			public void doCallBack(Object result) {
				received[0] = result;
			}
		});
		// Settling waits for the pool task and then for onPostExecute on the main looper.
		Host.settle();
		assertNull(received[0]);
	}

	@Test
	public void responseIsNullWhenTheServerRefusesTheConnection() throws Exception {
		// Nothing is expected to listen on port 1, so the connection fails and Response catches it
		// and returns null.
		assertNull(new Response().execute("http://localhost:1/newsa/GetCatagory", new JSONObject()));
	}
}
