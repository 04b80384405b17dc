/*
 * Builds the home screen: a banner slider at the top, a grid of linked items below it, a left
 * button that shows the current weather, and a right button that opens a secondary sliding menu.
 * onCreate sets up the views first. It then loads the grid items, taking them from the
 * application's "homeItems" parameter when present and otherwise through ShowLinkedModelAction,
 * loads the weather, sizes the banner and builds the menu. Normally the grid lists only items
 * whose VIP value is 0, collected in noVipList. After a pause, onResume rebuilds the grid and
 * shows every stored item to a level 2 user, and onDestroy removes a level 2 user's stored
 * details.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.slidingmenu.SlidingFragmentActivity;
import com.ab.view.slidingmenu.SlidingMenu;
import com.umeng.socom.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0105.R;
import net.dravator.main.adapter.IndexGirdAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.RightMenuFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.action.WeatherAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.push.GexinSdkInit;
import net.dravator.temp.update.UpdateApkVerUtil;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class HomeActivity extends SlidingFragmentActivity implements LargeSlideControl.CallBackRequestWebDataListener, LargeSlideControl.CallBackViewPagerOnclickListener {
	// UI
	private GridView homeView;
	private TextView tvTitle;
	private LargeSlideControl largeSlideControl;
	private TextView btnLeft;
	private TextView btnRight;

	// Fragment
	private RightMenuFragment rightMenuFragment;
	private IndexGirdAdapter indexGirdAdapter;
	/**
	 * Filled by initNoVipList, which only appends to it and never clears it. onResume reuses this
	 * list instead of filtering again.
	 */
	private List noVipList=new ArrayList();
	public SlidingMenu menu;

	/**
	 * These weather keywords are matched as substrings of the weather text in setWeatherImg. The
	 * order of the checks there, not the order of these fields, decides which icon wins.
	 */
	private static final String  XUE= "雪";
	private static final String  QING = "晴";
	private static final String  DUOYUN = "多云";
	private static final String  YIN = "阴";
	private static final String  YU = "雨";

	// Action
	private ShowLinkedModelAction homeItemAction;
	private WeatherAction weatherAction;

	private UpdateApkVerUtil updateApkVerUtil;
	
	private MyLocationUtil locationUtil;
	
	/**
	 * Stays false until the first onPause, so the first onResume after onCreate leaves the grid
	 * exactly as initData filled it.
	 */
	private boolean isPause=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_activity);
		locationUtil=new MyLocationUtil(this);
		locationUtil.startLocation();
		GexinSdkInit.geXinSdkinit(this);
		UIApplication.getInstance().setHasOpenApp(true);
		Log.e("DEVLOG", "客户端进入的标示"+UIApplication.application.isHasOpenApp());
		// initView must run first: initData's callbacks write to btnLeft, and adaptAdvLayout
		// resizes the slider that initView looks up.
		initView();

		initData();

		adaptAdvLayout();
		initSldingMenu();

		// The adapter exists only once initData has created it, so it is attached here rather than
		// in initView.
		homeView.setAdapter(indexGirdAdapter);
		homeView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShowLinkedModel info=(ShowLinkedModel) indexGirdAdapter.getItem(position);

				// Opens the tapped grid item through TemplateLogic, the same route the banner's
				// callback uses.
				TemplateLogic.skipToTemplate(HomeActivity.this, info, 1);
			}

		});


	}

	public void initSldingMenu() {
		menu = getSlidingMenu();
		menu.setMode(1);
		menu.setTouchModeAbove(0); // 设置要使菜单滑动，触碰屏幕的范围
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);

		setBehindContentView(R.layout.left_menu);
		rightMenuFragment = new RightMenuFragment();

		// The secondary menu's layout holds right_menu_frame, which the fragment transaction below
		// fills; btnRight opens this menu through showSecondaryMenu.
		menu.setSecondaryMenu(R.layout.right_menu);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.right_menu_frame, rightMenuFragment).commit();
		// 是否自动更新检测
		updateApkVerUtil = new UpdateApkVerUtil();
		// The update check runs every time onCreate sets up the menu.
		updateApkVerUtil.autoUpdateVerCheck(this);
	}

	private void initData() {

		indexGirdAdapter = new IndexGirdAdapter(this);

		List homeItems = (List) UIApplication.application
				.getParam("homeItems");
		// A non-empty list already stored in the application skips the network request; a missing
		// or empty one falls through to fetching.
		if (homeItems != null && homeItems.size() > 0) {
			indexGirdAdapter.clear();
			initNoVipList(homeItems);
			indexGirdAdapter.addList(noVipList);
			indexGirdAdapter.notifyDataSetChanged();
		} else {
			// onLoadData reads homeItemAction, so the action must be created and given its
			// listener before that call.
			homeItemAction = new ShowLinkedModelAction(HomeActivity.this);
			homeItemAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onPostExecute() {
					Object object = homeItemAction
							.getData();
					if (object != null) {
						List allItem = (ArrayList<ShowLinkedModel>) object;
						if(allItem!=null && allItem.size()!=0){
							// kept whole, so that onResume can give a level 2 user every item
							UIApplication.application.setParam("homeItems", allItem);
							indexGirdAdapter.clear();
							initNoVipList(allItem);
							indexGirdAdapter.addList(noVipList);
							indexGirdAdapter.notifyDataSetChanged();
						}
					}

				}
			});
			onLoadData();
		}

		// The weather is loaded only with a network; the left button shows it when it arrives.
		if (UIApplication.application.isHasNetWork()) {
			weatherAction = new WeatherAction(HomeActivity.this);
			weatherAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onPostExecute() {
					Object object = weatherAction.getData();
					if (object != null) {
						ArrayList<WeatherModel> arrayList = (ArrayList<WeatherModel>) object;
						if (arrayList != null && arrayList.size() > 0) {

							// 天气
							WeatherModel weatherItemEntity = arrayList.get(0);
							setCurrentWeather(weatherItemEntity);

							UIApplication.application.setParam("weather",
									arrayList);
							btnLeft.setEnabled(true);
						}
					}

				}
			});
			weatherAction.execute(true);
		}

	}

	/**
	 * Adds to noVipList each ShowLinkedModel whose getVip() is 0 and skips entries of any other
	 * type. Because it appends without clearing, callers clear the adapter, not this list.
	 */
	public void initNoVipList(List itemList) {
		for(Object item:itemList){
			if(item instanceof ShowLinkedModel){
				ShowLinkedModel showLinkedModel=(ShowLinkedModel)item;
				if(showLinkedModel.getVip()==0){
					noVipList.add(showLinkedModel);
				}
			}
		}

	}

	public void setCurrentWeather(WeatherModel weatherItemEntity) {
        // The icon is picked from the weather text, and the temperature text is placed beside it.
        setWeatherImg(btnLeft,weatherItemEntity.getWeather());
		btnLeft.setText(weatherItemEntity.getTemp());
	}

	/**
	 * @Description: 设置天气图标
	 * @param btnLeft
	 * @param weather
	 */
	public void setWeatherImg(TextView btnLeft, String weather) {
		Drawable weatherBackground=null;
		// The checks run in this order and the first match wins, so a text holding both the rain
		// and snow keywords gets the rain icon, and one holding "多云" always gets the cloudy icon.
		if(weather.contains(DUOYUN)){                   //多云
			weatherBackground = getResources().getDrawable(R.drawable.weather_duoyun);
		}else if(weather.contains(YU)){                 //雨
			weatherBackground = getResources().getDrawable(R.drawable.weather_dayu);
		}else if(weather.contains(XUE)){                //雪
			weatherBackground = getResources().getDrawable(R.drawable.weather_xue);
		}else if(weather.contains(YIN)){                //阴
			weatherBackground = getResources().getDrawable(R.drawable.weather_yin);
		}else if(weather.contains(QING)){               //晴
			weatherBackground = getResources().getDrawable(R.drawable.weather_qing);
		}

		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
		// its minimum size. When no keyword matches, the drawable stays null and the left icon is
		// removed.
		if (weatherBackground != null) {
			weatherBackground.setBounds(0, 0, weatherBackground.getMinimumWidth(),
					weatherBackground.getMinimumHeight());
		}
		btnLeft.setCompoundDrawables(weatherBackground, null, null, null);
	}

	private void adaptAdvLayout() {
		// 获取屏幕信息
		Display display = getWindowManager().getDefaultDisplay();
		// The integer division runs before the multiply, so the height is three fifths of the
		// width, truncated: a width of 1080 gives 1080/5 = 216, times 3 = 648, and a width of 1084
		// also gives 648.
		double boxHeight = display.getWidth() / 5 * 3;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) boxHeight);
		largeSlideControl.setLayoutParams(params);

	}

	private void initView() {

		largeSlideControl = (LargeSlideControl) this.findViewById(R.id.adv);
		homeView = (GridView) this.findViewById(R.id.mainView);

		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.home_big_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A fixed background image is put into the slider's pager before the slider runs.
		largeSlideControl.getViewPager().addView(imageView);

		// 左按钮
		btnLeft = (TextView) this.findViewById(R.id.btnBack);

		btnLeft.setBackgroundResource(R.drawable.local_icon);
		btnLeft.setEnabled(true);
		// Hidden at first; onResume shows or hides it according to the "LocalAppSwitch"
		// preference.
		btnLeft.setVisibility(View.GONE);
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalActivity.launcher(HomeActivity.this, LocalActivity.class, null);
			}

		});

		// 标题
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.app_name);
		// 右按钮
		btnRight = (TextView) this.findViewById(R.id.btnRight);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});
		largeSlideControl.setCallBackRequestWebDataListener(this);
		largeSlideControl.setViewPagerOnclickListener(this);
		// Both listeners are registered before execute, so requestAdvData and callback are in
		// place when the slider starts.
		largeSlideControl.execute();

	}

	/**
	 * Requests the grid items under the key "Jiugongge"; the result arrives in the listener that
	 * initData set on homeItemAction.
	 */
	public void onLoadData() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "Jiugongge");
		homeItemAction.setRequestParams(requestParams);
		homeItemAction.execute(true);
	}

	public static void launcher(Context context) {
		Intent it = new Intent(context, HomeActivity.class);

		// The cast to Activity comes after the start and sets the slide-in animation, so a context
		// that is not an Activity throws ClassCastException.
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key, when ExitAppEvent.exit() returns true the application is terminated and
		// this activity finished; otherwise returning true consumes the key and nothing else
		// happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出应用程序
			if (ExitAppEvent.exit()) {
					UIApplication.application.onTerminate();
				finish();
			} else {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void callback(int position) {
		// position indexes the slider's own item list, and nothing opens while that list is null
		// or empty.
		List<Object> items = largeSlideControl.getAlAdvertinfos();
		if (items != null && items.size() > 0) {
			ShowLinkedModel showModel = (ShowLinkedModel) items.get(position);
			TemplateLogic.skipToTemplate(HomeActivity.this, showModel, 1);
		}
	}

	@Override
	public List<ShowLinkedModel> requestAdvData() {

		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");

		// Uses the same action as the grid request but the key "IndexFlash", returning the banner
		// items as a list from HttpRequestHelper.
		requestParams.put("key", "IndexFlash");
		return HttpRequestHelper.getShowLinkedModelList(requestParams);
	}

	@Override
	public void onResume() {
		super.onResume();
		largeSlideControl.executeStartPlay();

		// After any pause the grid is cleared and refilled, so a change to the application's user
		// since the pause is reflected.
		if(isPause){
			indexGirdAdapter.clear();
			if(UIApplication.getInstance().getUserModel()!=null){
				UserModel currentUser =	UIApplication.getInstance().getUserModel();
				 // Level 2 users see every item of "homeItems", kept when the list loaded,
				 // including VIP ones. Others, and logged-out users, see only the non-VIP list.
				 if(currentUser.getLevel()==2){    			
			    	List homeItems = (List) UIApplication.application.getParam("homeItems");
			    	if(homeItems!=null && homeItems.size()>0){
						indexGirdAdapter.addList(homeItems);
			    	}
			    }else{
			    	indexGirdAdapter.addList(noVipList);
			    }
			}else{
				indexGirdAdapter.addList(noVipList);
			}
			indexGirdAdapter.notifyDataSetChanged();
		}
		
		AnalyticsAgent.onResume(this);
		int localSwitch=SharedPreferencesBase.getInstance(getApplication()).getIntParams("LocalAppSwitch");
		// A stored value of 0 hides the left weather button and any other value shows it; this
		// check runs on every resume.
		if(localSwitch==0){
			btnLeft.setVisibility(View.GONE);
		}else{
			btnLeft.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops here and restarts in onResume.
		largeSlideControl.executeStopPlay();
		isPause=true;
		AnalyticsAgent.onPause(this);
	}
	@Override
	public void onDestroy() {
		
		// For a level 2 user, the stored name, id, email and level are removed and the
		// application's user is set to null when this activity is destroyed.
		if(UIApplication.getInstance().getUserModel()!=null){
			UserModel currentUser =	UIApplication.getInstance().getUserModel();
			 if(currentUser.getLevel()==2){
				SharedPreferencesDao.removeUserName(this);
				SharedPreferencesDao.removeUserId(this);
				SharedPreferencesDao.removeUserEmail(this);
				SharedPreferencesDao.removeUserLevel(this);
				UIApplication.application.setUserModel(null);
			}
		}
		
		// Stops the location listener started in onCreate.
		locationUtil.stopListener();
		super.onDestroy();
	}

}
