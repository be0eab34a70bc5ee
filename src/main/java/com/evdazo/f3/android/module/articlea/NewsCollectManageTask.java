/*
 * Posts the request in params[1] to the ManageFavorites endpoint with params[2] as the ModuleType
 * query value and hands the raw JSON reply to the callback.
 */
package com.evdazo.f3.android.module.articlea;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/**
 * 收藏或取消收藏；params: callback, request, moduleType
 */
public class NewsCollectManageTask extends BaseTask {

	@Override
	public Object doWork(Object... params) throws Exception {
		return new Response().execute(Constants.MODULE_NEWS_INTERFACE_SERVER + "ManageFavorites?ModuleType=" + params[2],
				(JSONObject) params[1]);
	}
}
