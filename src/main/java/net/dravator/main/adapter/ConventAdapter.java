/*
 * Shows ShowLinkedModel items two per row. addAll and clear change the backing list and notify the
 * view, getCount halves the item count rounding up, and getView maps row n to items 2n and 2n+1.
 * Each cell gets a title, an image passed to ImageLoaderUtil and an ItemClick listener that hands
 * its model to Reflection.callSkipToTemplate. A row with no second item hides its right cell.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d0105.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

public class ConventAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<ShowLinkedModel> modelList = new ArrayList<ShowLinkedModel>();
	/**
	 * Shared by every getView call and overwritten each time, so it only holds the row currently
	 * being bound.
	 */
	ConventHolder holder;

	public ConventAdapter(Context context) {
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * With isReflesh true the new models replace the list; with false they are appended after the
	 * current ones.
	 */
	public void addAll(ArrayList<ShowLinkedModel> models, boolean isReflesh) {
		if (isReflesh) {
			modelList.clear();
		}
		modelList.addAll(models);
		notifyDataSetChanged();
	}

	public void clear() {
		modelList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts rows, not items: ceil(size / 2). With 5 models, 5 / 2 + 1 gives 3 rows, and the
		// last row holds only model 4.
		return modelList != null ? (modelList.size() % 2 == 0 ? modelList
				.size() / 2 : (modelList.size() / 2 + 1)) : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 缓存View的holder
			holder = new ConventHolder();
			// 初始化布局
			convertView = mInflater.inflate(R.layout.convent_item_layout, null);
			// 初始化Item中的控件引用
			holder.titles[0] = (TextView) convertView
					.findViewById(R.id.ivConventItemTitleOne);
			holder.imgs[0] = (ImageView) convertView
					.findViewById(R.id.ivConventItemImgOne);
			holder.titles[1] = (TextView) convertView
					.findViewById(R.id.ivConventItemTitleTwo);
			holder.imgs[1] = (ImageView) convertView
					.findViewById(R.id.ivConventItemImgTwo);
			holder.parents[0] = convertView.findViewById(R.id.ivConventItemOne);
			holder.parents[1] = convertView.findViewById(R.id.ivConventItemTwo);
			convertView.setTag(holder);
		} else {
			holder = (ConventHolder) convertView.getTag();
		}
		
		//Item view层赋值完毕，开始填充值
		ShowLinkedModel modelOne = modelList.get(position*2);
		holder.titles[0].setText(modelOne.getTitle());
		ImageLoaderUtil.display(holder.imgs[0], modelOne.getImgUrl());
		holder.parents[0].setOnClickListener(new ItemClick(modelOne));
		// Only a row whose right index exists fills the right cell. INVISIBLE rather than GONE
		// still reserves that cell's space, as happens on the last row of an odd-sized list.
		if(modelList.size() > (position*2+1)){
			ShowLinkedModel modelTwo = modelList.get(position*2+1);
			holder.titles[1].setText(modelTwo.getTitle());
			ImageLoaderUtil.display(holder.imgs[1], modelTwo.getImgUrl());
			holder.parents[1].setVisibility(View.VISIBLE);
			holder.parents[1].setOnClickListener(new ItemClick(modelTwo));
		}else{
			holder.parents[1].setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public class ItemClick implements View.OnClickListener {
		private ShowLinkedModel model;
		public ItemClick(ShowLinkedModel model) {
			super();
			this.model = model;
		}


		@Override
		public void onClick(View v) {
			// Passes the target class and method by name, the clicked view's context, the model
			// and 1 to Reflection.callSkipToTemplate.
			Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic",
					"skipToTemplate", v.getContext(), model,
					1);
		}

	}

	class ConventHolder {
		/**
		 * Index 0 holds the left cell's views and index 1 the right cell's.
		 */
		public TextView[] titles = new TextView[2];
		public ImageView[] imgs = new ImageView[2];
		public View[] parents = new View[2];
	}
}
