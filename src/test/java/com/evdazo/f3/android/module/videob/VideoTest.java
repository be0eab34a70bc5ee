/*
 * Covers the video list screen, the player screen and its controls, the per-module video cache and
 * the user lookup task, against the module server started before each test. The player tests build
 * VideoPlayerUI straight from an intent with a play address and vid. They drive playback through
 * ShadowVideoView and its listeners, with a MediaPlayer subclass that reports a chosen video size.
 * Play reports are checked by counting exact messages in the Robolectric log.
 */
package com.evdazo.f3.android.module.videob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdazo.f3.android.Host;
import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.module.snsb.AsyncTask.GetYYUserInfoTask;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.ec602779.android.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.List;

/**
 * The video list and player, the video cache, and the user lookup task.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Before
	public void setUp() throws Exception {
		Host.startServer();
	}

	/**
	 * Lets the players hide their menus, which stops their progress timers.
	 */
	@After
	public void tearDown() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
	}

	private static VideoListAdapter adapterOf(HomePage home) {
		// Unwraps the list's adapter the same way the news list helper does.
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.pullable_scroll)).getRefreshableView();
		return (VideoListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void videoListShowsCachedRowsAtOnceThenTheServersPageByPage() throws Exception {
		Host.launch(HomePage.class, new Intent());
		// The first launch fills the cache, so the second screen already has 10 rows before
		// anything is settled.
		HomePage home = Robolectric.buildActivity(HomePage.class, new Intent()).setup().get();
		assertEquals(10, adapterOf(home).getCount());
		Host.settle();
		View row = adapterOf(home).getView(0, null, null);
		assertEquals("视频11", text(row, R.id.video_name));
		// The row shows the add time to the minute, and a 71 s duration as 01:11.
		assertEquals("2026-12-01 10:11", text(row, R.id.video_addTime));
		assertEquals("d", text(row, R.id.video_description));
		assertEquals("01:11", text(row, R.id.video_duration));

		View footer = home.findViewById(R.id.list_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// The second page holds one video, giving 11 rows, and the footer then hides.
		footer.performClick();
		Host.settle();
		assertEquals(11, adapterOf(home).getCount());
		assertEquals(View.GONE, footer.getVisibility());

		// Tapping the thumbnail starts the player with the video's address, its title, its
		// duration in seconds (71) and its vid.
		row.findViewById(R.id.jietu_bg).performClick();
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoPlayerUI.class.getName(), play.getComponent().getClassName());
		assertEquals("http://localhost:18602/VideoB/Files/v11.mp4", play.getStringExtra("play_url"));
		assertEquals("视频11", play.getStringExtra("title"));
		assertEquals(71, play.getIntExtra("duration", 0));
		assertEquals(11, play.getIntExtra("vid", 0));
	}

	@Test
	public void aServerWithNoVideosSaysSo() throws Exception {
		Host.launch(HomePage.class, new Intent().putExtra("module_type", 5));
		assertEquals("没有视频", ShadowToast.getTextOfLatestToast());
	}

	private VideoPlayerUI play(int vid) throws Exception {
		// Only play_url and vid are passed; these tests leave out the title and the duration.
		Intent intent = new Intent().putExtra("play_url", "http://localhost:18602/VideoB/Files/v" + vid + ".mp4")
				.putExtra("vid", vid);
		return Robolectric.buildActivity(VideoPlayerUI.class, intent).setup().get();
	}

	private static MediaPlayer sized(final int width, final int height) {
		// Overrides only the size getters; the prepared callbacks below receive this player so the
		// view can be sized.
		return new MediaPlayer() {
			@Override
			public int getVideoWidth() {
				return width;
			}

			@Override
			public int getVideoHeight() {
				return height;
			}
		};
	}

	@Test
	public void playerPlaysTheAddressWithItsControls() throws Exception {
		VideoPlayerUI player = play(3);
		VideoView video = (VideoView) player.findViewById(R.id.module_video_play_video);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("http://localhost:18602/VideoB/Files/v3.mp4", shadow.getVideoPath());
		assertTrue(video.isPlaying());
		// A duration of 125000 ms shows as 02:05, and the seek bar's maximum takes the same number
		// of milliseconds.
		shadow.setDuration(125000);
		shadow.getOnPreparedListener().onPrepared(sized(640, 360));
		assertEquals("02:05", ((TextView) player.findViewById(R.id.play_video_progess_alltime)).getText());
		SeekBar progress = (SeekBar) player.findViewById(R.id.play_video_progess_seekbar);
		assertEquals(125000, progress.getMax());
		SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
		// A drag is replayed in order: start tracking, a user change to 60000, a 1.5 s pause, then
		// stop. After that the video must stand at 60000.
		drag.onStartTrackingTouch(progress);
		drag.onProgressChanged(progress, 60000, true);
		Thread.sleep(1500);
		drag.onStopTrackingTouch(progress);
		assertEquals(60000, video.getCurrentPosition());

		// Each play/pause click toggles playback and switches the button between the play and
		// pause drawables.
		player.findViewById(R.id.play_video_play_pause).performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.module_videob_play_button,
				shadowOf(player.findViewById(R.id.play_video_play_pause).getBackground()).getCreatedFromResId());
		player.findViewById(R.id.play_video_play_pause).performClick();
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.module_videob_parse,
				shadowOf(player.findViewById(R.id.play_video_play_pause).getBackground()).getCreatedFromResId());

		// End seeks to the full duration and moves the bar there; start seeks back to 0.
		player.findViewById(R.id.play_video_play_end).performClick();
		assertEquals(125000, video.getCurrentPosition());
		assertEquals(125000, progress.getProgress());
		player.findViewById(R.id.play_video_play_start).performClick();
		assertEquals(0, video.getCurrentPosition());

		SeekBar volume = (SeekBar) player.findViewById(R.id.play_video_play_voice);
		// The volume bar sets the music stream volume to its progress, 3 here.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
		assertEquals(3, ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		// An error callback makes the open-error view visible.
		shadow.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(View.VISIBLE, player.findViewById(R.id.module_video_play_open_error).getVisibility());
	}

	private static void tap(VideoPlayerUI player, float y) {
		// Sends a single ACTION_UP at x 100 and the given y, then advances the main looper by 500
		// ms so any delayed change runs.
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, y, 0);
		player.onTouchEvent(up);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void aTapBetweenTheMenusHidesThemAndTheNextShowsThem() throws Exception {
		VideoPlayerUI player = play(3);
		View top = player.findViewById(R.id.module_video_play_menu_top);
		// A tap halfway down the screen, between the two menus, hides both; the tap at y 5 near
		// the top shows them again.
		tap(player, player.getWindowManager().getDefaultDisplay().getHeight() / 2);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.module_video_play_menu_bottom).getVisibility());
		tap(player, 5);
		assertEquals(View.VISIBLE, top.getVisibility());
	}

	@Test
	public void videoScaleFitsTheVideosAspectInTheScreen() throws Exception {
		VideoPlayerUI player = play(3);
		VideoView video = (VideoView) player.findViewById(R.id.module_video_play_video);
		// A 640x360 video takes the display width plus 25 and a height of that width times 360 /
		// 640. A 360x640 video takes the full display height and a width of that height times 360
		// / 640. Integer division rounds both results down.
		int width = player.getWindowManager().getDefaultDisplay().getWidth() + 25;
		int height = player.getWindowManager().getDefaultDisplay().getHeight();
		shadowOf(video).getOnPreparedListener().onPrepared(sized(640, 360));
		assertEquals(width, video.getLayoutParams().width);
		assertEquals(width * 360 / 640, video.getLayoutParams().height);
		shadowOf(video).getOnPreparedListener().onPrepared(sized(360, 640));
		assertEquals(height * 360 / 640, video.getLayoutParams().width);
		assertEquals(height, video.getLayoutParams().height);
	}

	private static int count(String message) {
		int count = 0;
		// Counts the log entries under the "ii" tag whose message equals the given text exactly.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ii")) {
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}

	/**
	 * Plays on from 5 s while the main thread runs nothing, so that the play is reported off it.
	 */
	private static void playFor(VideoPlayerUI player, int seconds) throws Exception {
		((VideoView) player.findViewById(R.id.module_video_play_video)).seekTo(5000);
		Thread.sleep(seconds * 1000);
	}

	@Test
	public void aPlayIsReportedOnceAndShownInTheListsCount() throws Exception {
		HomePage home = Host.launch(HomePage.class, new Intent());
		// Reads row 1's play count, which is stored as text, before playing.
		String before = adapterOf(home).getVideoList().get(1).getPalycount();
		adapterOf(home).getView(1, null, null).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// 3 s of play from the 5 s mark must log exactly one success.
		playFor(Robolectric.buildActivity(VideoPlayerUI.class, intent).setup().get(), 3);
		assertEquals(1, count("添加成功"));

		home = Host.launch(HomePage.class, new Intent());
		// A fresh list must show that row's count one higher.
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(adapterOf(home).getVideoList().get(1).getPalycount()));
	}

	@Test
	public void aFailedPlayReportIsTriedAgain() throws Exception {
		// Reports for vid 999 fail, so at least two failure logs within 4 s show the report is
		// tried again, and none succeeds.
		playFor(play(999), 4);
		assertTrue(count("添加失败") >= 2);
		assertEquals(0, count("添加成功"));
	}

	@Test
	public void timeShowsMinutesAndSecondsOrHoursPastAnHour() throws Exception {
		VideoView video = (VideoView) play(3).findViewById(R.id.module_video_play_video);
		// 65000 ms gives 01:05; 3725000 ms is 1 h 2 min 5 s, which gives 01:02:05.
		assertEquals("01:05", video.getTime(65000));
		assertEquals("01:02:05", video.getTime(3725000));
	}

	@Test
	public void cacheReplacesTheModulesRowsKeepsThemWhenAWriteFailsAndPagesNewestFirst() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Makes the table for module 0. Page 2 of size 10 holds one video and page 1 holds ten.
		DataBaseBean.createVideoTable(0, new DataBaseHelper(context).getWritableDatabase());
		JSONObject request = new JSONObject().put("size", 10).put("pageindex", 2);
		assertEquals(1, VideoListManager.getVideoListFromServer(context, request, 0).size());
		request.put("pageindex", 1);
		assertEquals(10, VideoListManager.getVideoListFromServer(context, request, 0).size());

		// The page 1 fetch replaced the cached rows, so reading 3 rows with the arguments 2, 0 and
		// false returns vids 9 down to 7, newest first.
		List<VideoListItem> page = VideoListManager.getVideoListFromDB(context, 3, 2, 0, false, 0);
		assertEquals(3, page.size());
		assertEquals(9, page.get(0).getvId());
		assertEquals(7, page.get(2).getvId());

		// The trigger aborts any delete on the module 0 table. The next replace therefore fails:
		// the server call returns null and the 10 cached rows stay.
		new DataBaseHelper(context).getWritableDatabase().execSQL(
				"CREATE TRIGGER locked BEFORE DELETE ON video_list_table_0 BEGIN SELECT RAISE(ABORT, 'locked'); END");
		request.put("pageindex", 2);
		assertNull(VideoListManager.getVideoListFromServer(context, request, 0));
		assertEquals(10, VideoListManager.getVideoListFromDB(context, 20, 0, 0, false, 0).size());
	}

	@Test
	public void userLookupHandsTheServersAnswer() throws Exception {
		// Two lookups run side by side; each callback writes its answer into its own slot of the
		// shared array.
		final JSONObject[] answers = new JSONObject[2];
		new GetYYUserInfoTask().execute(new CallBack() {
			public void doCallBack(Object result) {
				answers[0] = (JSONObject) result;
			}
		}, "1001");
		new GetYYUserInfoTask().execute(new CallBack() {
			public void doCallBack(Object result) {
				answers[1] = (JSONObject) result;
			}
		}, "9999");
		Host.settle();
		// Id 1001 is known to the server and comes back with its name, while 9999 comes back with
		// Result false.
		assertTrue(answers[0].getBoolean("Result"));
		assertEquals("张三", answers[0].getString("Name"));
		assertFalse(answers[1].getBoolean("Result"));
	}
}
