package net.dravator.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * The left menu's grid of columns, white on the skin background; unlike the home grid its addList
 * shows the new items at once.
 */
public class LeftMenuAdapter extends IndexGirdAdapter {

	public LeftMenuAdapter(Context context) {
		super(context);
		// Set in the constructor, before getView builds any cell that reads it.
		textColor = 0xFFFFFFFF;
	}

	@Override
	public void addList(List items) {
		super.addList(items);
		notifyDataSetChanged();
	}
}
