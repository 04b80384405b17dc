package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0105.R;
import net.dravator.temp.bean.NewsModel;

/**
 * News rows bound by PowerAdapter: the play mark shows only on video news (newsType 100002), the
 * summary only when there is one, and then the title keeps to one line.
 */
public class NMNewsModleAdapter extends PowerAdapter<NewsModel> {

	public NMNewsModleAdapter(Context context, int resource, int[] resId, Class<?> cla,
			String[] columnName) {
		super(context, resource, resId, cla, columnName);
		setAdapterLoadNetWorkImgCallBack(new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {
			// Network images go through ImageLoaderUtil with the loading-colour placeholder.
			public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, imagePath);
			}
		});
		setViewBinder(new PowerAdapter.ViewBinder() {
			@Override
			public void binderViewValue(View parentView, View itemView, int position) {
				NewsModel news = getItem(position);
				if (itemView.getId() == R.id.videoPlay) {
					itemView.setVisibility(news.getNewsType() == 100002 ? View.VISIBLE : View.GONE);
				} else if (itemView.getId() == R.id.tvNewssummary) {
					// A null or empty description hides the summary and lets the title wrap.
					boolean summary = !TextUtils.isEmpty(news.getDescription());
					itemView.setVisibility(summary ? View.VISIBLE : View.GONE);
					((TextView) parentView.findViewById(R.id.tvNewsTxt)).setSingleLine(summary);
				}
			}
		});
	}
}
