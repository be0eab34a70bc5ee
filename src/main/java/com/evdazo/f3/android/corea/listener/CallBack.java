package com.evdazo.f3.android.corea.listener;

/**
 * Receives the result of a background task on the main thread.
 */
public interface CallBack {
	/**
	 * Callers here treat a null result as a failed request.
	 */
	void doCallBack(Object result);
}
