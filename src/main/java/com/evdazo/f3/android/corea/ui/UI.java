/*
 * Base activity: onCreate reads the module type from the launching intent and wires the back
 * button. The remaining methods forward title bar, message and loading calls to one TitleBar.
 */
package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.ec602779.android.R;

/**
 * Base of the app's screens. Subclasses set their layout, which holds the title bar, before
 * calling onCreate.
 */
public class UI extends Activity implements View.OnClickListener {
	protected int moduleType;
	protected int screenWidth;
	private TitleBar titleBar = new TitleBar(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intents without "module_type" give 0; NewsCommentUI appends this value to its server
		// paths.
		moduleType = getIntent().getIntExtra("module_type", 0);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Constants.InitValue(this);
		View back = titleBar.getButtonLeft();
		// Layouts without the back button skip the listener.
		if (back != null) {
			back.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; subclasses handle their own ids first and pass the
		// rest here.
		if (v.getId() == R.id.btn_exit) {
			finish();
		}
	}

	public void tbSetBarTitleText(String text) {
		titleBar.setBarTitleText(text);
	}

	public void tbSetButtonRightText(String text) {
		titleBar.setButtonRightText(text);
	}

	public Button tbGetButtonRight() {
		return titleBar.getButtonRight();
	}

	public View tbGetButtonLeft() {
		return titleBar.getButtonLeft();
	}

	public boolean isFirstLevel() {
		// True when this screen is the first in its task.
		return isTaskRoot();
	}

	public boolean isLogin(Context context) {
		return TitleBar.isLogin(context);
	}

	public void showToast(String msg) {
		titleBar.showMsg(msg);
	}

	public void showMsg(String msg) {
		titleBar.showMsg(msg);
	}

	public void showLoading() {
		titleBar.setLoading(true);
	}

	public void hideLoading() {
		titleBar.setLoading(false);
	}
}
