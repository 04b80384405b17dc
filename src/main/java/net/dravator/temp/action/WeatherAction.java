package net.dravator.temp.action;

import java.util.HashMap;

import android.content.Context;

import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;

/** Asks for the weather of the app's city (appConfing[2]); data is the ArrayList of WeatherModel, or null. */
public class WeatherAction extends BaseAction {
	public WeatherAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetWeather");
		// Read on every run, not when the action is built.
		params.put("cityCode", TempHttpParams.appConfing[2]);
		data = HttpRequestHelper.getList(HttpRequestHelper.request(params), WeatherModel.class);
	}
}
