package com.evdazo.f3.android.module.articlea;

import com.evdazo.f3.android.util.DataBaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the news tables of a module and reads a category's cached titles, newest first.
 */
class DataHelper {

	/**
	 * Creates the module's news table, which is needed before saving for a module no screen has
	 * opened.
	 */
	static void createTables(int moduleType) {
		InfobDababase.createNewsTable(moduleType, new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
	}

	/**
	 * Reads at most 100 rows; the result is List.toString, e.g. "[n5, n4]".
	 */
	static String titles(int category, int moduleType) {
		List<String> titles = new ArrayList<String>();
		for (NewsListBean bean : NewsListManager.getNewsListFromDB(RuntimeEnvironment.getApplication(),
				String.valueOf(category), 100, 0, 0, false, moduleType)) {
			titles.add(bean.getTitle());
		}
		return titles.toString();
	}
}
