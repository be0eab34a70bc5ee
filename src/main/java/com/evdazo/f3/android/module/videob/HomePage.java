/*
 * Shows a pull-to-refresh list of one module's videos. On create it makes sure the module's table
 * exists, fills the list from the local database and, when Constants.hasUpdate is false, starts a
 * server refresh after 200 ms. A pull runs GetVideoListFromServerTask for page 1 in descending
 * order. A tap on the footer runs GetMoreVideoListTask for the next page in ascending order. Both
 * callbacks post messages to a Handler that updates the adapter, the footer and the empty-state
 * view on the main thread. The paging callback, the request builder and the Handler share
 * pageIndex and jsonObjectFromServer.
 */
package com.evdazo.f3.android.module.videob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.udview.PullToRefreshBaseNew;
import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.ec602779.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePage extends UI   {

	private RelativeLayout videoLayout;
	/**
	 * Set from the "hasmore" field of a server reply, and decides whether the load-more footer is
	 * shown.
	 */
	public boolean hasMoreVideoFlag;
	
	// 下拉刷新控件
	private PullToRefreshListView pullToRefresh = null;
	// listview 控件
	private ListView listView = null;
	// 上拉加载更多
	private View footerLayout;
	private View loadProgressBar;
	View footerView = null;
	/**
	 * Page size sent to the server, also the row count from which the footer is shown.
	 */
	private int GET_VIDEO_NUM = 10;
	InputMethodManager imm;
	AdapterView.AdapterContextMenuInfo info;
	private VideoListAdapter adapter = null;
	private List<VideoListItem> itemList = null;

	private final int HANDLER_VIDEO_LIST_MESSAGE = 3;

	private final int GET_LIVE_VIDEO_SUCESS = 4;
	private final int GET_LIVE_VIDEO_FAIL = 5;

	private final int DELETE_VIDEO_SUCCESS = 6;
	private final int DELETE_VIDEO_FAIL = 7;

	public final int UPDATE_SUCCESS = 8;
	public final int UPDATE_FAIL = 9;
	public final int UPDATE_VIDEO_INFO = 10;

	public final int GET_MORE_VIDEO_SUCESS = 11;
	public final int GET_MORE_VIDEO_FAIL = 12;
	public final int GET_LIVE_VIDEO_ZERO = 17;

	/**
	 * The "info" value of the last load-more reply; the next page is appended only when this is a
	 * JSONArray.
	 */
	public Object videoJsonArrayFromServer;
	/**
	 * Last load-more reply, written by the loadMore callback and read when the Handler processes
	 * GET_MORE_VIDEO_SUCESS.
	 */
	private JSONObject jsonObjectFromServer;
	/**
	 * True while a pull-to-refresh is in progress, so its indicator is stopped once a reply is
	 * handled.
	 */
	protected boolean isRefreshing;
	private View textLayout = null;
	/**
	 * Last page loaded from the server; a refresh request resets it to 1 and each non-null
	 * load-more reply adds 1.
	 */
	int pageIndex = 1;

	/**
	 * Created while the activity is constructed, so its messages are handled on that thread's
	 * looper, where the views may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_VIDEO_LIST_MESSAGE:
				@SuppressWarnings("unchecked")
				List<VideoListItem> itemList = (List<VideoListItem>) msg.obj;
				// An empty reply keeps the rows already shown instead of blanking the list.
				if (itemList.size() > 0) {
					adapter.setVideoList(itemList);
				}
				adapter.notifyDataSetChanged();
				// With a page size of 10, a reply of 10 rows shows the footer and a reply of 7
				// hides it.
				if (itemList.size() >= GET_VIDEO_NUM) {
					footerLayout.setVisibility(View.VISIBLE);
				} else {
					footerLayout.setVisibility(View.GONE);
				}
				break;
			case GET_LIVE_VIDEO_SUCESS:
				initLiveVideoListData(jsonObjectFromServer);
				if (isRefreshing) {
					pullToRefresh.onRefreshComplete();
					isRefreshing = false;
				}
				textLayout.setVisibility(View.GONE);
				break;
			case GET_LIVE_VIDEO_ZERO:
				textLayout.setVisibility(View.VISIBLE);
				break;
			case GET_LIVE_VIDEO_FAIL:
				showMsg("没有视频");
				textLayout.setVisibility(View.GONE);
				break;
			case DELETE_VIDEO_SUCCESS:
				initVideoListById();
				break;
			case DELETE_VIDEO_FAIL:
				showMsg("删除视频失败");
				break;
			case UPDATE_SUCCESS:
				showMsg("保存成功");
				initVideoListById();
				break;
			case UPDATE_FAIL:
				showMsg("修改失败，请稍后重试");
				break;
			case GET_MORE_VIDEO_SUCESS:
				addMoreVideosToList(jsonObjectFromServer);
				break;
			case GET_MORE_VIDEO_FAIL:
				loadProgressBar.setVisibility(View.GONE);
				showMsg("获取更多视频失败");
				break;

			default:
				break;
			}
			// Runs after every message, so the refresh indicator stops on failures as well as on
			// success.
			if (isRefreshing) {
				pullToRefresh.onRefreshComplete();
				isRefreshing = false;
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.module_videob_homepage);
		super.onCreate(savedInstanceState);
		
		// Makes sure video_list_table_<moduleType> exists; createVideoTable closes the database it
		// is given.
		DataBaseBean.createVideoTable(moduleType,new DataBaseHelper(this).getWritableDatabase());
		
		videoLayout = (RelativeLayout) findViewById(R.id.videolist_root);
		textLayout = videoLayout.findViewById(R.id.textView_bg);
		pullToRefresh = (PullToRefreshListView) videoLayout
				.findViewById(R.id.pullable_scroll);
		listView = pullToRefresh.getRefreshableView();
		listView.setDivider(null);
		listView.setOnCreateContextMenuListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		View footerView = LayoutInflater.from(HomePage.this).inflate(
				R.layout.module_videob_list_footer, null);
		// Added as not selectable. Later code shows or hides the inner footerLayout rather than
		// removing the footer.
		listView.addFooterView(footerView, null, false);
		footerLayout = footerView.findViewById(R.id.list_footer_content);
		footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		loadProgressBar = footerView.findViewById(R.id.list_loading);

		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener() {
					@Override
					public void onRefresh() {
						isRefreshing = true;
						getVideoListFromServer();
					}
				});
		initVideoListById();
		Log.d("ii", "初始化列表");

	}

	/**
	 * 刷新视频列表
	 */
	private void initVideoListById() {

		// Empties the old adapter's rows and hides the footer before initVideoList installs a new
		// adapter.
		if (adapter != null && adapter.getCount() != 0) {
			adapter.getVideoList().clear();
			adapter.notifyDataSetChanged();
			footerLayout.setVisibility(View.GONE);
		}
		initVideoList();
		/**
		 * 如果缓存存在则不刷新
		 */
		if (!Constants.hasUpdate(this,moduleType)) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefresh.setRefreshing();
					pullToRefresh.getOnRefreshListener().onRefresh();
					isRefreshing = true;
				}
			}, 200);
		}

	}

	/**
	 * The adapter must exist before setVideoList runs, because setVideoList calls the adapter and
	 * notifies it.
	 */
	private void initVideoList() {

		adapter = new VideoListAdapter(this);
		itemList = setVideoList();
		adapter.setVideoList(itemList);
		listView.setAdapter(adapter);

	}

	/**
	 * Replaces the adapter with one built from a full server reply. If "info" is not a JSONArray,
	 * the list is empty and hasMoreVideoFlag keeps its old value. A missing key throws, and the
	 * exception is only printed.
	 */
	protected void initLiveVideoListData(JSONObject res) {

		try {
			JSONArray infoArray;
			itemList = new ArrayList<VideoListItem>();
			adapter = new VideoListAdapter(this);
			Object obje = res.get("info");
			if (obje instanceof JSONArray) {
				hasMoreVideoFlag = res.getBoolean("hasmore");
				
				infoArray = (JSONArray) obje;
				itemList = parseInfoArrayToGetVideoList(infoArray);
			}
			adapter.setVideoList(itemList);
			listView.setAdapter(adapter);
			if (hasMoreVideoFlag) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads up to GET_VIDEO_NUM rows from the database, starting at offset 0 with vId 0. Here the
	 * footer shows only when more than GET_VIDEO_NUM rows come back, so exactly 10 hides it.
	 */
	private List<VideoListItem> setVideoList() {
		
		int vId = 0;
		Log.d("ii", "max vid = " + vId);
		List<VideoListItem> itemList = VideoListManager.getVideoListFromDB(
				this, GET_VIDEO_NUM, 0, vId,false,moduleType);
		if (itemList.size() > 0) {
			adapter.setVideoList(itemList);
		}
		adapter.notifyDataSetChanged();
		if (itemList.size() > GET_VIDEO_NUM) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
		}

		return itemList;
	}

	/**
	 * Works from jsonObjectFromServer and videoJsonArrayFromServer, set by the loadMore callback.
	 * It appends the parsed page to the adapter's existing list in place, then updates the footer
	 * from "hasmore".
	 */
	private void addMoreVideosToList(JSONObject object) {
		try {

			JSONArray infoArray;
			if (videoJsonArrayFromServer instanceof JSONArray) {
				infoArray = jsonObjectFromServer.getJSONArray("info");
				List<VideoListItem> itemlist = parseInfoArrayToGetVideoList(infoArray);
				adapter.getVideoList().addAll(itemlist);
				adapter.notifyDataSetChanged();
				loadProgressBar.setVisibility(View.GONE);
				hasMoreVideoFlag = jsonObjectFromServer.getBoolean("hasmore");
				if (hasMoreVideoFlag) {
					footerLayout.setVisibility(View.VISIBLE);
				} else {
					footerLayout.setVisibility(View.GONE);
				}
			} else {
				// The failure message hides the progress bar and shows a toast.
				handler.sendEmptyMessage(GET_MORE_VIDEO_FAIL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(GET_MORE_VIDEO_FAIL);
		}
	}

	/**
	 * The request builder resets pageIndex to 1. A non-null list goes to
	 * HANDLER_VIDEO_LIST_MESSAGE, and null goes to GET_LIVE_VIDEO_FAIL.
	 */
	private void getVideoListFromServer() {
		
		new GetVideoListFromServerTask().execute(new CallBack() {

			@Override
			public void doCallBack(Object obj) {
				if (obj != null) {
					Log.d("ii", "返回数据:" + obj.toString());
					Message msg = new Message();
					msg.obj = obj;
					msg.what = HANDLER_VIDEO_LIST_MESSAGE;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(GET_LIVE_VIDEO_FAIL);
				}

			}
		}, HomePage.this,prepareJSONObjectToGetVideoList(1),moduleType);
	}

	/**
	 * Parsing stops at the first element that throws, and the items before it are kept. For three
	 * elements with a bad second one, the result holds one item.
	 */
	private List<VideoListItem> parseInfoArrayToGetVideoList(JSONArray infoArray) {

		List<VideoListItem> itemlist = new ArrayList<VideoListItem>();
		try {
			for (int i = 0; i < infoArray.length(); i++) {
				itemlist.add(VideoListManager.parseJson(infoArray
						.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemlist;
	}


	/**
	 * 上拉刷新
	 */
	private void loadMore() {
		// The progress bar is hidden again by addMoreVideosToList on success or by the
		// GET_MORE_VIDEO_FAIL case.
		loadProgressBar.setVisibility(View.VISIBLE);
		new GetMoreVideoListTask().execute(new CallBack() {
			@Override
			public void doCallBack(Object result) {
				jsonObjectFromServer = (JSONObject) result;
				try {
					if (jsonObjectFromServer != null) {
						// Incremented only when a reply arrives, so a failed request asks for the
						// same page next time. For example, pageIndex 1 requests page 2, and after
						// success pageIndex is 2 and the next request asks for page 3.
						pageIndex++;
						videoJsonArrayFromServer = jsonObjectFromServer
								.get("info");
						handler.sendEmptyMessage(GET_MORE_VIDEO_SUCESS);
					} else {
						handler.sendEmptyMessage(GET_MORE_VIDEO_FAIL);
					}
				} catch (Exception e) {
					// If reading "info" throws, the exception is only printed and no message is
					// sent, so the progress bar stays visible.
					e.printStackTrace();
				}
			}
		}, prepareJSONObjectToGetVideoList(0),moduleType);
	}
	/**
	 * 组装json发送
	 * @param isDESC 是否倒序排列，为0时上拉加载更多
	 */
	private JSONObject prepareJSONObjectToGetVideoList(int isDESC) {
		// Always sends videotype 0 and size GET_VIDEO_NUM. With 0 it asks for page pageIndex+1 in
		// ascending order. Any other value resets pageIndex to 1 and asks for page 1 in descending
		// order.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("videotype", 0);
			jsonObject.put("size", GET_VIDEO_NUM);
			if (isDESC==0) {
				jsonObject.put("pageindex", pageIndex+1);
				jsonObject.put("size", GET_VIDEO_NUM);
				jsonObject.put("ordertype", "asc");
			} else {
				// Resetting here is why the first load-more after a refresh asks for page 2.
				pageIndex = 1;
				jsonObject.put("pageindex", pageIndex);
				jsonObject.put("size", GET_VIDEO_NUM);
				jsonObject.put("ordertype", "desc");				
			}
			Log.d("ii", "请求视频准备数据: " + jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
