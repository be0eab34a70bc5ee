/*
 * Fragment-holding screens get the same title-bar helpers as UI through a shared TitleBar, and the
 * left button finishes the screen.
 */
package com.evdazo.f3.android.corea.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.evdazo.f3.ec602779.android.R;

/**
 * The title bar and messages of UI for screens that hold fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
	private TitleBar titleBar = new TitleBar(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must set a layout holding the left button before calling onCreate, as the
		// lookup happens here.
		titleBar.getButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void tbSetButtonRightText(String text) {
		titleBar.setButtonRightText(text);
	}

	public Button tbGetButtonRight() {
		return titleBar.getButtonRight();
	}

	public boolean isLogin(Context context) {
		// Opens the sign-in screen as a side effect when nobody is signed in.
		return TitleBar.isLogin(context);
	}

	public void showMsg(String msg) {
		titleBar.showMsg(msg);
	}
}
