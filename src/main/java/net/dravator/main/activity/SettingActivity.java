/*
 * Turns the settings screen's three rows into their actions: the about page opens in
 * WapDetailActivity, update checks by UpdateApkVerUtil, and the app's share.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;

import net.dravator.d0105.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.update.UpdateApkVerUtil;

/**
 * 设置：关于我们（appConfing[12] 的页面）、检查更新、分享软件。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// As in WapDetailActivity, the layout is set before super.onCreate.
		setContentView(R.layout.setting_activity);
		super.onCreate(savedInstanceState);
		showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);
		findViewById(R.id.tvAbout).setOnClickListener(this);
		findViewById(R.id.tvUpdate).setOnClickListener(this);
		findViewById(R.id.tvShareSoft).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvAbout) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "关于我们");
			bundle.putString("linkUrl", TempHttpParams.appConfing[12]);
			// isHide true hides the web page navigation at the bottom of WapDetailActivity.
			bundle.putBoolean("isHide", true);
			launcher(this, WapDetailActivity.class, bundle);
		} else if (v.getId() == R.id.tvUpdate) {
			new UpdateApkVerUtil().checkVersion(this);
		} else {
			ShareUtil.getStance(this).shareSoft();
		}
	}
}
