/*
 * Posts the request in params[2] to the news list path, appending params[3] as ModuleType, and
 * returns the raw JSON reply unparsed.
 */
package com.evdazo.f3.android.module.articlea;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/**
 * 获取新闻列表；params: callback, context, request, moduleType
 */
public class GetNewsListTask extends BaseTask {

	@Override
	public Object doWork(Object... params) throws Exception {
		return new Response().execute(Constants.GET_NEWS_LIST_PATH + "?ModuleType=" + params[3], (JSONObject) params[2]);
	}
}
