/*
 * Binds VideoListItem entries to list rows. It reuses inflated rows through a ViewHolder stored in
 * the view's tag, loads thumbnails asynchronously and formats the duration and the add time. A tap
 * on the thumbnail area or on the row stores the item's VOD URL in Constants.VIDEOB_FIRST_PATH and
 * starts VideoPlayerUI with a one-entry playlist. setVideoList must be called before the list asks
 * for getCount, since videoList starts null.
 */
package com.evdazo.f3.android.module.videob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.AsyncImageLoader;
import com.evdazo.f3.ec602779.android.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

	/**
	 * Held by reference; HomePage appends to this same list through getVideoList and then notifies
	 * the adapter.
	 */
	private List<VideoListItem> videoList;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader(160, 160);
	private Context context;
	private LayoutInflater inflater;
	protected int video_id;

	public VideoListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setVideoList(List<VideoListItem> videoList) {
		this.videoList = videoList;
	}

	public List<VideoListItem> getVideoList() {
		return videoList;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when rows are inserted before an item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up children only for a new row; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.module_videob_list_item,
					null);
			holder.videoIcon = (ImageView) convertView
					.findViewById(R.id.video_jietu);
			holder.videoTitle = (TextView) convertView
					.findViewById(R.id.video_name);
			holder.videoAddTime = (TextView) convertView
					.findViewById(R.id.video_addTime);
			holder.videoDescription = (TextView) convertView
					.findViewById(R.id.video_description);
			holder.videoDuration = (TextView) convertView
					.findViewById(R.id.video_duration);
			
			holder.videoCount = (TextView) convertView
			.findViewById(R.id.video_playcount);
			holder.playBtn = (RelativeLayout) convertView
			.findViewById(R.id.jietu_bg);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set again on each call, because a recycled row still shows the previous
		// item.
		holder.videoTitle.setText(videoList.get(position).getTitle());

		String timeStr = videoList.get(position).getAddTime();
		String desStr = videoList.get(position).getDescription();
		holder.videoDescription.setText(desStr);

		int duration = videoList.get(position).getDuration();
		holder.videoAddTime.setText(getShowTime(timeStr));
		holder.videoDuration.setText(getTime(duration));
		
		String count = videoList.get(position).getPalycount();
		holder.videoCount.setText(count);

		String imageUrl = videoList.get(position).getThumbNail();
		
		loadImage(imageUrl, holder.videoIcon);
		
		// The listeners are replaced on every bind so the captured position matches the item the
		// row now shows.
		holder.playBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Constants.VIDEOB_FIRST_PATH = videoList.get(position).getVodUrl();
				
				Intent intent = new Intent();
				ArrayList<String> playlist = new ArrayList<String>();
				playlist.add(Constants.VIDEOB_FIRST_PATH);
				// Index 0 selects the only entry in the playlist.
				intent.putExtra("selected",0);
				intent.putExtra("playlist",playlist);
				intent.putExtra("duration", videoList.get(position).getDuration());
				intent.putExtra("title", videoList.get(position).getTitle());
				intent.putExtra("play_url", videoList.get(position).getVodUrl());
				intent.putExtra("vid", videoList.get(position).getvId());
				intent.setClass(context, VideoPlayerUI.class);
				context.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Constants.VIDEOB_FIRST_PATH = videoList.get(position).getVodUrl();
				
				Intent intent = new Intent();
				ArrayList<String> playlist = new ArrayList<String>();
				playlist.add(Constants.VIDEOB_FIRST_PATH);
				intent.putExtra("selected",0);
				intent.putExtra("playlist",playlist);
				intent.putExtra("duration", videoList.get(position).getDuration());
				intent.putExtra("title", videoList.get(position).getTitle());
				intent.putExtra("play_url", videoList.get(position).getVodUrl());
				intent.putExtra("vid", videoList.get(position).getvId());
				// Only a tap on the row adds the thumbnail URL; a tap on the thumbnail area sends
				// the other extras without it.
				intent.putExtra("url", videoList.get(position).getThumbNail()); 
				intent.setClass(context, VideoPlayerUI.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private void loadImage(String url, final ImageView img) {

		asyncImageLoader.loadDrawable(img,
				R.drawable.framework_img_loading_430_330,
				R.drawable.framework_img_loading_430_330, url, true,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable) {
						img.setImageBitmap(imageDrawable);
					}
				});
	}

	/**
	 * Turns seconds into mm:ss under an hour, or hh:mm:ss otherwise. For example, 125 gives 02:05
	 * and 3725 gives 01:02:05.
	 */
	private String getTime(int time) {
		String realTime = null;
		if (time < 60 * 60) {
			int secend = time % 60;
			int minute = time / 60;
			realTime = rightPadding(minute) + ":" + rightPadding(secend);
		} else {
			int secend = time % 60;
			int minute = time / 60 % 60;
			int hour = time / 60 / 60;
			realTime = rightPadding(hour) + ":" + rightPadding(minute) + ":"
					+ rightPadding(secend);
		}
		return realTime;
	}

	/**
	 * Adds a leading zero below 10, so 7 becomes "07" while 12 and 100 stay as they are.
	 */
	String rightPadding(int number) {
		return number < 10 ? "0" + String.valueOf(number) : "" + number;
	}

	/**
	 * Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A
	 * shorter string throws StringIndexOutOfBoundsException.
	 */
	private String getShowTime(String time) { 
		return time.substring(0, 16);
	}

	/**
	 * Caches each row's child views so getView skips repeated findViewById calls on recycled rows.
	 */
	static class ViewHolder {
		ImageView videoIcon;
		TextView videoTitle;
		TextView videoDuration;
		TextView videoAddTime;
		TextView videoDescription; 
		TextView videoCount; 
		TextView videoSize;  
		ImageView editBtn;
		ImageView deleteBtn;
		RelativeLayout playBtn;

	}

}
