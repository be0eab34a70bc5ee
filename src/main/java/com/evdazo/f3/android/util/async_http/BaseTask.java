package com.evdazo.f3.android.util.async_http;

import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;

/**
 * Runs doWork in the background and hands its result to the CallBack in params[0] on the main
 * thread; the result is null when doWork throws.
 */
public abstract class BaseTask extends AsyncTask<Object, Object, Object> {
	private CallBack callBack;

	public abstract Object doWork(Object... params) throws Exception;

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be a CallBack. It is also passed to doWork together with the other
		// params.
		callBack = (CallBack) params[0];
		try {
			return doWork(params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Called with null after a failure, so every callback has to handle null.
		callBack.doCallBack(result);
	}
}
