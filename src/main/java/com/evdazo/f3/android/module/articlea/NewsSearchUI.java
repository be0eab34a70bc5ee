/*
 * Searches articles by typed text and shows the results page by page in a list with a load-more
 * footer. The search button resets to page 1 and builds a JSON request that is handed to
 * GetNewsListTask. The task's callback parses the reply, appends rows to mNewsList and posts
 * messages to mHandle, which toggles the progress bar, advances pageIndex and shows or hides the
 * footer. A footer click requests pageIndex again, so paging relies on mHandle having incremented
 * it after each page that returned rows.
 */
package com.evdazo.f3.android.module.articlea;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602779.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSearchUI extends UI {
	private Button	btnSearch;
	private EditText etSearch;
	private ListView mListView;
	private NewsListAdapter	mAdapter;
	private List<NewsListBean>	mNewsList;
	private View footerLayout;
	private View loadProgressBar;
	PreferencesManager preferences = null;
	private ProgressBar pbSearch;
	/**
	 * Next page to request. The search button resets it to 1, and it grows only when a page with
	 * rows arrives: after page 1 loads it is 2, so the footer asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Taken from the reply's HasMore flag in parseJSONData and read by showHasMore to show or hide
	 * the footer.
	 */
	private boolean hasMore = false;
	private String catagoryId;

	public final static int SHOW_SEARCH_PROGRESSBAR = 121;
	public final static int HIDE_SEARCH_PROGRESSBAR = 122;
	private final static int GET_SEARCHS_SUCCSS = 123;
	/**
	 * 获取新闻列表失败
	 */
	public final static int GET_SEARCHS_FAIL = 124;
	
	private int moduleType;
	private static final int NEWS_PAGE_SIZE = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.module_articlea_search);

		super.onCreate(savedInstanceState);

		initUI();
	}
	

	private void initUI() {
		tbSetBarTitleText("搜索"); // 设置标题
		tbGetButtonLeft().setVisibility(View.VISIBLE);
		tbGetButtonLeft().setOnClickListener(this);

		preferences = new PreferencesManager(getApplicationContext());
		
		etSearch = (EditText) findViewById(R.id.et_search);
		
		btnSearch = (Button) findViewById(R.id.btn_search);
		
		mListView = (ListView) findViewById(R.id.lv_search);
		
		pbSearch = (ProgressBar) findViewById(R.id.pb_search);
		
		btnSearch.setOnClickListener(this); 
       
		View footerView = LayoutInflater.from(this).inflate(R.layout.module_articlea_list_footer, null);
		mListView.addFooterView(footerView, null, false);
		footerLayout = footerView.findViewById(R.id.list_footer_content);
		footerLayout.setOnClickListener(this);
		loadProgressBar = footerView.findViewById(R.id.list_loading);
		catagoryId = getIntent().getStringExtra("catagoryID");
		moduleType = getIntent().getIntExtra("moduleType", 1);
		mNewsList = new ArrayList<NewsListBean>();
		mAdapter = new NewsListAdapter(this, "文章");
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Created while the activity is being built, so messages posted from the task callback are
	 * handled on that thread, where views may be updated.
	 */
	public Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHOW_SEARCH_PROGRESSBAR:
				pbSearch.setVisibility(View.VISIBLE);
				break;
			case HIDE_SEARCH_PROGRESSBAR:
				pbSearch.setVisibility(View.GONE);
				break;
			case GET_SEARCHS_SUCCSS:
				try {
					if(mNewsList == null || mNewsList.size() <= 0){
						showMsg("没搜索到您需要的文章");
					}else{
						// The page advances only after a non-empty result, so a failed or empty
						// page is asked for again on the next footer click.
						pageIndex++;
						mAdapter.setNewsList(mNewsList);
						mAdapter.notifyDataSetChanged();
						showHasMore();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;

			}
		}
	};
	
	private String getSearchText(){
		String str = etSearch.getText().toString();
		return str.trim();
	}

	/**
	 * getSearchText trims the query before this check, so text made only of spaces arrives here as
	 * an empty string.
	 */
	private void search(String filter,int page) {
		if(StringUtil.isNullOrEmpty(filter)){
			showMsg("请输入文章名称");
		}else {
			sendRequestSearch(filter, page);
		}
	}

	/**
	 * 请求消息列表
	 * @param filter
	 * @param pageIndex
	 */
	private void sendRequestSearch(final String filter, final int pageIndex) {
		try {
			// The progress bar is shown through the handler and hidden again as the first step of
			// the callback, whatever the outcome.
			mHandle.sendEmptyMessage(SHOW_SEARCH_PROGRESSBAR);
			
			JSONObject jrequestObj = new JSONObject();
			try {
				jrequestObj.put("ECID", "602779");
				jrequestObj.put("CategoryID", "0");
				jrequestObj.put("Filter", filter);
				jrequestObj.put("Size", NEWS_PAGE_SIZE);
				jrequestObj.put("PageIndex", pageIndex);
				jrequestObj.put("OrderType", "Desc");
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			GetNewsListTask task = new GetNewsListTask();
			task.execute(new CallBack() {

				@Override
				public void doCallBack(Object obj) {
					try {
						mHandle.sendEmptyMessage(HIDE_SEARCH_PROGRESSBAR);
						if (obj != null) {
							JSONObject tempJObj = (JSONObject) obj;

							if (tempJObj != null) {
								if(tempJObj.getBoolean("Result")){
									List<NewsListBean> data = parseJSONData(tempJObj);
									if (data != null && data.size() > 0) {
										// Here pageIndex is the parameter, meaning the page just
										// requested. When it is 1 and rows are already shown, the
										// old results are cleared first, so a new search replaces
										// the list instead of appending to it.
										if(mAdapter.getNewsList().size() !=0 && pageIndex ==1){
											clearMsg();
										}
										// The adapter is told at once of what clearMsg and addAll
										// changed, so the list never lays out over stale rows; the
										// handler message then shows the list.
										mNewsList.addAll(data);
										mAdapter.notifyDataSetChanged();
										mHandle.sendEmptyMessage(GET_SEARCHS_SUCCSS);
									} else {
										// 无数据
										showMsg(getString(R.string.global_request_nodata));
										// An empty page, a false Result and a null reply all end
										// in searchFail, which drops any rows being shown.
										searchFail();
									}
								} else {
									showMsg(getString(R.string.global_request_nodata));
									searchFail();
								}
							}
						} else {
							showMsg(getString(R.string.global_request_nodata));
							searchFail();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}, this, jrequestObj,moduleType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	
	
	/**
	 * Returns the rows from the Info array, or an empty list when Info is not an array (hasMore is
	 * then left unchanged). It returns null when the object is null or when a required key is
	 * missing or has the wrong type, because the JSONException is caught. The caller reports both
	 * the empty and the null case as no data.
	 */
	protected List<NewsListBean> parseJSONData(JSONObject tempJObj){
		if(tempJObj != null){
			try {
				List<NewsListBean>	nList	= new ArrayList<NewsListBean>();
				Object object = tempJObj.get("Info");
				
				if(object instanceof JSONArray){
					JSONArray tempJArr = tempJObj.getJSONArray("Info");
					hasMore = tempJObj.getBoolean("HasMore");
					for(int i=0; i<tempJArr.length(); i++){
						JSONObject tempObj = tempJArr.getJSONObject(i);
						int msgID = tempObj.getInt("MsgID");
						// Version and LinkUrl are optional: a missing Version reads as 0 and a
						// missing LinkUrl as an empty string.
						int versionId = tempObj.optInt("Version");
						int categoryID = tempObj.getInt("CategoryID");
						int msgType = tempObj.getInt("MsgType");
						String title = tempObj.getString("Title");
						String summary = tempObj.getString("Description");
						int iconFileID = tempObj.getInt("IConFileID");
						int orderNum = tempObj.getInt("OrderNum");
						String source = tempObj.getString("Source");
						String addTime = tempObj.getString("AddTime");
						String linkUrl = "";
						if(tempObj.has("LinkUrl")) {
						    linkUrl = tempObj.getString("LinkUrl");
						}
						nList.add(new NewsListBean(msgID, versionId, categoryID, msgType, title, 
								summary, iconFileID, orderNum, source, addTime, false, linkUrl));
					}
				}
				return nList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			finish();
			break;
		case R.id.list_footer_content:
			search(getSearchText(),pageIndex);
			break;
		case R.id.btn_search:
			try {
				// A fresh search always starts from page 1, while the footer path reuses the
				// current pageIndex with whatever text is in the box.
				pageIndex = 1;
				search(getSearchText(),pageIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	private void searchFail(){
		// Acts only when rows are shown. It installs a new adapter, clears mNewsList and refreshes
		// the footer from the current hasMore.
		if(mAdapter.getNewsList().size() !=0){
			mAdapter = new NewsListAdapter(NewsSearchUI.this, "文章");
			mListView.setAdapter(mAdapter);
			mNewsList.clear();
			showHasMore();
		}
	}

	private void clearMsg(){
		try {
			if(mNewsList != null && mNewsList.size() >0){
				mNewsList.clear();
			}
			if(mAdapter != null){
				// Clears the adapter's own list as well as mNewsList, so the rows go even when the
				// two are different lists.
				mAdapter.getNewsList().clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showHasMore() {
		if (hasMore) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
		}
		// The footer's loading indicator is hidden in every case.
		loadProgressBar.setVisibility(View.GONE);
	}
}
