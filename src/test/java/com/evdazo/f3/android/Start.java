/*
 * Launches each activity the app's manifest lists as a launcher entry under Robolectric and prints
 * a text outline of each screen. The single test starts the module server on the stubs/data
 * folder, then resolves the launcher activities of this package. It builds and sets up each one
 * with its own intent, settles the host and walks the decor view through print. A toast left by
 * the launch is printed under that screen and then reset, so it is not reported again for the next
 * activity.
 */
package com.evdazo.f3.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evdazo.f3.stubs.ModuleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start under Robolectric, the Android host here: starts the module server
 * stand-in, launches each launcher activity of the manifest and prints what its screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class Start {

	@Test
	public void start() throws Exception {
		ModuleServer.start("stubs/data");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The query matches MAIN plus LAUNCHER within this package only, so the loop covers the
		// app's entry screens and nothing else.
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			// Copies the query intent and names the resolved class, so the activity receives the
			// same action and category it was found by.
			Intent intent = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
					intent).setup().get();
			Host.settle();
			System.out.println("== " + info.loadLabel(activity.getPackageManager()) + " (" + info.activityInfo.name + ")");
			print(activity.getWindow().getDecorView(), "  ", null);
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
			}
			// Clears the toast record so the next activity's check sees only a toast of its own.
			ShadowToast.reset();
		}
	}

	/**
	 * Prints the shown texts (an empty field as its hint), a list row's texts on one line.
	 */
	private static void print(View view, String indent, StringBuilder row) {
		// isShown also checks the ancestors, so a hidden view and its whole subtree are skipped.
		if (!view.isShown()) {
			return;
		}
		String text = null;
		if (view instanceof EditText) {
			// An edit field prints as [text|hint], so an empty field with a hint shows as [|hint].
			text = "[" + ((EditText) view).getText() + "|" + ((EditText) view).getHint() + "]";
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Line breaks become " / " so that a multi-line label still prints on one line.
			text = ((TextView) view).getText().toString().replace("\n", " / ");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each child of an AdapterView gets a fresh buffer that collects that list row's
				// texts; any other group passes the caller's buffer down, so views nested inside a
				// row keep adding to the same row.
				StringBuilder childRow = view instanceof AdapterView ? new StringBuilder() : row;
				print(group.getChildAt(i), indent, childRow);
				// A row with no shown text prints nothing, which keeps empty or hidden rows out of
				// the output.
				if (view instanceof AdapterView && childRow.length() > 0) {
					System.out.println(indent + "- " + childRow);
				}
			}
		}
		// Inside a row, texts are joined with " | ", so a title and then a date give "title |
		// date"; outside any row, each text gets its own indented line.
		if (text != null && row != null) {
			row.append(row.length() > 0 ? " | " : "").append(text);
		} else if (text != null) {
			System.out.println(indent + text);
		}
	}
}
