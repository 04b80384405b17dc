/*
 * Builds the home feed list from HomeEntity objects, choosing a row layout by each entity's key: a
 * block of up to three news items, a large advert, or a bar that opens the activity's menu.
 * getItemViewType turns the key into a layout type. getView inflates that layout once, caches its
 * views in a ViewHolder, and fills them from the entity's data list. ItemClickListener pairs a key
 * with a model, so each click routes to detail, template or menu handling on the owning
 * FragmentHomeActivity. addList and clear leave notifying the view to the caller.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d0105.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.help.VideoPlayerHelper;

public class HomeAdapter extends BaseAdapter {

	/**
	 * Public type number that getItemViewType gives key 50006.
	 */
	public static final int NEWS_MORE_TYPE = 3;

	/**
	 * Type numbers are what getItemViewType returns, and Android requires them to stay below
	 * getViewTypeCount.
	 */
	private final int NEWS_TXT_TYPE = 0;
	private final int NEWS_VIDEO_TYPE = 1;
	private final int NEWS_ADV_TYPE = 2;// 广告
	/**
	 * Stays null until the first addList, which is why the count and item getters check for null.
	 */
	private ArrayList<Object> alObjects;
	private LayoutInflater mInflater;

	/**
	 * Appends to the current entries; to replace the contents, call clear first.
	 */
	public void addList(ArrayList<Object> alObject) {
		if (alObjects == null) {
			alObjects = new ArrayList<Object>();
		}
		alObjects.addAll(alObject);
	}

	public void clear() {
		if (alObjects != null) {
			alObjects.clear();
		}
	}

	public HomeAdapter(FragmentHomeActivity activity) {
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	public int getSize() {
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {

		// Once the list exists, a position outside it throws IndexOutOfBoundsException from
		// ArrayList.get.
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Every item is cast to HomeEntity, so addList must receive only HomeEntity objects or
		// this throws ClassCastException.
		HomeEntity homeEntity = (HomeEntity) getItem(position);
		int key = homeEntity.getKey();
		// Maps the entity key to a layout type: 50001 gives 0 (three-news block), 50003 gives 2
		// (advert) and 50006 gives 3 (more bar).
		switch (key) {
		case 50001:
			key = NEWS_TXT_TYPE;
			break;
		case 50003:
			key = NEWS_ADV_TYPE;
			break;
		case 50006:
			key = NEWS_MORE_TYPE;
			break;
		}
		return key;
	}

	@Override
	public int getViewTypeCount() {
		// Android requires every getItemViewType value to lie in 0 to 5 for this count. It reuses
		// a recycled view only for rows of the same type, which lets getView trust the cached
		// holder's fields.
		return 6;
	}

	/**
	 * Set in the constructor and used by every click listener for navigation and the menu.
	 */
	private FragmentHomeActivity activity;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only the views of the chosen layout are looked up; the holder's other fields stay
			// null, so the more branch checks its frame for null.
			switch (type) {
			case NEWS_TXT_TYPE:
				convertView = mInflater.inflate(R.layout.home_news_txt_layout,
						null);
				holder.ivNewsImgOne = (ImageView) convertView
						.findViewById(R.id.ivNewsImgOne);
				holder.videoPlayOne = (ImageView) convertView
						.findViewById(R.id.videoPlayOne);
				holder.tvNewsTxtOne = (TextView) convertView
						.findViewById(R.id.tvNewsTxtOne);// Title
				holder.tvNewssummaryOne = (TextView) convertView
						.findViewById(R.id.tvNewssummaryOne);// 内容
				holder.llNewsLayoutOne = (LinearLayout) convertView
						.findViewById(R.id.llNewsLayoutOne);

				holder.ivNewsImgTwo = (ImageView) convertView
						.findViewById(R.id.ivNewsImgTwo);
				holder.videoPlayTwo = (ImageView) convertView
						.findViewById(R.id.videoPlayTwo);
				holder.tvNewsTxtTwo = (TextView) convertView
						.findViewById(R.id.tvNewsTxtTwo);// Title
				holder.tvNewssummaryTwo = (TextView) convertView
						.findViewById(R.id.tvNewssummaryTwo);// 内容
				holder.llNewsLayoutTwo = (LinearLayout) convertView
						.findViewById(R.id.llNewsLayoutTwo);

				holder.ivNewsImgThree = (ImageView) convertView
						.findViewById(R.id.ivNewsImgThree);
				holder.videoPlayThree = (ImageView) convertView
						.findViewById(R.id.videoPlayThree);
				holder.tvNewsTxtThree = (TextView) convertView
						.findViewById(R.id.tvNewsTxtThree);// Title
				holder.tvNewssummaryThree = (TextView) convertView
						.findViewById(R.id.tvNewssummaryThree);// 内容
				holder.llNewsLayoutThree = (LinearLayout) convertView
						.findViewById(R.id.llNewsLayoutThree);
				break;
			case NEWS_ADV_TYPE:
				convertView = mInflater
						.inflate(R.layout.home_advert_layout, null);
				holder.ivAdvertImg = (ImageView) convertView
						.findViewById(R.id.ivAdvertImg);
				holder.tvBigAdvertTxtNewsTitle = (TextView) convertView
						.findViewById(R.id.tvBigAdvertTxtNewsTitle);
				holder.ibtnAdvert = (ImageButton) convertView
						.findViewById(R.id.ibtnAdvert);
				holder.advertframeLayout = (FrameLayout) convertView
						.findViewById(R.id.advertframeLayout);
				break;
			case NEWS_MORE_TYPE:
				convertView = mInflater.inflate(
						R.layout.more_column_bar_layout, null);
				holder.frameMoreColumn = (FrameLayout) convertView
						.findViewById(R.id.frameMoreColumn);
				break;
			}

			// The tag ties the holder to this view, so a recycled convertView skips inflation and
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (type) {
		// All three rows are hidden first so a recycled view never keeps rows from a fuller
		// entity, then one row is shown per data element. Example: data with two NewsModels shows
		// rows one and two and leaves row three GONE.
		case NEWS_TXT_TYPE:// 普通新闻,一层布局最多三条
			HomeEntity homeEntity = (HomeEntity) getItem(position);
			ArrayList<Object> homeItemEntity = homeEntity.getData();
			if (homeItemEntity != null) {
				holder.llNewsLayoutOne.setVisibility(View.GONE);
				holder.llNewsLayoutTwo.setVisibility(View.GONE);
				holder.llNewsLayoutThree.setVisibility(View.GONE);
				if (homeItemEntity.size() > 0) {
					// Any exception, such as an element that is not a NewsModel, stops the
					// filling. Rows already filled keep their content and rows not yet reached
					// stay hidden.
					try {
						NewsModel itemEntityNewsOne = (NewsModel) homeItemEntity
								.get(0);
						holder.llNewsLayoutOne.setVisibility(View.VISIBLE);
						holder.llNewsLayoutOne
								.setOnClickListener(new ItemClickListener(
										50001,
										itemEntityNewsOne));
						String imgUrlOne = itemEntityNewsOne.getImgUrl();
						int newTypeOne = itemEntityNewsOne.getNewsType();
						String descriptionOne = itemEntityNewsOne
								.getDescription();

						ImageLoaderUtil
								.display(holder.ivNewsImgOne, imgUrlOne);
						// News type 100002 shows the videoPlay image; any other type hides it,
						// which a recycled view needs.
						if (newTypeOne == 100002) {
							holder.videoPlayOne.setVisibility(View.VISIBLE);
						} else {
							holder.videoPlayOne.setVisibility(View.GONE);
						}
						// With a description, the summary is shown and the title kept to one line;
						// without one, the summary is hidden and the title may wrap.
						if (!TextUtils.isEmpty(descriptionOne)) {
							holder.tvNewssummaryOne.setVisibility(View.VISIBLE);
							holder.tvNewssummaryOne
									.setText(descriptionOne);
							holder.tvNewsTxtOne.setSingleLine(true);
						} else {
							holder.tvNewssummaryOne.setVisibility(View.GONE);
							holder.tvNewsTxtOne.setSingleLine(false);
						}
						holder.tvNewsTxtOne.setText(itemEntityNewsOne
								.getTitle());
						// Rows two and three repeat row one's steps for indexes 1 and 2, so a
						// change to one row belongs in all three.
						if (homeItemEntity.size() > 1) {
							NewsModel itemEntityNewsTwo = (NewsModel) homeItemEntity
									.get(1);
							holder.llNewsLayoutTwo.setVisibility(View.VISIBLE);
							holder.llNewsLayoutTwo
									.setOnClickListener(new ItemClickListener(
											50001,
											itemEntityNewsTwo));
							String imgUrlTwo = itemEntityNewsTwo.getImgUrl();
							int newTypeTwo = itemEntityNewsTwo.getNewsType();
							String descriptionTwo = itemEntityNewsTwo
									.getDescription();
							
							ImageLoaderUtil
									.display(holder.ivNewsImgTwo, imgUrlTwo);
							if (newTypeTwo == 100002) {
								holder.videoPlayTwo.setVisibility(View.VISIBLE);
							} else {
								holder.videoPlayTwo.setVisibility(View.GONE);
							}
							if (!TextUtils.isEmpty(descriptionTwo)) {
								holder.tvNewssummaryTwo
										.setVisibility(View.VISIBLE);
								holder.tvNewssummaryTwo
										.setText(descriptionTwo);
								holder.tvNewsTxtTwo.setSingleLine(true);
							} else {
								holder.tvNewssummaryTwo
										.setVisibility(View.GONE);
								holder.tvNewsTxtTwo.setSingleLine(false);
							}
							holder.tvNewsTxtTwo.setText(itemEntityNewsTwo
									.getTitle());
						}
						if (homeItemEntity.size() > 2) {
							NewsModel itemEntityNewsThree = (NewsModel) homeItemEntity
									.get(2);
							holder.llNewsLayoutThree
									.setVisibility(View.VISIBLE);
							holder.llNewsLayoutThree
									.setOnClickListener(new ItemClickListener(
											50001,
											itemEntityNewsThree));
							String imgUrlThree = itemEntityNewsThree
									.getImgUrl();
							int newTypeThree = itemEntityNewsThree
									.getNewsType();
							String descriptionThree = itemEntityNewsThree
									.getDescription();
							ImageLoaderUtil.display(holder.ivNewsImgThree,
									imgUrlThree);
							if (newTypeThree == 100002) {
								holder.videoPlayThree
										.setVisibility(View.VISIBLE);
							} else {
								holder.videoPlayThree.setVisibility(View.GONE);
							}
							if (!TextUtils.isEmpty(descriptionThree)) {
								holder.tvNewssummaryThree
										.setVisibility(View.VISIBLE);
								holder.tvNewssummaryThree
										.setText(descriptionThree);
								holder.tvNewsTxtThree.setSingleLine(true);
							} else {
								holder.tvNewssummaryThree
										.setVisibility(View.GONE);
								holder.tvNewsTxtThree.setSingleLine(false);
							}
							holder.tvNewsTxtThree.setText(itemEntityNewsThree
									.getTitle());
						}
					} catch (Exception e) {
					}

				}

			}
			break;

		case NEWS_ADV_TYPE:
			homeEntity = (HomeEntity) getItem(position);
			homeItemEntity = homeEntity.getData();// 大广告，图片型，只取第一条即可
			// A null or empty data list hides the advert frame, so a recycled view shown again
			// must set it VISIBLE as the next line does.
			if (homeItemEntity != null && homeItemEntity.size() > 0) {
				holder.advertframeLayout.setVisibility(View.VISIBLE);
				try {
					if (holder.advertframeLayout != null) {
						ShowLinkedModel homeItemEntityAdv = (ShowLinkedModel) homeItemEntity
								.get(0);
						// The click goes on the advert button, not the frame, and carries key
						// 50003 so onClick sends the model to TemplateLogic.skipToTemplate.
						holder.ibtnAdvert
								.setOnClickListener(new ItemClickListener(
										50003, homeItemEntityAdv));
						ImageLoaderUtil.display(holder.ivAdvertImg,
								homeItemEntityAdv.getImgUrl(),
								R.drawable.home_big_bg);
						holder.tvBigAdvertTxtNewsTitle.setText(homeItemEntityAdv
								.getTitle());
					}
				} catch (Exception e) {
				}
			} else {
				holder.advertframeLayout.setVisibility(View.GONE);
			}

			break;
		case NEWS_MORE_TYPE:
			if (holder.frameMoreColumn != null) {
				// Key 50006 with no model: onClick only opens the activity's menu.
				holder.frameMoreColumn.setOnClickListener(new ItemClickListener(
						50006, null));
			}
			break;
		}

		return convertView;
	}

	/**
	 * The key matches the row's entity key. onClick branches on it and checks the model's type,
	 * doing nothing when the type does not match.
	 */
	public class ItemClickListener implements View.OnClickListener {

		private Object homeItemEntity;
		private int key;

		public ItemClickListener(int key, Object homeItemEntity) {
			super();
			this.homeItemEntity = homeItemEntity;
			this.key = key;
		}

		@Override
		public void onClick(View v) {
			switch (key) {
			case 50001:
				if (homeItemEntity instanceof NewsModel) {
					NewsModel newsModle = (NewsModel) homeItemEntity;
					// Uses the adapter's activity, not the clicked view's context, so navigation
					// depends on the FragmentHomeActivity passed to the constructor.
					TemplateLogic.skipToDetail(activity, newsModle);
				}
				break;
			case 50002:
				if (homeItemEntity instanceof NewsModel) {
					NewsModel videoModel = (NewsModel) homeItemEntity;
					VideoPlayerHelper.palyVideo(videoModel.getVideoUrl(), activity, null);
				}
				break;
			case 50003:
				if (homeItemEntity instanceof ShowLinkedModel) {
					ShowLinkedModel showModel = (ShowLinkedModel) homeItemEntity;
					// Passes 1 as the last argument, the same value the Convent adapters pass
					// through Reflection.
					TemplateLogic.skipToTemplate(activity, showModel,
							1);
				}
				break;
			case 50006:
				// Reaches the activity's menu field directly; the model is ignored.
				activity.menu.showMenu();
				break;
			}
		}
	}

	/**
	 * One holder type serves all three layouts; each instance fills only the field group for the
	 * layout it was created with.
	 */
	public static class ViewHolder {
		// newsLayout
		ImageView ivNewsImgOne;
		TextView tvNewsTxtOne, tvNewssummaryOne;
		LinearLayout llNewsLayoutOne;
		ImageView videoPlayOne;

		ImageView ivNewsImgTwo;
		TextView tvNewsTxtTwo, tvNewssummaryTwo;
		LinearLayout llNewsLayoutTwo;
		ImageView videoPlayTwo;

		ImageView ivNewsImgThree;
		TextView tvNewsTxtThree, tvNewssummaryThree;
		LinearLayout llNewsLayoutThree;
		ImageView videoPlayThree;

		// bigAdvertLayout
		ImageView ivAdvertImg;
		TextView tvBigAdvertTxtNewsTitle;
		ImageButton ibtnAdvert;
		FrameLayout advertframeLayout;

		// moreLayout
		FrameLayout frameMoreColumn;
	}
}
