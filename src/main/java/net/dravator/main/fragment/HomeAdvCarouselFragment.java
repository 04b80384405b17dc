/*
 * Builds a home page with an ad slideshow above a grid of modules. The slideshow gets its items
 * through requestAdvData, which asks for the IndexFlash key. Its clicks come back through
 * callback, which opens the ad at that position. The grid asks for the Jiugongge key and keeps
 * only modules with vip 0. Playback follows the fragment's lifecycle: it starts in onResume and
 * stops in onPause.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0105.R;
import net.dravator.main.adapter.IndexGirdAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 广告轮播首页：IndexFlash 轮播图在上，九宫格（Jiugongge，非 VIP 模块）在下，点开对应的模块。
 */
public class HomeAdvCarouselFragment extends Fragment implements LargeSlideControl.CallBackRequestWebDataListener,
		LargeSlideControl.CallBackViewPagerOnclickListener, AdapterView.OnItemClickListener {

	private LargeSlideControl largeSlideControl;
	private IndexGirdAdapter indexGirdAdapter;
	private ShowLinkedModelAction gridAction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_adv_carousel_fragment, null);
		largeSlideControl = (LargeSlideControl) view.findViewById(R.id.adv);
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(R.drawable.home_big_bg);
		// The pager gets a home_big_bg image view before the slideshow runs execute().
		largeSlideControl.getViewPager().addView(imageView);
		largeSlideControl.setCallBackRequestWebDataListener(this);
		largeSlideControl.setViewPagerOnclickListener(this);
		largeSlideControl.execute();

		GridView gridView = (GridView) view.findViewById(R.id.mainView);
		indexGirdAdapter = new IndexGirdAdapter(getActivity());
		gridView.setAdapter(indexGirdAdapter);
		gridView.setOnItemClickListener(this);
		gridAction = new ShowLinkedModelAction(getActivity());
		gridAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				if (gridAction.getData() != null) {
					// only the modules with vip 0, as the grid home (HomeActivity.initNoVipList) shows
					ArrayList<ShowLinkedModel> noVipList = new ArrayList<ShowLinkedModel>();
					for (ShowLinkedModel m : (ArrayList<ShowLinkedModel>) gridAction.getData()) {
						// For example, modules with vip 0, 1 and 0 give two cells.
						if (m.getVip() == 0) {
							noVipList.add(m);
						}
					}
					// Runs only on a non-null result, so a failed request leaves the grid as it
					// was.
					indexGirdAdapter.clear();
					indexGirdAdapter.addList(noVipList);
					indexGirdAdapter.notifyDataSetChanged();
				}
			}
		});
		gridAction.setRequestParams(HomeFragment.byKey("Jiugongge"));
		gridAction.execute(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		largeSlideControl.executeStartPlay();
	}

	@Override
	public void onPause() {
		super.onPause();
		largeSlideControl.executeStopPlay();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TemplateLogic.skipToTemplate(getActivity(), (ShowLinkedModel) indexGirdAdapter.getItem(position), 1);
	}

	@Override
	public void callback(int position) {
		// The position indexes the slideshow's own item list, which comes from requestAdvData.
		List<Object> items = largeSlideControl.getAlAdvertinfos();
		TemplateLogic.skipToTemplate(getActivity(), (ShowLinkedModel) items.get(position), 1);
	}

	@Override
	public List<ShowLinkedModel> requestAdvData() {
		return HttpRequestHelper.getShowLinkedModelList(HomeFragment.byKey("IndexFlash"));
	}
}
