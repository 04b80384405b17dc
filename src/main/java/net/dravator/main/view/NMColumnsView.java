package net.dravator.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.main.help.ColumnsHelp;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * The column editor: a grid of every column, the chosen ones first in their tab order (red), the
 * others after them (grey). A tap adds a column to the tabs in the order of all columns, as the
 * home builds them on its next start, or takes it out, but a default column always stays chosen; the current page's column is marked with "•". Closing with
 * save keeps the chosen ids in ColumnsHelp.
 */
public class NMColumnsView extends FrameLayout {

	private ArrayList<Object> allData = new ArrayList<Object>();
	private ArrayList<Object> chosen = new ArrayList<Object>();
	private ArrayList<Object> shown = new ArrayList<Object>();
	private int currentPage = -1;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
			// index is the column's tab position, or -1 when it is not chosen. Colour and mark
			// both come from it.
			int index = chosen.indexOf(shown.get(position));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 24, 0, 24);
			tv.setText((index == currentPage ? "• " : "") + ((ShowLinkedModel) shown.get(position)).getTitle());
			tv.setTextColor(index >= 0 ? 0xFFFFFFFF : 0xFF212121);
			tv.setBackgroundColor(index >= 0 ? 0xFFC62828 : 0xFFE0E0E0);
			return tv;
		}
	};

	public NMColumnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFF5F5F5);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tip = new TextView(context);
		tip.setText("点击栏目添加或移除（默认栏目不能移除），再点栏目按钮完成");
		tip.setTextColor(0xFF757575);
		tip.setPadding(16, 16, 16, 16);
		ll.addView(tip);
		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		grid.setHorizontalSpacing(8);
		grid.setVerticalSpacing(8);
		grid.setPadding(8, 8, 8, 8);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = shown.get(position);
				// Taps on a default column are ignored, so it can never be removed.
				if (((ShowLinkedModel) item).getIsDefault() == 1) {
					return;
				}
				// remove returns false for a column that is not chosen, so the tap adds it. The
				// list is then rebuilt in allData order: with all A,B,C,D and chosen A,C, tapping
				// B gives A,B,C, not A,C,B.
				if (!chosen.remove(item)) {
					chosen.add(item);
					ArrayList<Object> ordered = new ArrayList<Object>(allData);
					ordered.retainAll(chosen);
					chosen = ordered;
				}
				refresh();
			}
		});
		ll.addView(grid, -1, -1);
		addView(ll, -1, -1);
	}

	/**
	 * Every column; the chosen ones are the defaults and those saved in ColumnsHelp.
	 */
	public void setAllData(ArrayList<Object> all) {
		allData = all;
		chosen.clear();
		for (Object item : all) {
			ShowLinkedModel column = (ShowLinkedModel) item;
			// The id goes through ColumnsHelp as a string in its comma format.
			if (column.getIsDefault() == 1 || ColumnsHelp.getInstance().contains(column.getId() + "")) {
				chosen.add(item);
			}
		}
		refresh();
	}

	public ArrayList<Object> getTabColumns() {
		// A copy, so callers cannot change the choice.
		return new ArrayList<Object>(chosen);
	}

	public void open(int currentPage) {
		this.currentPage = currentPage;
		refresh();
	}

	/**
	 * With save the chosen ids are kept in ColumnsHelp, else the choice goes back to the saved one.
	 */
	public void close(boolean save) {
		if (save) {
			ArrayList<String> ids = new ArrayList<String>();
			for (Object item : chosen) {
				ids.add(((ShowLinkedModel) item).getId() + "");
			}
			ColumnsHelp.getInstance().save(ids);
		} else {
			// Cancel rebuilds the choice from the defaults and the saved ids, dropping unsaved
			// taps.
			setAllData(allData);
		}
	}

	private void refresh() {
		shown.clear();
		// Chosen columns first in tab order, then the others in allData order.
		shown.addAll(chosen);
		for (Object item : allData) {
			if (!chosen.contains(item)) {
				shown.add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
