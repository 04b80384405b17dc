/*
 * Builds each grid cell in code as a vertical LinearLayout holding an image view above a
 * single-line text. Cells are reused through convertView, and only the image and title are rebound
 * for each position.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * Grid of ShowLinkedModel entries, each an icon over its title. addList appends; callers clear
 * and notify.
 */
public class IndexGirdAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Read only when a cell is first built, so a subclass must set it in its constructor, as
	 * LeftMenuAdapter does.
	 */
	protected int textColor = 0xFF212121;
	private List<Object> list = new ArrayList<Object>();

	public IndexGirdAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Every item must be a ShowLinkedModel, since getView casts to it.
	 */
	public void addList(List items) {
		list.addAll(items);
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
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
		LinearLayout cell = (LinearLayout) convertView;
		float dp = context.getResources().getDisplayMetrics().density;
		// A recycled cell keeps its children, so child 0 is always the image and child 1 the text.
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, (int) (8 * dp), 0, (int) (8 * dp));
			// A 48 dp square icon, 96 px at density 2.
			cell.addView(new ImageView(context), (int) (48 * dp), (int) (48 * dp));
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextColor(textColor);
			cell.addView(tv);
		}
		ShowLinkedModel item = (ShowLinkedModel) list.get(position);
		ImageLoaderUtil.display((ImageView) cell.getChildAt(0), item.getImgUrl());
		((TextView) cell.getChildAt(1)).setText(item.getTitle());
		return cell;
	}
}
