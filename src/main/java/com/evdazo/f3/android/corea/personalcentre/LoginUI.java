/*
 * Sign-in screen: the login button sends the trimmed phone and password to the authorize endpoint
 * on a background task. On success it stores the phone and the server's user id in preferences and
 * closes. The stored user id is what the shared sign-in check reads, and that check opens this
 * screen through goToLogin when the id is empty.
 */
package com.evdazo.f3.android.corea.personalcentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602779.android.R;

import org.json.JSONObject;

/**
 * 登录界面：手机号和密码验证通过后保存用户并返回
 */
public class LoginUI extends UI {
	private EditText etPhone;
	private EditText etPassword;

	public static void goToLogin(Context context) {
		Intent intent = new Intent(context, LoginUI.class);
		// Callers may pass any context, so the screen is started in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the base onCreate, which looks up the title bar's back
		// button.
		setContentView(R.layout.framework_login);
		super.onCreate(savedInstanceState);
		tbSetBarTitleText("登录");
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			login();
		} else {
			super.onClick(v);
		}
	}

	private void login() {
		final String phone = etPhone.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		// Empty input after trimming stops here without any request.
		if (StringUtil.isNullOrEmpty(phone) || StringUtil.isNullOrEmpty(password)) {
			showMsg("请输入手机号和密码");
			return;
		}
		JSONObject request = new JSONObject();
		try {
			request.put("ECID", "602779");
			request.put("Msisdn", phone);
			request.put("Password", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showLoading();
		new BaseTask() {
			@Override
			public Object doWork(Object... params) throws Exception {
				// params[1] is the request passed after the callback to execute.
				return new Response().execute(Constants.USER_LOGIN_AUTHORIZE, (JSONObject) params[1]);
			}
		}.execute(new CallBack() {
			public void doCallBack(Object result) {
				hideLoading();
				JSONObject jResult = (JSONObject) result;
				if (jResult != null && jResult.optBoolean("Result")) {
					PreferencesManager manager = new PreferencesManager(LoginUI.this);
					manager.savePreference(PreferencesManager.USER_ID, phone);
					manager.savePreference(PreferencesManager.USER_NEW_ID, jResult.optString("UserID"));
					showMsg("登录成功");
					finish();
				} else {
					// A null result gets the network-failure text; a reply whose Result is false
					// or missing gets the wrong-credentials text.
					showMsg(jResult == null ? getString(R.string.global_failed_network) : "手机号或密码错误");
				}
			}
		}, request);
	}
}
