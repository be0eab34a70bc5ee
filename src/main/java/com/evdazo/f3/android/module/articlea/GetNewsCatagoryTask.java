/*
 * Fetches the module's news categories and replaces the local copy. The result is true only when
 * the reply's Result is true and every item parses and saves.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取新闻栏目并保存到本地；params: callback, context, moduleType, request。结果为是否保存成功
 */
public class GetNewsCatagoryTask extends BaseTask {

	@Override
	public Object doWork(Object... params) throws Exception {
		Context context = (Context) params[1];
		int moduleType = (Integer) params[2];
		// With moduleType 3 the path gets "?ModuleType=3"; an exception from the request itself is
		// outside the try and leaves doWork.
		JSONObject result = new Response().execute(Constants.GET_NEWS_CATAGORY_PATH + "?ModuleType=" + moduleType,
				(JSONObject) params[3]);
		try {
			if (result == null || !result.getBoolean("Result")) {
				return false;
			}
			List<NewsCategoryBean> list = new ArrayList<NewsCategoryBean>();
			JSONArray info = result.getJSONArray("Info");
			for (int i = 0; i < info.length(); i++) {
				JSONObject item = info.getJSONObject(i);
				// A missing CategoryID or CategoryName throws, so nothing is saved and the result
				// is false.
				list.add(new NewsCategoryBean(item.getString("CategoryID"), item.getString("CategoryName")));
			}
			return NewsCatagoryManager.saveNewsCatagoryListToDB(context, list, moduleType);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
