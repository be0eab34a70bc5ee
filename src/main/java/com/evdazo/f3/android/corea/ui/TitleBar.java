package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602779.android.R;

/**
 * The title bar, sign-in check and messages that UI and BaseFragmentActivity share. The views are
 * looked up at call time, since screens call these before their base class's onCreate.
 */
class TitleBar {
	private Activity activity;

	TitleBar(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Views are looked up on each call, so the layout must already be set, or this throws on a
	 * null view.
	 */
	void setBarTitleText(String text) {
		((TextView) activity.findViewById(R.id.content_tv_title)).setText(text);
	}

	void setButtonRightText(String text) {
		getButtonRight().setText(text);
		// Setting the text also makes the right button visible.
		getButtonRight().setVisibility(View.VISIBLE);
	}

	Button getButtonRight() {
		return (Button) activity.findViewById(R.id.btn_right);
	}

	View getButtonLeft() {
		return activity.findViewById(R.id.btn_exit);
	}

	void setLoading(boolean show) {
		// GONE frees the bar's space, where INVISIBLE would keep it.
		activity.findViewById(R.id.pb_loading).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void showMsg(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 已登录返回true，否则打开登录界面
	 */
	static boolean isLogin(Context context) {
		// TextUtils.isEmpty counts both null and "" as signed out.
		if (!TextUtils.isEmpty(new PreferencesManager(context).getUserNewId())) {
			return true;
		}
		// The login screen is only started; callers get false at once and must check again later.
		LoginUI.goToLogin(context);
		return false;
	}
}
