/*
 * A gallery variant of ImageTextActivity. It uses its own layout and loads the detail with the
 * "id" and "action" extras in place of a fixed path. It renders the result as a swipeable pager of
 * imgList images. A page listener writes "n/total  title" and that page's description into
 * tvPicDesc, and the right-hand button shares the item.
 */
package net.dravator.temp.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d0105.R;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.help.ShareUtil;

/**
 * 图集：imgList 的图片逐页翻看，下方是该页的 imgDesc；右上角分享。
 */
public class NewsContentActivity extends ImageTextActivity {

	@Override
	protected int layoutId() {
		return R.layout.news_content_activity;
	}

	@Override
	protected void onLoadData() {
		detailAction.loadNewsDetail(getIntent().getStringExtra("id"), null,
				getIntent().getStringExtra("action"));
	}

	@Override
	protected void showDetail(final NewsDetailModel detail) {
		// A null imgList becomes an empty list, so getCount() is 0 and no page is built.
		final ArrayList<String> imgs = detail.getImgList() == null ? new ArrayList<String>() : detail.getImgList();
		final TextView tvPicDesc = (TextView) findViewById(R.id.tvPicDesc);
		ViewPager vpPictures = (ViewPager) findViewById(R.id.vpPictures);
		vpPictures.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is the ImageView itself, so an identity check matches view to
				// key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(container.getContext());
				ImageLoaderUtil.display(iv, imgs.get(position), R.drawable.home_big_bg);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The description list may be null or shorter than the image list; then the second
				// line is empty. Example: with 3 images and 2 descriptions, position 2 shows "3/3
				// title" and an empty line.
				ArrayList<String> desc = detail.getImgDesc();
				tvPicDesc.setText((position + 1) + "/" + imgs.size() + "  " + detail.getTitle() + "\n"
						+ (desc != null && position < desc.size() ? desc.get(position) : ""));
			}
		};
		vpPictures.setOnPageChangeListener(pageListener);
		// onPageSelected fires only on a change, so it is called by hand for position 0 to caption
		// the first page; with no images this still writes "1/0  title".
		pageListener.onPageSelected(0);
		View btnRight = findViewById(R.id.btnRight);
		((TextView) btnRight).setText("分享");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// detail.getId() + "" turns the int id into the String the share call takes.
				ShareUtil.getStance(NewsContentActivity.this).shareBigPic(detail.getTitle(), detail.getId() + "");
			}
		});
	}
}
