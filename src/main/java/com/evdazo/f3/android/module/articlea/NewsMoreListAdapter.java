/*
 * Feeds a ListView with one row per NewsCategoryBean, and each row shows only the category name.
 * Rows are recycled through a view holder stored as the view's tag, so the layout is inflated and
 * the TextView looked up once per row view rather than on every bind.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.ec602779.android.R;

import java.util.List;

public class NewsMoreListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NewsCategoryBean> list;

	public NewsMoreListAdapter(Context context, List<NewsCategoryBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Swaps the backing list without notifying observers, so callers must call
	 * notifyDataSetChanged afterwards for the change to show.
	 */
	public void setNewsList(List<NewsCategoryBean> mNewsList) {
		this.list = mNewsList;
	}

	public List<NewsCategoryBean> getNewsList() {
		return list;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the ListView asks for the count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		NewsMoreViewHolder holder;

		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.module_articlea_more_item, null);
			holder = new NewsMoreViewHolder();
			holder.tv = (TextView) rowView.findViewById(R.id.categoryName);
			rowView.setTag(holder);
		} else {
			holder = (NewsMoreViewHolder) rowView.getTag();
		}
		holder.tv.setText(list.get(position).getCategoryName());
		return rowView;
	}

	class NewsMoreViewHolder {
		TextView tv;

	}
}
