/*
 * Fills the frame with a WapFragment for the linkUrl extra, under a white title bar with dark
 * text.
 */
package net.dravator.main.activity;

import android.graphics.Color;
import android.os.Bundle;

import net.dravator.d0105.R;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;

/**
 * 链接新闻：WapFragment 打开 linkUrl，标题取 title，isHide 隐藏底部网页导航。
 */
public class WapDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.theme_shoot_detail_layout);
		super.onCreate(savedInstanceState);
		// The title, linkUrl and isHide extras are all read from this one bundle.
		Bundle extras = getIntent().getExtras();
		showLeftButton(extras.getString("title"), R.xml.detail_back_click);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundColor(getResources().getColor(R.color.white));
		// The last argument is passed to WapFragment unchanged.
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame,
				new WapFragment(extras.getString("linkUrl"), extras.getBoolean("isHide"), 0)).commit();
	}
}
