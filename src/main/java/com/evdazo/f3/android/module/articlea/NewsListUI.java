/*
 * Shows a paged list of news items for one module type, split into category tabs, with a search
 * field. After onCreate builds the views, a delayed task builds tabs from the local database,
 * selects the first tab, and then asks the server for categories and rebuilds the tabs. Selecting
 * a tab resets pageIndex to 1, shows cached rows and then fetches page 1 from the server. The list
 * footer loads the next page, and each edit of the search field sends a filtered request. Network
 * callbacks pass results through the shared fields newsListResult, moreNewsList, hasMore and
 * pageIndex to mHandle, which saves rows to the database, updates the adapter and shows or hides
 * the footer.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.android.util.udview.SyncHorizontalScrollView;
import com.evdazo.f3.android.util.udview.TTListView;
import com.evdazo.f3.ec602779.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the search field's TextWatcher, so every edit of that field sends a search
 * request.
 */
public class NewsListUI extends UI implements TextWatcher {
	
	/**
	 * Page size sent as "Size" in every list request and used as the number of rows read from the
	 * cache; a cached page this full counts as a sign that more pages exist.
	 */
	private static final int NEWS_LIST_PAGE_SIZE = 10;
	/**
	 * Message codes posted to mHandle by the network callbacks.
	 */
	private static final int GET_SEARCHS_SUCCSS=123;
	public static final int GET_SEARCHS_FAIL=124;

	/**
	 * Current category ID as text, "0" until a tab is chosen; it goes through Integer.parseInt, so
	 * it must be numeric.
	 */
	private String catagoryID = "0";
	private LinearLayout newsCatagoryButtonLayout;
	private ImageView ivBannerBg;
	protected List<NewsListBean> moreNewsList;
	private int moduleType;
	private static final int NEWS_PAGE_SIZE = 10;
	private static final int HANDLER_NEWS_LIST_MESSAGE = 1;
	public static final int GET_MORE_NEWS_SUCCESS = 4;
	public static final int HIDE_LOADING = 5;
	private View footerLayout;
	/**
	 * Set by parseJSONData from the latest response's "HasMore"; the handler uses it to decide
	 * whether to advance pageIndex and show the footer.
	 */
	private boolean hasMore;
	private PreferencesManager manager;	
	private NewsListAdapter newsListAdapter;
	/**
	 * Next page to request, 1-based; reset to 1 on a tab switch or a search, and advanced after
	 * each page that reports more.
	 */
	private int pageIndex = 1;
	private PullToRefreshListView nmPullToRefresh;
	private TTListView nmListView;
	List<NewsCategoryBean> newsCatagoryButtonList;
	private View loadProgressBar;
	private int currentMinMsgId;
	List<NewsListBean> beans = null;
	/**
	 * Latest full page from a list or search request, handed from the callback to mHandle.
	 */
	List<NewsListBean> newsListResult;
	private SyncHorizontalScrollView scrollView;
	private ImageView iv_left;
	private ImageView iv_right;
	private View hor_width;
	/**
	 * lastButton and startX/toX drive the underline animation in changeTab; curCategoryId lets a
	 * tap on the already selected tab be ignored.
	 */
	private Button lastButton;
	private int startX;
	private int toX;
	private int curCategoryId;
	private int buttonWidth;
	private EditText one_searchEditText;
	private View titleView;
	private ImageView ivSearch;
	private View top_search;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_articlea_newslist);
		// Read before the table is created, because the table below and all later reads and saves
		// are keyed by module type; defaults to 9.
		moduleType = getIntent().getIntExtra("module_type", 9);
		super.onCreate(savedInstanceState);
		this.manager = new PreferencesManager(this);
		// 创建表
		DataBaseHelper db=new DataBaseHelper(getApplicationContext());
		// Creates the per-module news table so later cache reads and saves have a table to use.
		InfobDababase.createNewsTable(moduleType,db.getWritableDatabase());
		iv_left=(ImageView)findViewById(R.id.main_iv_left);
		iv_right = (ImageView) findViewById(R.id.main_iv_right);
		hor_width = findViewById(R.id.hor_width);
		titleView = findViewById(R.id.linearLayout1);
		nmPullToRefresh = (PullToRefreshListView) findViewById(R.id.news_listV);
		// Pull-to-refresh is off; paging happens only through the footer.
		nmPullToRefresh.setPullToRefreshEnabled(false);
		scrollView=(SyncHorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		nmListView = nmPullToRefresh.getRefreshableView();
		one_searchEditText = (EditText) findViewById(R.id.one_search);
		one_searchEditText.addTextChangedListener(this);		
		top_search=findViewById(R.id.top_search);
		findViewById(R.id.clear_button).setOnClickListener(this);
		nmListView.setVerticalScrollBarEnabled(false);
		nmListView.setDivider(null);
		tbSetButtonRightText("我的收藏");
		// Favorites open only when isLogin succeeds, and they get the same module type.
		tbGetButtonRight().setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(isLogin(NewsListUI.this))
				{
					Intent intent = new Intent(NewsListUI.this, NewsFavoritesUI.class);
					intent.putExtra("module_type", moduleType);
					startActivity(intent);
				}
				
			}
			
		});
		
		View footerView = LayoutInflater.from(this)
				.inflate(R.layout.module_articlea_list_footer, null);
		// The footer is added as a non-selectable row; taps on its content area reach onClick and
		// call loadMore.
		nmListView.addFooterView(footerView, null, false);
		footerLayout = footerView.findViewById(R.id.list_footer_content);
		footerLayout.setOnClickListener(this);
		
		this.loadProgressBar = footerView.findViewById(R.id.list_loading);
		this.newsCatagoryButtonLayout = (LinearLayout)findViewById(R.id.newsCatagoryButtonLayout);
		newsCatagoryButtonLayout.setGravity(Gravity.CENTER);
		this.ivBannerBg = (ImageView)findViewById(R.id.imageView_banner_bg);
		
		scrollView.setSomeParam(newsCatagoryButtonLayout, iv_left, iv_right, NewsListUI.this);
		// Posted with a delay, so tab building runs after onCreate returns; the tab widths it
		// computes come from view widths that stay 0 until layout.
		mHandle.postDelayed(new Runnable() {			
			@Override
			public void run() {
				NewsListUI.this.initNewsCatagoryButton();
			}
		}, 10L);
	
		ivSearch = (ImageView)findViewById(R.id.iv_search);
		ivSearch. setOnClickListener(this);

	}


	/**
	 * Builds a new adapter on each call, so a maintainer must set the title on newsListAdapter
	 * only after this runs. setNewsList uses the adapter, so the adapter has to exist before that
	 * call.
	 */
	private void initNewsListFromDB() {
		try {
			String title = "";
			if (!this.isFirstLevel()) {
				TextView tvTitle = ((TextView) this
						.findViewById(R.id.content_tv_title));
				if (tvTitle != null) {
					title = tvTitle.getText().toString();
				}
			}
			this.newsListAdapter = new NewsListAdapter(NewsListUI.this,title,moduleType);
			beans = setNewsList();
			newsListAdapter.setNewsList(beans);
			this.nmListView.setAdapter(newsListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setUpdateStats() {
		if(!Constants.hasUpdateModleList.contains(getClass().getCanonicalName() + "_" + moduleType))
		{
			Constants.hasUpdateModleList.add(getClass().getCanonicalName() + "_" + moduleType);
		}
	}

	/**
	 * 初始化新闻分类按钮
	 */
	private void initNewsCatagoryButton() {
		try {
			List<NewsCategoryBean> categoryList = NewsCatagoryManager
					.getNewsCatagoryListFromDB(NewsListUI.this, moduleType);
				
			// Cached categories are drawn and the first one selected right away, so a list shows
			// before the server replies.
			if (categoryList != null && categoryList.size() > 0) {
				this.addCatagoryButtonToLayout(categoryList);
			}

			if (categoryList != null && categoryList.size() > 0) {
				this.clickCatagory(categoryList.get(0));
			}


			LogManager.d("need update");
			// showLoading is balanced by hideLoading in both branches of the callback.
			showLoading();
			JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602779");
				new GetNewsCatagoryTask().execute(

				new CallBack() {
	
					@Override
					public void doCallBack(Object result) {
						// A true result means the categories were saved; the tabs are then rebuilt
						// from the database and the first tab selected again, which restarts its
						// list at page 1.
						final boolean savaResult = (Boolean) result;
						if (savaResult) {
							NewsListUI.this.newsCatagoryButtonList = NewsCatagoryManager
									.getNewsCatagoryListFromDB(NewsListUI.this, moduleType);
							if (NewsListUI.this.newsCatagoryButtonList.size() > 0) {
								NewsListUI.this.addCatagoryButtonToLayout(NewsListUI.this.newsCatagoryButtonList);

								NewsListUI.this.clickCatagory(NewsListUI.this.newsCatagoryButtonList.get(0));

								// Marks this module as updated only after the server refresh
								// produced tabs.
								setUpdateStats();
							} else {
								NewsListUI.this.showToast(getString(R.string.global_request_nodata));
							}

							NewsListUI.this.hideLoading();

						} else {
							NewsListUI.this.hideLoading();
						}
					}

				}, 
				NewsListUI.this,moduleType,request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addCatagoryButtonToLayout(
			List<NewsCategoryBean> newsCatagoryButtonList) {
		try {
			// Clearing first keeps a rebuild after the server refresh from doubling the tabs.
			this.newsCatagoryButtonLayout.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			if (newsCatagoryButtonList != null && newsCatagoryButtonList.size() > 0) {
				
				//如果模块只有一个菜单则不显示
				if(newsCatagoryButtonList.size()<2){
					titleView.setVisibility(View.GONE);
					top_search.setVisibility(View.VISIBLE);
				}else{
					top_search.setVisibility(View.GONE);
					titleView.setVisibility(View.VISIBLE);
				}
				
				ivBannerBg.setVisibility(View.VISIBLE);
				for (int i = 0; i < newsCatagoryButtonList.size(); i++) {
					final NewsCategoryBean bean = newsCatagoryButtonList.get(i);
					final Button button = new Button(NewsListUI.this);
					button.setTextAppearance(getApplicationContext(), R.style.NewsTypeButton);
					button.setText(bean.getCategoryName());
					button.setTextColor(getResources().getColor(R.color.global_black));
					button.setBackgroundDrawable(null);
					// The tab's view ID is its category ID; changeTab and the click check find
					// tabs by this ID.
					button.setId(Integer.parseInt(bean.getCategoryID()));
					button.setGravity(Gravity.CENTER);
					
					// Space is scrollView width minus the search icon width, shared by up to four
					// tabs. For example, 720 minus 80 with 2 categories gives 320 each; with 6
					// categories it gives 160 each, and the extra tabs scroll.
					if (4 > newsCatagoryButtonList.size()) {
						buttonWidth = (scrollView.getWidth()-ivSearch.getWidth()) / newsCatagoryButtonList.size();
					}else{
						buttonWidth = (scrollView.getWidth()-ivSearch.getWidth()) / 4;
					}
					// The underline image is sized to one tab.
					this.setDwonLineWidth(buttonWidth);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, getResources().getDrawable(R.drawable.module_articlea_category_bg).getMinimumHeight()-10);
					lp.setMargins(5, 0, 5, 1);
					button.setLayoutParams(lp);
					button.setPadding(0, 5, 0, 5);
					button.setTextColor(getResources().getColor(R.color.global_dark_gray));
					newsCatagoryButtonLayout.addView(button);
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap on the tab already selected does nothing.
							if(v.getId()!=curCategoryId){
								int[] location=new int[2];
								v.getLocationOnScreen(location);
								int button_x = location[0];
								location=new int[2];
								scrollView.getLocationOnScreen(location);
								int scroll_y = location[1];
								// Scrolls so a tab near either edge comes fully into view. With
								// screenWidth 720, a tab at x 650 that is 160 wide gives 810 >
								// 710, so the view scrolls right by 650+160-720+10 = 100. A tab
								// starting left of 10 scrolls back one tab width.
								if(button_x + v.getWidth() > screenWidth-10){
									scrollView.scrollTo(scrollView.getScrollX()+(button_x+v.getWidth()-screenWidth+10), scroll_y);
								}else if(button_x < 10){
									scrollView.scrollTo(scrollView.getScrollX()-v.getWidth(), scroll_y);
								}
								
								NewsListUI.this.clickCatagory(bean);
							}
							
						}
							
						
					});					
				}
			}else{
				// With no categories the whole tab strip is hidden.
				scrollView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clickCatagory(NewsCategoryBean bean) {
		try {
			// The footer stays hidden until a page shows that more rows exist.
			this.footerLayout.setVisibility(View.GONE);
			this.loadProgressBar.setVisibility(View.GONE);
			catagoryID = bean.getCategoryID();
			changeTab(Integer.parseInt(catagoryID));
			this.pageIndex = 1;
			// This builds the adapter that the title and refresh below apply to.
			this.initNewsListFromDB();	
			String title = bean.getCategoryName();
			this.newsListAdapter.setWebTitle(title);
			this.newsListAdapter.notifyDataSetChanged();
			mHandle.postDelayed(new Runnable() {
				@Override
				public void run() {
					// pageIndex is reset again because setNewsList may have moved it to 2 when the
					// cache held a full page, and the server fetch must start at page 1.
					NewsListUI.this.pageIndex = 1;
					NewsListUI.this.getNewsListFromServer();			
				}
			}, 200L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_footer_content:
			// load more
			this.loadMore();
			break;
		case R.id.clear_button:
			clearEditContent();
			break;
		case R.id.iv_search:
			// The search screen gets the current category and module type under the keys
			// "catagoryID" and "moduleType".
			Intent intent=new Intent(this,NewsSearchUI.class);
			intent.putExtra("catagoryID", catagoryID);
			intent.putExtra("moduleType", moduleType);
			startActivity(intent);
			break;

		default:
			// Any other view ID is handled by UI.
			super.onClick(v);
			break;
		}
	}

	private void clearEditContent() {
		if(one_searchEditText!=null){
			one_searchEditText.setText("");
		}

	}

	/**
	 * Sets the sliding underline to the given width, one tab, so it covers exactly the selected
	 * tab.
	 */
	private void setDwonLineWidth(int width) {
		ViewGroup.LayoutParams ivBannerBgPar = 	ivBannerBg.getLayoutParams();
		ivBannerBgPar.width = width;
		ivBannerBg.setLayoutParams(ivBannerBgPar);	
	}

	private void loadMore() {
		try {
			this.loadProgressBar.setVisibility(View.VISIBLE);

			List<NewsListBean> currentList = newsListAdapter.getNewsList();
			if (currentList.size() > 0) {
				currentMinMsgId = currentList.get(currentList.size() - 1).getMsgID();
				for (int i = 1; i < currentList.size(); i++) {
					if (currentMinMsgId > currentList.get(i).getMsgID()) {
						currentMinMsgId = currentList.get(i).getMsgID();
					}
				}
				Log.i("NewsListUI", "当前列表中最小的msgID" + currentMinMsgId);
			}

			// Requests page pageIndex, which the last page that reported HasMore has already
			// advanced.
			JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602779");
				request.put("CategoryID", catagoryID);
				request.put("Size", NEWS_LIST_PAGE_SIZE);
				request.put("PageIndex", pageIndex);
				request.put("OrderType", "Desc");
			} catch (Exception e) {
				e.printStackTrace();
			}
			new GetNewsListTask().execute(

			new CallBack() {
				@Override
				public void doCallBack(Object result) {
					// Connectivity is checked when the reply arrives; when offline, moreNewsList
					// is cleared and a network toast is shown.
					if (Engine.hasInternet(getApplicationContext())) {
						NewsListUI.this.moreNewsList = NewsListUI.this
								.parseJSONData((JSONObject) result);
						if (NewsListUI.this.moreNewsList != null) {
							if (NewsListUI.this.moreNewsList.size() <= 0) {
								NewsListUI.this
										.showToast(getString(R.string.global_request_nodata));
							}
						} else {
							NewsListUI.this
									.showToast(getString(R.string.global_request_nodata));
						}
					} else {
						NewsListUI.this.moreNewsList = null;
						NewsListUI.this
								.showToast(getString(R.string.global_failed_network));
					}
					// This is sent on every outcome, including network failure and empty data, so
					// the handler always hides the progress bar. It does not append rows unless
					// moreNewsList is non-empty, and a network failure leaves it null.
					NewsListUI.this.mHandle.sendEmptyMessage(GET_MORE_NEWS_SUCCESS);
				}

			}, NewsListUI.this,request,moduleType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only for a null object, otherwise a list. It returns an empty list when "Info"
	 * is missing or not an array, and only the rows read so far if a later item lacks a required
	 * key. hasMore is updated only when "Info" is an array.
	 */
	protected List<NewsListBean> parseJSONData(JSONObject jObject) {
		List<NewsListBean> newsList = null;
		if(jObject!=null){
			try {
				newsList = new ArrayList<NewsListBean>();
				Object object = jObject.get("Info");
				if (object instanceof JSONArray) {
					JSONArray jArray = jObject.getJSONArray("Info");
					hasMore = jObject.getBoolean("HasMore");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jItem = jArray.getJSONObject(i);
	                    int msgID=jItem.getInt("MsgID");
	                    // "Version" is optional and becomes 0 when missing, and "LinkUrl" becomes
	                    // "" when missing; every other key is required.
	                    int versionId=jItem.optInt("Version");
	                    int categoryID=jItem.getInt("CategoryID");
	                    int msgType=jItem.getInt("MsgType");
	                    String title=jItem.getString("Title");
	                    String summary=jItem.getString("Description");
	                    int iconFileID=jItem.getInt("IConFileID");
	                    int orderNum=jItem.getInt("OrderNum");
	                    String source=jItem.getString("Source");
	                    String addTime=jItem.getString("AddTime");
	                    String linkUrl = "";
						if(jItem.has("LinkUrl"))
							linkUrl = jItem.getString("LinkUrl");
						newsList.add(new NewsListBean(msgID,versionId,categoryID,msgType,title,summary,iconFileID,orderNum,source
								,addTime,false,linkUrl)); 
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newsList;
	}


	/**
	 * Fetches page pageIndex of the current category; on a true "Result" the callback parses it
	 * into newsListResult and posts HANDLER_NEWS_LIST_MESSAGE.
	 */
	private void getNewsListFromServer() {
		try {			

			JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602779");
				request.put("CategoryID", Integer.parseInt(catagoryID));
				request.put("Size", NEWS_LIST_PAGE_SIZE);
				request.put("PageIndex", pageIndex);
				request.put("OrderType", "Desc");
			} catch (Exception e) {
				e.printStackTrace();
			}
			new GetNewsListTask()
			.execute(
			new CallBack() {
				
				@Override
				public void doCallBack(Object result) {
					try
					{
						if (result != null) {														
							JSONObject listResult = (JSONObject) result;
							if (listResult != null) {
								if(listResult.getBoolean("Result"))
								{
									newsListResult = NewsListUI.this.parseJSONData(listResult);
									NewsListUI.this.mHandle.sendEmptyMessage(HANDLER_NEWS_LIST_MESSAGE);
								}else
								{
									NewsListUI.this.showToast(getString(R.string.global_request_nodata));
								}
							} else {
								NewsListUI.this.showToast(getString(R.string.global_request_nodata));
							}
						} else {
							// A null result is treated as a network failure, unlike a false
							// "Result", which counts as no data.
							NewsListUI.this.showToast(getString(R.string.global_failed_network));
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}

			}, 
			NewsListUI.this,request,moduleType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in a field initializer with the default constructor, so it runs messages on the
	 * looper of the thread that builds this object; the callbacks use it to apply shared results.
	 */
	public Handler mHandle = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SEARCHS_SUCCSS:
				try {
					newsListAdapter.setNewsList(newsListResult);
					newsListAdapter.notifyDataSetChanged();
					showHasMore();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// search results are then stored and shown like a fresh list
			case HANDLER_NEWS_LIST_MESSAGE:
				// Replaces the adapter's rows with the new page. With HasMore true after page 1,
				// pageIndex becomes 2 for the next loadMore.
				NewsListManager.saveNewsListToDB(NewsListUI.this, newsListResult, moduleType,false);
				newsListAdapter.setNewsList(newsListResult);
				newsListAdapter.notifyDataSetChanged();
				if (hasMore) {
					pageIndex++;
					footerLayout.setVisibility(View.VISIBLE);
				} else {
					footerLayout.setVisibility(View.GONE);
				}
				// hide progress
				loadProgressBar.setVisibility(View.GONE);
				break;
			case GET_MORE_NEWS_SUCCESS:
				if (NewsListUI.this.moreNewsList != null
						&& NewsListUI.this.moreNewsList.size() > 0) {
					
					// Rows are appended only when the save returns nonzero; on 0 the list and
					// footer stay as they are and only the progress bar is hidden.
					int result = NewsListManager.saveNewsListToDB(NewsListUI.this,
							NewsListUI.this.moreNewsList, moduleType,true);
					if (result != 0) {
						// if save to local database successfully
						// then add it to newslistadapter
						NewsListUI.this.newsListAdapter.getNewsList().addAll(
								NewsListUI.this.moreNewsList);
						NewsListUI.this.newsListAdapter.notifyDataSetChanged();
						// update pageIndex
						if (hasMore) {
							pageIndex++;
							NewsListUI.this.footerLayout.setVisibility(View.VISIBLE);
						} else {
							NewsListUI.this.footerLayout.setVisibility(View.GONE);
						}
					}
				} else {
					// A null or empty next page hides the footer, so no further load is offered.
					NewsListUI.this.footerLayout.setVisibility(View.GONE);
				}
				// hide progress
				NewsListUI.this.loadProgressBar.setVisibility(View.GONE);

				break;
			case HIDE_LOADING:
				// hide progress
				NewsListUI.this.loadProgressBar.setVisibility(View.GONE);
				break;
			}
		}
	};
	

	/**
	 * Reads the first page of cached rows for catagoryID and gives them to the adapter only when
	 * there are any. Ten cached rows move pageIndex from 1 to 2 and show the footer; seven hide
	 * the footer.
	 */
	private List<NewsListBean> setNewsList() {
		try {
		    beans = NewsListManager.getNewsListFromDB(this, catagoryID, NEWS_LIST_PAGE_SIZE, 0, 0,false, moduleType);
			
			if (beans.size()>0) {
				newsListAdapter.setNewsList(beans);
			}
            newsListAdapter.notifyDataSetChanged();
			if (beans.size() >= NEWS_LIST_PAGE_SIZE) {
				pageIndex++;
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return beans;
	}

	private void changeTab(int categoryID){
		try {
			curCategoryId = categoryID;
			// Each child is cast to Button, which holds because addCatagoryButtonToLayout adds
			// only Buttons.
			for (int i = 0; i < newsCatagoryButtonLayout.getChildCount(); i++) {
				Button button=(Button)newsCatagoryButtonLayout.getChildAt(i);
				if (button.getId()==categoryID) {
					int[] location=new int[2];
					if (lastButton!=null) {
						button.getLocationInWindow(location);
						toX = location[0];
						location=new int[2];
						lastButton.getLocationInWindow(location);
						startX = location[0];
						Log.d("touch","startX:"+startX+"   toX:"+toX);
						// Slides the underline from the previous tab to this one, adding the
						// scroll offset to window positions so the move works when the strip is
						// scrolled.
						MoveBg.moveBackBg(ivBannerBg,startX+scrollView.getScrollX(),toX+scrollView.getScrollX()-10,0,0);
						
						}else{
							// On the first selection there is no previous tab, so the underline
							// slides from 0.
							button.getLocationInWindow(location);
							toX = location[0];
							MoveBg.moveBackBg(ivBannerBg,0,toX-5,0,0);
							
						}
					lastButton = button;					
					button.setTextColor(getResources().getColor(R.color.global_black));
					scrollView.invalidate();
				}
				else {
					button.setTextColor(getResources().getColor(R.color.global_dark_gray));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
    /**
     * Runs NewsListManager.clearMsg for the current category and module on a new thread, and
     * nothing waits for it to finish.
     */
    public void clearMessage(){  
        new Thread(new Runnable() {
  
            @Override
            public void run() {  
            	NewsListManager.clearMsg(getApplicationContext(), catagoryID, 20, moduleType);
            }
        }).start();  
    }  
    
    /**
     * Passes the MsgID of the row at position to updateMsgIsRead; a position outside the adapter's
     * list throws.
     */
    public void updateReadInDB(final int position){
	  	// position indexes the adapter's current list, the rows on screen.
	  	int msgId=newsListAdapter.getNewsList().get(position).getMsgID();
	  	NewsListManager.updateMsgIsRead(msgId, this, moduleType);
    }


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every text change, including one that leaves the field empty, searches from page 1, and
		// paging after the search goes on from there.
		pageIndex = 1;
		this.sendRequestSearch(getText(),pageIndex);
	}


	/**
	 * Searches across category "0" with the field text as "Filter", starting at the given page;
	 * only a non-empty result is posted, and any other outcome shows a no-data message.
	 */
	private void sendRequestSearch(String text,int pageIndex) {
		try {
			JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602779");
				request.put("CategoryID", "0");
				request.put("Filter", text);
				request.put("Size", NEWS_LIST_PAGE_SIZE);
				request.put("PageIndex", pageIndex);
				request.put("OrderType", "Desc");
			} catch (Exception e) {
				e.printStackTrace();
			}
			new GetNewsListTask()
			.execute(
			new CallBack() {
				
				@Override
				public void doCallBack(Object result) {
					try
					{
						if (result != null) {														
							JSONObject listResult = (JSONObject) result;
							List<NewsListBean> newsList = new ArrayList<NewsListBean>();
							if (listResult != null) {
								if(listResult.getBoolean("Result"))
								{
									newsList = NewsListUI.this.parseJSONData(listResult);
									if (newsList!=null&&newsList.size()>0) {
										// newsListResult is replaced, not refilled in place, so
										// the list on screen is left as it is until the handler
										// shows the new one, saves it and applies the paging rules.
										newsListResult = newsList;
										NewsListUI.this.mHandle.sendEmptyMessage(GET_SEARCHS_SUCCSS);
									}else {
										NewsListUI.this.showMsg(getString(R.string.global_request_nodata));
									}
								}else
								{
									NewsListUI.this.showMsg(getString(R.string.global_request_nodata));
								}
							}
						} else {
							NewsListUI.this.showMsg(getString(R.string.global_request_nodata));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}

			}, 
			NewsListUI.this,request,moduleType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Only onTextChanged is used from TextWatcher.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	
	/**
	 * Returns the field text with outer spaces removed, so "  news " becomes "news".
	 */
	private String getText(){
		return one_searchEditText.getEditableText().toString().trim();
	}
	
	/**
	 * Sets the footer from hasMore without changing pageIndex, and always hides the spinner.
	 */
	private void showHasMore(){
		if (hasMore) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
		}

		loadProgressBar.setVisibility(View.GONE);
		
	}

}
