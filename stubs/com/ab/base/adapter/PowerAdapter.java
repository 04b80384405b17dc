package com.ab.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AndBase list adapter: each row is the layout resource; view resId[i] shows
 * property columnName[i] of the item (getter "get"+Name, else the field). TextViews get the text,
 * ImageViews hand the path to the image callback; the ViewBinder then sees every view in resId.
 */
public class PowerAdapter<T> extends BaseAdapter {

	public interface ViewBinder {
		void binderViewValue(View parentView, View itemView, int position);
	}

	public interface IAdapterLoadNetWorkImgCallBack {
		void loadImgCallBack(String imagePath, ImageView imageView, int position);
	}

	private final Context context;
	private final int resource;
	private final int[] resId;
	private final Class<?> cla;
	private final String[] columnName;
	private final ArrayList<T> list = new ArrayList<T>();
	private ViewBinder viewBinder;
	private IAdapterLoadNetWorkImgCallBack imgCallBack;

	public PowerAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
		this.context = context;
		this.resource = resource;
		this.resId = resId;
		this.cla = cla;
		this.columnName = columnName;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setAdapterLoadNetWorkImgCallBack(IAdapterLoadNetWorkImgCallBack callBack) {
		this.imgCallBack = callBack;
	}

	/** Appends the items; notify redraws the list. */
	public void addAll(List<T> items, boolean notify) {
		list.addAll(items);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void clearList(boolean notify) {
		list.clear();
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		clearList(true);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
		T item = list.get(position);
		for (int i = 0; i < resId.length; i++) {
			View v = row.findViewById(resId[i]);
			if (v == null) {
				continue;
			}
			if (i < columnName.length) {
				Object value = value(item, columnName[i]);
				if (v instanceof TextView) {
					((TextView) v).setText(value == null ? "" : String.valueOf(value));
				} else if (v instanceof ImageView && value instanceof String && imgCallBack != null) {
					imgCallBack.loadImgCallBack((String) value, (ImageView) v, position);
				}
			}
			if (viewBinder != null) {
				viewBinder.binderViewValue(row, v, position);
			}
		}
		return row;
	}

	private Object value(T item, String name) {
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		try {
			return cla.getMethod("get" + cap).invoke(item);
		} catch (Exception e) {
			return null;
		}
	}
}
