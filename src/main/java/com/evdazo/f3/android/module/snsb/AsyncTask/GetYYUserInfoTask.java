/*
 * Builds a JSON body with a fixed ECID and the caller's user id, posts it to the GetUserByUID
 * endpoint under Constants.SNSB_SERVER_DOMAIN and returns the reply.
 */
package com.evdazo.f3.android.module.snsb.AsyncTask;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

public class GetYYUserInfoTask extends BaseTask{

	@Override
	public Object doWork(Object... params) throws Exception {
		Response response = new Response();
		JSONObject jo = new JSONObject();
		jo.put("ECID", "602779");
		// Only the second argument is read, and it must be non-null because toString is called on
		// it.
		jo.put("UID", params[1].toString());
		return response.execute(Constants.SNSB_SERVER_DOMAIN+"GetUserByUID", jo);
	}

}
