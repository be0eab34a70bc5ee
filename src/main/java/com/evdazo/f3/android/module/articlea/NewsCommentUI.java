/*
 * Comment screen for one article, whose id arrives as the "msgID" extra. It loads the comment list
 * on open, and the send button posts a new comment and reloads the list when the server accepts
 * it. Both requests go through post, which appends the endpoint name and the module type to the
 * news interface address.
 */
package com.evdazo.f3.android.module.articlea;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602779.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章评论：评论列表和发表评论
 */
public class NewsCommentUI extends UI {
	private String msgID;
	private EditText etComment;
	private ArrayAdapter<String> adapter;
	private PreferencesManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_articlea_comment);
		// Layout first, then the base onCreate, which sets moduleType; post reads moduleType, so
		// the first load must come after this call.
		super.onCreate(savedInstanceState);
		tbSetBarTitleText("评论");
		manager = new PreferencesManager(this);
		msgID = getIntent().getStringExtra("msgID");
		etComment = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.btn_comment).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_comment)).setAdapter(adapter);
		getComments();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_comment) {
			sendComment();
		} else {
			super.onClick(v);
		}
	}

	private void getComments() {
		JSONObject request = new JSONObject();
		try {
			request.put("ECID", "602779");
			request.put("MsgID", msgID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		post("GetComments", request, new CallBack() {
			public void doCallBack(Object result) {
				try {
					JSONObject jResult = (JSONObject) result;
					// On failure the old list stays, because clearing happens only after this
					// check.
					if (jResult == null || !jResult.getBoolean("Result")) {
						showMsg(getString(R.string.global_request_nodata));
						return;
					}
					// Clearing first makes a reload replace the rows instead of adding to them.
					adapter.clear();
					JSONArray info = jResult.getJSONArray("Info");
					for (int i = 0; i < info.length(); i++) {
						JSONObject item = info.getJSONObject(i);
						// Each row shows the sender and time on one line and the comment text
						// below.
						adapter.add(item.getString("Msisdn") + "  " + item.getString("AddTime") + "\n"
								+ item.getString("Content"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sendComment() {
		String content = etComment.getText().toString().trim();
		// Blank or whitespace-only text sends nothing.
		if (StringUtil.isNullOrEmpty(content)) {
			showMsg("请输入评论内容");
			return;
		}
		JSONObject request = new JSONObject();
		try {
			request.put("ECID", "602779");
			request.put("MsgID", msgID);
			request.put("Msisdn", manager.getUserId("9999"));
			request.put("Content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		post("AddComment", request, new CallBack() {
			public void doCallBack(Object result) {
				JSONObject jResult = (JSONObject) result;
				if (jResult != null && jResult.optBoolean("Result")) {
					etComment.setText("");
					showMsg("评论成功");
					// Reloading shows the new comment as the server lists it.
					getComments();
				} else {
					showMsg(getString(R.string.loading_server_failure));
				}
			}
		});
	}

	private void post(final String name, JSONObject request, CallBack callBack) {
		new BaseTask() {
			@Override
			public Object doWork(Object... params) throws Exception {
				// For "GetComments" and moduleType 2 this posts to the interface address followed
				// by "GetComments?ModuleType=2"; params[1] is the request given to execute.
				return new Response().execute(Constants.MODULE_NEWS_INTERFACE_SERVER + name + "?ModuleType="
						+ moduleType, (JSONObject) params[1]);
			}
		}.execute(callBack, request);
	}
}
