/*
 * Requests one article by id and version for the stored user and turns the reply into a
 * NewsContentBean, with its paragraphs in server order.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取文章内容；params: callback, context, msgID, version。结果为NewsContentBean，失败为null
 */
public class GetNewsContentTask extends BaseTask {

	@Override
	public Object doWork(Object... params) throws Exception {
		JSONObject request = new JSONObject();
		request.put("ECID", "602779");
		// params[1] must be a Context; the user id comes from its stored preferences.
		request.put("Msisdn", new PreferencesManager((Context) params[1]).getUserId("9999"));
		request.put("MsgID", params[2]);
		request.put("Version", params[3]);
		JSONObject result = new Response().execute(Constants.GET_NEWS_GetNewsContent_PATH, request);
		// A null reply or a false Result gives null to the callback.
		if (result == null || !result.getBoolean("Result")) {
			return null;
		}
		List<Content> contents = new ArrayList<Content>();
		JSONArray array = result.getJSONArray("Content");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// Image fields may be missing and become empty strings; a missing Letter throws out of
			// doWork, as there is no catch here.
			contents.add(new Content(item.getString("Letter"), item.optString("ImageUrl"), item.optString("ImageDesc")));
		}
		return new NewsContentBean(result.getString("Title"), result.getString("AddTime"),
				result.optString("ShareUrl"), result.getBoolean("IsFavorites"), contents);
	}
}
