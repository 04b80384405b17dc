/*
 * Hosts a single fragment: createFragment ignores the ShowLinkedModel it is given and builds an
 * ImgListFragment from the "themeId" intent extra.
 */
package net.dravator.temp.activity;

import android.support.v4.app.Fragment;

import net.dravator.main.activity.FragmentActivity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.ImgListFragment;

/**
 * 随手拍主题（11003）：themeId 主题下拍的图片，整幅逐条排列，点开是图集。
 */
public class ShootDetailActivity extends FragmentActivity {

	@Override
	public Fragment createFragment(ShowLinkedModel info) {
		return new ImgListFragment(getIntent().getStringExtra("themeId"));
	}
}
