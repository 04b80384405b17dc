/*
 * A ViewPager adapter that keeps its own item list and shows each item as a full-size, stretched
 * ImageView. The image URL is read by reflection, so T only needs a public no-argument getImgUrl()
 * that returns a String. clear and addList change the list and then notify the pager.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * Pages of big images: each page shows the imgUrl (getImgUrl()) of its item.
 */
public class BigImageAdapter<T> extends PagerAdapter {

	private Context context;
	private ArrayList<T> list = new ArrayList<T>();

	public BigImageAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public void addList(ArrayList<T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * The item at position, or null outside the list.
	 */
	public T getItem(int position) {
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		String url = null;
		try {
			Object item = list.get(position);
			// If the item has no such method, returns a non-String or throws, the exception is
			// swallowed and url stays null, so the loader gets null for that page.
			url = (String) item.getClass().getMethod("getImgUrl").invoke(item);
		} catch (Exception e) {
		}
		ImageLoaderUtil.display(iv, url);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
		// a cleared or refilled list shows no stale images.
		return POSITION_NONE;
	}
}
