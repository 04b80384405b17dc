/*
 * Feeds an expandable list whose groups are LocalItemEntity objects and whose children are the
 * LocalAppEntity objects in each group's app list. A group row shows its area name and an open or
 * closed icon, and a child row shows its app name. addAll and clear change the group list and
 * notify the view. The count and lookup methods return 0 or null for an out-of-range group or
 * child, or for a group with no app list.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0105.R;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;

public class LocalAdapter extends BaseExpandableListAdapter {

	/**
	 * Shared by all getGroupView and getChildView calls and overwritten each time, so they only
	 * hold the view currently being bound.
	 */
	LocalAppHolder appHolder;
	LocalAreaHolder areaHolder;
	private Activity context;
	private LayoutInflater mInflater;
	private ArrayList<LocalItemEntity> itemList = new ArrayList<LocalItemEntity>();

	public LocalAdapter(Activity context) {
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clear() {
		itemList.clear();
		notifyDataSetChanged();
	}

	/**
	 * With isRefresh true the groups are replaced; with false they are appended after the current
	 * ones.
	 */
	public void addAll(ArrayList<LocalItemEntity> _items, boolean isRefresh) {
		if (isRefresh) {
			itemList.clear();
		}
		itemList.addAll(_items);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return itemList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: groups [A with 3 apps, B with a null app list] give 3 children for group 0, 0
		// for group 1 and 0 for the out-of-range group 2.
		return itemList != null && groupPosition < itemList.size()
				&& itemList.get(groupPosition).getAppList() != null ? itemList
				.get(groupPosition).getAppList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return itemList != null && groupPosition < itemList.size() ? itemList
				.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return itemList != null && groupPosition < itemList.size()
				&& itemList.get(groupPosition).getAppList() != null
				&& itemList.get(groupPosition).getAppList().size() > childPosition ? itemList
				.get(groupPosition).getAppList().get(childPosition)
				: null;
	}

	/**
	 * All group and child ids are 0, so ids cannot tell items apart; hasStableIds reports false to
	 * match.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			areaHolder = new LocalAreaHolder();
			convertView = mInflater.inflate(R.layout.local_parent_item, null);
			areaHolder.areaName = (TextView) convertView
					.findViewById(R.id.tvLocalAreaName);
			areaHolder.icon = (ImageView) convertView
					.findViewById(R.id.ivLocalAreaIcon);
			convertView.setTag(areaHolder);
		} else {
			areaHolder = (LocalAreaHolder) convertView.getTag();
		}

		// 填充数据
		LocalItemEntity entity = (LocalItemEntity) getGroup(groupPosition);
		areaHolder.areaName.setText(entity.getAreaName());
		// The icon is set in both branches so a recycled group view never keeps the other state's
		// image.
		if (isExpanded) {
			areaHolder.icon.setImageResource(R.drawable.local_item_open);
		} else {
			areaHolder.icon.setImageResource(R.drawable.local_item_close);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			appHolder = new LocalAppHolder();
			convertView = mInflater.inflate(R.layout.local_child_item_layout,
					null);
			appHolder.appName = (TextView) convertView
					.findViewById(R.id.tvLocalAppName);
			convertView.setTag(appHolder);
		} else {
			appHolder = (LocalAppHolder) convertView.getTag();
		}
		// The child is cast to LocalAppEntity, so every app list must hold only LocalAppEntity
		// objects.
		LocalAppEntity entity = (LocalAppEntity) getChild(groupPosition,
				childPosition);
		appHolder.appName.setText(entity.getAppName());
		return convertView;
	}

	/**
	 * Returning true lets ExpandableListView deliver clicks on child rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class LocalAppHolder {
		public TextView appName;
	}

	class LocalAreaHolder {
		public TextView areaName;
		public ImageView icon;

	}
}
