/*
 * Runs VideoListManager.getVideoListFromServer off the main thread and hands the list to a
 * CallBack on the main thread. Callers must pass, in this order, the callback, a Context, the
 * request JSON and the module type as an Integer.
 */
package com.evdazo.f3.android.module.videob;

import android.content.Context;
import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;

import java.util.List;

import org.json.JSONObject;

public class GetVideoListFromServerTask extends
		AsyncTask<Object, Object, List<VideoListItem>> {

	private CallBack callback;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<VideoListItem> doInBackground(Object... params) {
		// Kept in a field because onPostExecute runs later, after doInBackground returns, and
		// needs it.
		callback = (CallBack) params[0];
		Context context = (Context) params[1];
		JSONObject jObject = (JSONObject) params[2];
		int moduleType = (Integer) params[3];
		return VideoListManager.getVideoListFromServer(context, jObject,moduleType);
	}

	@Override
	protected void onPostExecute(List<VideoListItem> result) {
		super.onPostExecute(result);
		// Whatever the manager returned, including null, goes to the callback unchanged.
		callback.doCallBack(result);
	}

}
