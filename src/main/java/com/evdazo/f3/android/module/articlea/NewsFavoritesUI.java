/*
 * Shows the user's favorite news articles as a paged list, fetched from a server through
 * GetNewsFavoritesTask. onCreate builds the ListView with a clickable footer and requests a first
 * page of 20 in descending order with SinceID 0. Each network callback parses the JSON reply into
 * NewsListBean items and posts a message to mHandle, which updates the adapter and footer. Tapping
 * the footer finds the smallest Id already shown and requests the next page from it in ascending
 * order. Each reply's HasMore flag decides whether the footer stays visible.
 */
package com.evdazo.f3.android.module.articlea;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602779.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFavoritesUI extends UI {
	private ListView mListView;
	private ProgressBar favoritesPb;
	private List<NewsListBean> favorites;
	private NewsListAdapter favoritesAdapter;
	private View footerLayout;
	/**
	 * Set by parseJSONData from the latest reply's "HasMore"; the handler shows the footer only
	 * while it is true.
	 */
	private boolean hasMore;
	private PreferencesManager manager = null;
	private int moduleType = 0;
	private View back;
	/**
	 * Smallest Id among the items loaded so far, found by loadMore and sent as SinceID; it stays 0
	 * until loadMore has seen a non-empty list.
	 */
	private int curMinID;
	private static final int FAVORITES_PAGE_SIZE = 20;

	private View loadProgressBar;
	public static final int LOAD_MORE = 4;
	private static final int SHOW_FAVORITES_PROGRESSBAR = 1;
	/**
	 * Evaluates to 2, so the four message codes 1 to 4 handled by mHandle stay distinct.
	 */
	private static final int HIDE_FAVORITES_PROGRESSBAR = SHOW_FAVORITES_PROGRESSBAR + 1;
	/** 获取收藏成功 */
	private static final int GET_FAVORITES_SUCCSS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_articlea_favorites);

		tbSetBarTitleText("我的收藏");

		manager = new PreferencesManager(getApplicationContext());
		moduleType = getIntent().getIntExtra("module_type", 0);
		back = findViewById(R.id.btn_exit);
		favoritesPb = (ProgressBar) findViewById(R.id.favorites_pb);
		mListView = (ListView) findViewById(R.id.favorites_lv);

		View footerView = LayoutInflater.from(this).inflate(R.layout.module_articlea_list_footer, null);
		// The footer is added as non-selectable and before setAdapter, since older ListView
		// versions reject footers added after an adapter is set.
		mListView.addFooterView(footerView, null, false);
		footerLayout = footerView.findViewById(R.id.list_footer_content);
		footerLayout.setOnClickListener(this);
		loadProgressBar = footerView.findViewById(R.id.list_loading);

		back.setOnClickListener(this);
		favoritesAdapter = new NewsListAdapter(this, "我的收藏");
		mListView.setAdapter(favoritesAdapter);
		getFavoritesFromServer();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Created on the main thread with that thread's looper, so the network callbacks post message
	 * codes here and all view changes run on the UI thread.
	 */
	public Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_FAVORITES_PROGRESSBAR:
				favoritesPb.setVisibility(View.VISIBLE);
				break;
			case HIDE_FAVORITES_PROGRESSBAR:
				favoritesPb.setVisibility(View.GONE);
				break;
			case GET_FAVORITES_SUCCSS:
				// An empty first page only shows a toast, and the adapter keeps whatever list it
				// had.
				if (favorites.size() == 0)
					showToast(getString(R.string.global_request_nodata));
				else {
					favoritesAdapter.setNewsList(favorites);
					favoritesAdapter.notifyDataSetChanged();
					if (hasMore) {
						footerLayout.setVisibility(View.VISIBLE);
					} else {
						footerLayout.setVisibility(View.GONE);
					}
				}
				loadProgressBar.setVisibility(View.GONE);
				break;
			case LOAD_MORE:
				// favorites already holds the appended page, so handing it over again plus
				// notifyDataSetChanged redraws the longer list.
				favoritesAdapter.setNewsList(favorites);
				favoritesAdapter.notifyDataSetChanged();
				if (hasMore) {
					footerLayout.setVisibility(View.VISIBLE);
				} else {
					footerLayout.setVisibility(View.GONE);
				}
				loadProgressBar.setVisibility(View.GONE);
				break;

			}
		}

	};

	/** 从服务器获取收藏列表 */
	private void getFavoritesFromServer() {
		mHandle.sendEmptyMessage(SHOW_FAVORITES_PROGRESSBAR);
		JSONObject request = new JSONObject();
		try {
			request.put("ECID", "602779");
			request.put("Msisdn", manager.getUserId("9999"));
			request.put("Size", FAVORITES_PAGE_SIZE);
			request.put("SinceID", "0");
			request.put("OrderType", "Desc");
			new GetNewsFavoritesTask().execute(new CallBack() {
				@Override
				public void doCallBack(Object result) {
					try {
						// Sent before any parsing, so the progress bar is hidden whatever the
						// outcome, including a null result or an exception.
						mHandle.sendEmptyMessage(HIDE_FAVORITES_PROGRESSBAR);
						JSONObject listResult = (JSONObject) result;
						if (listResult != null) {
							if (listResult.getBoolean("Result")) {
								// Replaces the whole list; the adapter only receives it when
								// GET_FAVORITES_SUCCSS is handled.
								favorites = parseJSONData(listResult);
								mHandle.sendEmptyMessage(GET_FAVORITES_SUCCSS);
							} else
								showToast(getString(R.string.global_request_nodata));
						} else {
							showToast(getString(R.string.global_failed_network));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, request, moduleType);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 解析json数据 */
	private List<NewsListBean> parseJSONData(JSONObject jObject) {
		List<NewsListBean> resultList = new ArrayList<NewsListBean>();
		try {
			// If "HasMore" or "Info" is missing, the catch returns an empty list; if one item is
			// malformed, the items parsed before it are still returned.
			hasMore = jObject.getBoolean("HasMore");
			JSONArray jArray = jObject.getJSONArray("Info");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jItem = jArray.getJSONObject(i);
				int msgId = jItem.getInt("MsgID");
				int id = jItem.getInt("Id");
				String title = jItem.getString("Title");
				jItem.optString("Keyword");
				int iConFileID = jItem.getInt("IConFileID");
				jItem.optString("IconUrl");
				int version = jItem.optInt("Version");
				NewsListBean item = new NewsListBean(id, msgId, title, iConFileID, version);
				resultList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_exit:
			finish();
			break;
		case R.id.list_footer_content:
			loadMore();
			break;

		}
		super.onClick(v);
	}

	private void loadMore() {
		try {
			loadProgressBar.setVisibility(View.VISIBLE);
			List<NewsListBean> currentList = favoritesAdapter.getNewsList();

			if (currentList.size() > 0) {

				// Linear scan for the minimum; for Ids 42, 17, 30 it ends with curMinID 17.
				curMinID = currentList.get(0).getId();
				for (int i = 1; i < currentList.size(); i++) {
					if (curMinID > currentList.get(i).getId())
						curMinID = currentList.get(i).getId();
				}
			}
			getMoreFavoritesFromServer();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 获得更多数据 */
	private void getMoreFavoritesFromServer() {
		try {
			JSONObject request = new JSONObject();
			request.put("ECID", "602779");
			request.put("Msisdn", manager.getUserId("9999"));
			request.put("Size", FAVORITES_PAGE_SIZE);
			// Same request as the first page except for SinceID, taken from the smallest loaded
			// Id, and ascending order.
			request.put("SinceID", curMinID);
			request.put("OrderType", "Asc");
			new GetNewsFavoritesTask().execute(new CallBack() {
				@Override
				public void doCallBack(Object result) {
					try {
						mHandle.sendEmptyMessage(HIDE_FAVORITES_PROGRESSBAR);
						JSONObject listResult = (JSONObject) result;
						if (listResult != null) {
							if (listResult.getBoolean("Result")) {
								// The new page is appended to the existing favorites list in place
								// instead of replacing it.
								favorites.addAll(parseJSONData(listResult));
								mHandle.sendEmptyMessage(LOAD_MORE);
							} else
								showToast(getString(R.string.global_request_nodata));
						} else {
							showToast(getString(R.string.loading_server_failure));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, request, moduleType);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
