/*
 * Backs a list of tab titles. addTab replaces the contents rather than appending, and each row is
 * a plain TextView that is reused through convertView.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * List of tab titles, one row per ShowLinkedModel navigation item.
 */
public class TvItemTabAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Object> tabs = new ArrayList<Object>();

	public TvItemTabAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the tabs with the given navigation items.
	 */
	public void addTab(ArrayList<Object> navigation) {
		tabs.clear();
		// navigation must not be null.
		tabs.addAll(navigation);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object getItem(int position) {
		return tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast to TextView, so only rows made by this getView may come back.
		TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
		// Every tab must be a ShowLinkedModel; any other type throws ClassCastException here.
		tv.setText(((ShowLinkedModel) tabs.get(position)).getTitle());
		return tv;
	}
}
