/*
 * Finds the newest last known location and posts its coordinates to Other/GetNearby in a
 * background action. It then shows the people returned, with rounded distances, in one list
 * without paging. Refresh, pull-down and a tap on the empty view all run this same action.
 */
package net.dravator.temp.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 附近的人：把最近一次定位的经纬度发给 Other/GetNearby，列出附近的人和距离。
 */
public class NearbyFragment extends BaseFragment {

	private BaseAction nearbyAction;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		nearbyAction = new BaseAction(getActivity()) {
			@Override
			protected void doInbackground() {
				LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location location = null;
				// Only enabled providers are asked, and the fix with the latest time wins. With no
				// fix at all, the run ends without assigning data.
				for (String provider : manager.getProviders(true)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null && (location == null || last.getTime() > location.getTime())) {
						location = last;
					}
				}
				if (location == null) {
					return;
				}
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("action", "Other/GetNearby");
				params.put("lat", location.getLatitude());
				params.put("lng", location.getLongitude());
				// Gson reads each person as a HashMap, with JSON numbers as Double.
				ArrayList<Map<String, Object>> people = (ArrayList) HttpRequestHelper.getList(
						HttpRequestHelper.request(params), HashMap.class);
				for (Map<String, Object> person : people) {
					// A distance of 123.6 becomes "124米".
					person.put("distanceTxt", Math.round((Double) person.get("distance")) + "米");
				}
				data = people;
			}
		};
		nearbyAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				ArrayList people = (ArrayList) nearbyAction.getData();
				stopRefresh();
				// Paging is off, and every load replaces the list with a new adapter.
				showLoadMore(false);
				if (people == null || people.isEmpty()) {
					uiNotDataView.show();
				} else {
					uiNotDataView.gone();
				}
				if (people != null) {
					listView.setAdapter(SayingFragment.itemAdapter(getActivity(), people,
							"userName", "distanceTxt", "sign", "imgUrl"));
				}
			}
		});
		// Runs only after nearbyAction exists, because onLoadData uses it.
		startRefresh();
	}

	@Override
	public void onLoadData() {
		nearbyAction.execute(true);
	}
}
