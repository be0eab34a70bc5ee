/*
 * Plays one video full screen. onCreate reads the play_url and vid extras, starts the VideoView,
 * wires the top and bottom menu controls and shows the menus, pausing MusicService if it is
 * playing. While the menus are up, a Timer runs UpdateProgress every second; it reports one
 * counted play to the server and posts UPDATE_PROGRESS messages, from which the handler moves the
 * seek bar and time label. A delayed MENU_HIDE message hides the menus after menu_dissmiss_time,
 * tapping the screen toggles them, and isFromUserSeek and play_progress carry a seek-bar drag from
 * the listener to the seek made on release.
 */
package com.evdazo.f3.android.module.videob;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.ec602779.android.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 视频播放
 */

public class VideoPlayerUI extends Activity {

    /**
     * Target position picked on the seek bar, in the units of video.getDuration() since the bar's
     * max is set to the duration; applied by seekTo only when the drag ends.
     */
    private int play_progress = 0;
    /**
     * Delay in ms before MENU_HIDE hides the menus; each showMenu call and each seek-bar release
     * re-arms it.
     */
    private int menu_dissmiss_time = 6000;
    private int vid;

    private final int MENU_HIDE = 0;
    private final int UPDATE_PROGRESS = 1;

    private static final int SCREEN_FULL = 0;
    private static final int SCREEN_DEFAULT = 1;
    /**
     * Read in init and used by setVideoScale, and by onTouchEvent to tell the menu bands from the
     * middle of the screen.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private PreferencesManager manager;

    private String path_video;

    private Button btn_back, btn_tostart, btn_toend, btn_pause;
    private TextView tv_progress, tv_alltime, tv_video_error;
    private SeekBar seekBar_progress, seekBar_voice;
    private VideoView video;
    private View menu_top, menu_bottom;
    private Timer timer;
    /**
     * Written on the main thread by the seek-bar listener and read by UpdateProgress on the Timer
     * thread; while it is true the handler leaves the thumb alone and no play is reported.
     */
    private volatile boolean isFromUserSeek;
    private LinearLayout l_buffing;
    /**
     * Turns true only after the server accepts the play report, so UpdateProgress repeats the
     * request each second until one succeeds.
     */
    private boolean playFlag = false;
    private AudioManager audio_manager;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.module_videob_play);
        manager = new PreferencesManager(getApplicationContext());
        // init must run first because the later steps use the views it finds, and getPath must
        // come before playVideo, which reads path_video.
        init();
        getPath();
        playVideo();
        menuTop();
        menuBottom();
        showMenu();

        if (MusicService.isPlay()) {
            MusicService.pauseMusic(VideoPlayerUI.this);
        }

    }

    private void init() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        video = (VideoView) findViewById(R.id.module_video_play_video);
        tv_video_error = (TextView) findViewById(R.id.module_video_play_open_error);
        l_buffing = (LinearLayout) findViewById(R.id.module_video_play_buffing);

        menu_top = findViewById(R.id.module_video_play_menu_top);
        menu_bottom = findViewById(R.id.module_video_play_menu_bottom);

        btn_back = (Button) findViewById(R.id.play_video_progess_goback);
        tv_progress = (TextView) findViewById(R.id.play_video_progess_playtime);
        seekBar_progress = (SeekBar) findViewById(R.id.play_video_progess_seekbar);
        tv_alltime = (TextView) findViewById(R.id.play_video_progess_alltime);

        btn_tostart = (Button) findViewById(R.id.play_video_play_start);
        btn_pause = (Button) findViewById(R.id.play_video_play_pause);
        btn_toend = (Button) findViewById(R.id.play_video_play_end);
        seekBar_voice = (SeekBar) findViewById(R.id.play_video_play_voice);
        audio_manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Drawable pb = getResources().getDrawable(
                R.drawable.module_videob_progress_full_bg);
        seekBar_progress.getLayoutParams().width = pb.getIntrinsicWidth() + 20;

        Drawable vb = getResources().getDrawable(
                R.drawable.module_videob_volume_bar_bg);
        seekBar_voice.getLayoutParams().width = vb.getIntrinsicWidth() + 20;
    }

    /**
     * 获取地址
     */
    private void getPath() {
        path_video = getIntent().getStringExtra("play_url");
        // Defaults to 0 when the extra is missing; it is sent as videoid in the play report.
        vid = getIntent().getIntExtra("vid", 0);
        Log.i("info", "video_path  " + path_video);
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        video.setVideoPath(path_video);
        video.start();
        // Once the video reports its size, the view is refitted to the screen at the video's
        // aspect ratio.
        video.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {

            @Override
            public void doMyThings() {
                setVideoScale(SCREEN_DEFAULT);
            }
        });

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("info", "onPrepared");
                l_buffing.setVisibility(View.GONE);
                // After preparation the seek bar's range becomes the duration, so progress values
                // and seekTo positions share one unit.
                seekBar_progress.setMax(video.getDuration());
                tv_alltime.setText(video.getTime(video.getDuration()));
                tv_progress
                        .setText(video.getTime(video.getCurrentPosition()));
            }
        });

        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                l_buffing.setVisibility(View.GONE);
                tv_video_error.setVisibility(View.VISIBLE);
                video.stopPlayback();
                return false;
            }
        });

        video.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The buffering view follows the player's buffering start and end notices; other
                // info codes are ignored.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        l_buffing.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        l_buffing.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * SCREEN_FULL stretches the view to the whole screen; SCREEN_DEFAULT fits the video inside a
     * box of screenWidth + 25 by screenHeight, keeping its aspect ratio.
     */
    private void setVideoScale(int flag) {

        switch (flag) {
            case SCREEN_FULL:
                Log.i("info", "screenWidth: " + screenWidth + " screenHeight: "
                        + screenHeight);
                video.setVideoScale(screenWidth, screenHeight);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case SCREEN_DEFAULT:
                int videoWidth = video.getVideoWidth();
                int videoHeight = video.getVideoHeight();
                int mWidth = screenWidth + 25;
                int mHeight = screenHeight;
                // While the video's size is still 0 the box is used as it is.
                if (videoWidth > 0 && videoHeight > 0) {
                    // Cross-multiplying compares the two aspect ratios without division. On a
                    // 1280x720 screen the box is 1305x720; a 1920x1080 video gives 1920*720 =
                    // 1382400 < 1305*1080 = 1409400, so the width shrinks to 720*1920/1080 = 1280
                    // and the view is 1280x720.
                    if (videoWidth * mHeight > mWidth * videoHeight) {
                        mHeight = mWidth * videoHeight / videoWidth;
                    } else if (videoWidth * mHeight < mWidth * videoHeight) {
                        mWidth = mHeight * videoWidth / videoHeight;
                    }
                }
                video.setVideoScale(mWidth, mHeight);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }

    }

    /**
     * 顶部菜单
     */
    private void menuTop() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seekBar_progress
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing the thumb ends the user seek, re-arms the hide timer and jumps
                        // to the position recorded in onProgressChanged, resuming playback if it
                        // was paused.
                        isFromUserSeek = false;
                        handler.sendEmptyMessageDelayed(MENU_HIDE,
                                menu_dissmiss_time);

                        video.seekTo(play_progress);

                        if (!video.isPlaying()) {
                            video.start();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                        // The menus stay up for as long as the user drags.
                        handler.removeMessages(MENU_HIDE);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        isFromUserSeek = fromUser;
                        // A drag is only recorded when the duration is not -1; otherwise
                        // play_progress keeps its earlier value.
                        if (fromUser && video.getDuration() != -1) {
                            play_progress = progress;
                        }
                    }
                });
    }

    /*
     * 底部菜单
     */
    private void menuBottom() {
        btn_tostart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.seekTo(0);
                if (!video.isPlaying()) {
                    video.start();
                }
            }
        });

        btn_toend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video.getDuration() != -1) {
                    video.seekTo(video.getDuration());
                    // Moving both the bar and play_progress to the max keeps the thumb, and any
                    // later release, in step with the jump to the end.
                    seekBar_progress.setProgress(seekBar_progress.getMax());
                    play_progress = seekBar_progress.getMax();
                }
            }
        });

        btn_pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button's background is set the same way showMenu sets it: the play image
                // after pausing, the pause image after starting.
                if (video.isPlaying()) {
                    video.pause();
                    btn_pause
                            .setBackgroundResource(R.drawable.module_videob_play_button);
                } else {
                    video.start();
                    btn_pause.setBackgroundResource(R.drawable.module_videob_parse);
                }
            }
        });

        // The volume bar maps one to one onto the music stream's volume steps and starts at the
        // current level.
        seekBar_voice.setMax(audio_manager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar_voice.setProgress(audio_manager
                .getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBar_voice
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        handler.sendEmptyMessageDelayed(MENU_HIDE,
                                menu_dissmiss_time);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        handler.removeMessages(MENU_HIDE);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (fromUser) {
                            // Only moves made by the user change the music stream volume; flags 0
                            // asks for no system volume panel.
                            audio_manager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    }
                });
    }

    /*
     * 发送请求到服务器进行有效播放+1
     */
    protected void sendRequestToPlusOne() {
        // Runs on the Timer thread, so the blocking request stays off the main thread. Any
        // exception is only printed and leaves playFlag false, so the next tick tries again.
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("ECID", "602779");
            requestData.put("Msisdn", manager.getUserId("9999"));
            requestData.put("IMEI", Constants.imei);
            requestData.put("videoid", vid);
            requestData.put("optype", 1);
            Response response = new Response();
            JSONObject jObject = response.execute(
                    Constants.INTERFACE_VIDEOB_ADD_PLAYNUM, requestData);
            if (jObject != null) {
                LogManager.d("ii", "返回数据：" + jObject.toString());
                if (jObject.getBoolean("result")) {
                    LogManager.d("ii", "添加成功");
                    playFlag = true;
                } else {
                    LogManager.d("ii", "添加失败");
                }
            } else {
                LogManager.d("ii", "添加失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMenu() {

        // Sets the pause button's image to match whether the video is playing when the menus
        // appear.
        if (video.isPlaying()) {
            btn_pause.setBackgroundResource(R.drawable.module_videob_parse);
        } else {
            btn_pause
                    .setBackgroundResource(R.drawable.module_videob_play_button);
        }

        menu_top.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.top_in));
        menu_bottom.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.bottom_in));
        menu_top.setVisibility(View.VISIBLE);
        menu_bottom.setVisibility(View.VISIBLE);

        int max = video.getDuration();
        // While getDuration gives -1 the bar is left unchanged; onPrepared sets its range later.
        if (max != -1) {
            seekBar_progress.setMax(max);
            seekBar_progress.setProgress(video.getCurrentPosition());
        }
        handler.sendEmptyMessageDelayed(MENU_HIDE, menu_dissmiss_time);

        // Cancelling the old Timer first keeps a single UpdateProgress running however often the
        // menus are shown; the new one fires at once and then every 1000 ms.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new UpdateProgress(), 0, 1000);
    }

    private void dissmissMenu() {
        Animation menu_top_out = AnimationUtils.loadAnimation(this,
                R.anim.top_out);
        // Only the top animation has a listener, and it hides both menus when it ends.
        menu_top_out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menu_top.setVisibility(View.GONE);
                menu_bottom.setVisibility(View.GONE);
            }
        });
        menu_top.startAnimation(menu_top_out);
        menu_bottom.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.bottom_out));

        // Hiding also drops any pending hide and stops the timer, so progress updates and play
        // reporting stop until the menus are shown again.
        handler.removeMessages(MENU_HIDE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Runs on the Timer thread, so it samples the position, reports the play off the main thread
     * and hands UI work to the handler. The position goes in the message, so play_progress keeps
     * the spot the user dragged to.
     */
    class UpdateProgress extends TimerTask {

        @Override
        public void run() {
            int position = video.getCurrentPosition();
            // A play is reported once the position is past 0 outside a drag, and only until
            // playFlag turns true.
            if (!isFromUserSeek && position > 0 && !playFlag) {
                sendRequestToPlusOne();
            }
            handler.obtainMessage(UPDATE_PROGRESS, position, 0).sendToTarget();
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MENU_HIDE:
                    dissmissMenu();
                    break;
                case UPDATE_PROGRESS:
                    if (!isFromUserSeek) {
                        seekBar_progress.setProgress(msg.arg1);
                    }

                    // The buffered percentage is turned into a position on the bar: a duration of
                    // 200000 with 40% buffered gives a secondary progress of 80000.
                    int buffer = video.getDuration()
                            * video.getBufferPercentage() / 100;
                    seekBar_progress.setSecondaryProgress(buffer);

                    // The label uses a fresh read of the position, which can differ slightly from
                    // msg.arg1 sampled on the Timer thread.
                    tv_progress.setText(video.getTime(video
                            .getCurrentPosition()));
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap shows hidden menus. While they are showing, only a tap between the bottom of
            // the top menu and the top of the bottom menu hides them; taps in the menu bands
            // change nothing here.
            if (menu_top.getVisibility() == View.GONE) {
                showMenu();
            } else if ((event.getY() > menu_top.getHeight())
                    && (event.getY() < (screenHeight - menu_bottom
                    .getHeight()))) {

                dissmissMenu();
            }

        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Stopping playback here releases the player; the progress timer and pending messages go
        // with the screen.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        video.stopPlayback();
        super.onDestroy();
    }
}
