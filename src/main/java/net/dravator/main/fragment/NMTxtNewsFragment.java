/*
 * Shows a paged news list, optionally topped by an image carousel of top news when hasAdvert is
 * set. onLoadData requests up to 5 top news for the carousel only on a refresh. On every call it
 * also requests a page of 15 items using the constructor's action, mid and module type. Each
 * request has its own NewsModelAction, whose listener fills the matching adapter. Taps on a
 * carousel page or a list row open the news detail through TemplateLogic.skipToDetail, called by
 * reflection, or open an external link. The list view, refresh state, load-more footer and empty
 * view come from BaseFragment.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0105.R;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.ChildViewPager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NMTxtNewsFragment extends BaseFragment {

	// 轮播图
	private TextView tvCurrNum;
	private TextView tvTitle;
	private ChildViewPager viewPager;
	private BigImageAdapter<NewsModel> imageAdapter;
	/**
	 * Index of the carousel page last reported by onPageSelected; the single-tap handler opens the
	 * item at this index.
	 */
	private int topcurrentindex = 0;

	private NMNewsModleAdapter newsModleAdapter;

	private boolean hasAdvert;
	private String mid;
	private String action;
	private String showModuleType;

	private NewsModelAction newsModelAction;
	private NewsModelAction advertNewsAction;

	private LayoutInflater inflater;

	/**
	 * With this constructor hasAdvert is false and mid, action and showModuleType stay null, so
	 * those null values go into the request parameters.
	 */
	public NMTxtNewsFragment() {

	}

	public NMTxtNewsFragment(boolean hasAdvert, String mId, String action,
			String showModuleType) {
		this.mid = mId;
		this.hasAdvert = hasAdvert;
		this.action = action;
		this.showModuleType = showModuleType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.advert_news_page_layout, null);
		listView = (XListView) view.findViewById(R.id.listView);
		// Kept because the carousel header is inflated later, in onActivityCreated.
		this.inflater = inflater;
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (hasAdvert) {
			View advView = inflater.inflate(R.layout.advert_page_layout, null);
			tvCurrNum = (TextView) advView.findViewById(R.id.tvCurrNum);
			// The counter and title stay hidden until setShowNum has items to show.
			tvCurrNum.setVisibility(View.INVISIBLE);
			tvTitle = (TextView) advView.findViewById(R.id.tvTitle);
			tvTitle.setVisibility(View.INVISIBLE);
			viewPager = (ChildViewPager) advView.findViewById(R.id.viewPager);
			viewPager.setOffscreenPageLimit(1);
			imageAdapter = new BigImageAdapter<NewsModel>(getActivity());
			viewPager.setAdapter(imageAdapter);
			// The carousel becomes a list header, and showHeadView is called once a non-empty
			// carousel response arrives.
			listView.addXHeadView(advView, false);
			adaptAdvLayout();

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setShowNum(position);
					topcurrentindex = position;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					NewsModel newsModel = imageAdapter.getItem(topcurrentindex);
					if (newsModel != null) {
						Reflection.callSkipToDetail(
								"net.dravator.main.common.TemplateLogic",
								"skipToDetail", getActivity(), newsModel);
					}
				}
			});

			advertNewsAction = new NewsModelAction(getActivity());
			advertNewsAction.setTaskListener(new BaseAction.TaskListener() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					Object obj = advertNewsAction.getData();
					if (obj != null) {
						ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) obj;
						// A null or empty carousel response keeps the previous images and page.
						if (alNews != null && alNews.size() > 0) {
							imageAdapter.clear();
							imageAdapter.addList(alNews);
							listView.showHeadView();
							setShowNum(0);
							viewPager.setCurrentItem(0);
						}
					}
				}
			});
		}

		newsModleAdapter = new NMNewsModleAdapter(getActivity(),
				R.layout.nm_news_txt_item_layout, new int[] {
						R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary },
				NewsModel.class, new String[] { "imgUrl", "title", "newsType", "description" });
		listView.setAdapter(newsModleAdapter);

		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object obj = newsModelAction.getData();
				// Refresh indication stops and the empty view is hidden before the result is
				// examined.
				stopRefresh();
				uiNotDataView.gone();

				if (obj != null) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) obj;
					if (alNews != null && alNews.size() > 0) {
						// On a refresh the old rows are dropped first; for a further page the new
						// rows are appended after the existing ones.
						if (isRefresh) {
							newsModleAdapter.clear();
						}
						newsModleAdapter.addAll(alNews, true);
					}
					// hasNextPage decides from the number of returned items whether the load-more
					// footer is shown.
					showLoadMore(newsModelAction.hasNextPage(alNews.size()));
				} else {
					showLoadMore(false);
					// The empty view shows only for pages without a carousel, on refresh, when the
					// request gave nothing and the list holds no news.
					if (!hasAdvert && isRefresh) {
						if (!hasData(newsModleAdapter)) {
							uiNotDataView.show();
						}
					}
				}
			}
		});
		// Runs last, after the adapter and both actions exist, since onLoadData and
		// requsetNewsList use them.
		startRefresh();
	}

	@Override
	public void onLoadData() {
		// The carousel is reloaded only when isRefresh is true; loading a further page leaves it
		// unchanged.
		if (hasAdvert && isRefresh) {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("action", "News/getTopNewslist");
			requestParams.put("pageSize", "5");
			requestParams.put("mid", mid);
			advertNewsAction.setRequestParams(requestParams);
			advertNewsAction.execute(true);
		}

		requsetNewsList();
	}

	public void requsetNewsList() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", action);
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		requestParams.put("moduleType", showModuleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
	}

	private void adaptAdvLayout() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// The carousel is as wide as the screen and 0.625 times as tall, e.g. 1080 px wide gives
		// 675 px tall.
		double height = display.getWidth() * 0.625;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(display.getWidth(), (int) height);
		viewPager.setLayoutParams(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		super.onItemClick(parent, v, position, id);
		// The adapter item is taken at position - 1, so list position 1 maps to the first news
		// item.
		NewsModel newsModel = newsModleAdapter.getItem(position - 1);
		if (newsModel.getIsLink() == 2) { // 外链 使用系统自带浏览器打开
			Uri uri = Uri.parse(newsModel.getLinkUrl()); 
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
	        startActivity(it);   
		} else {
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic",
					"skipToDetail", getActivity(), newsModel);
		}
	}

	/**
	 * Shows the counter as pos+1 over the image count: with pos 0 and 5 images it reads 1/5. A
	 * single image hides the counter but keeps the title, and zero images changes nothing. Any
	 * exception, such as a missing item, is ignored.
	 */
	private void setShowNum(int pos) {
		int ct = imageAdapter.getCount();
		try {
			if (ct > 0) {
				NewsModel newsAdvert;
				if (ct == 1) {
					tvCurrNum.setVisibility(View.GONE);
				} else {
					tvCurrNum.setVisibility(View.VISIBLE);
				}
				tvCurrNum.setText((pos + 1) + "/" + ct);
				newsAdvert = imageAdapter.getItem(pos);
				tvTitle.setText(newsAdvert.getTitle());
				tvTitle.setVisibility(View.VISIBLE);
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
