/*
 * Posts the request in params[1] to the live video list endpoint with params[2] as ModuleType and
 * returns the raw JSON reply unparsed.
 */
package com.evdazo.f3.android.module.videob;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/**
 * 获取下一页视频；params: callback, request, moduleType
 */
public class GetMoreVideoListTask extends BaseTask {

	@Override
	public Object doWork(Object... params) throws Exception {
		return new Response().execute(Constants.INTERFACE_VIDEOB_GET_LIVE_LIST + "?ModuleType=" + params[2],
				(JSONObject) params[1]);
	}
}
