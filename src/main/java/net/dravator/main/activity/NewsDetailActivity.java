/*
 * Opens a news item's wap page through the parent activity and loads the item's detail in
 * parallel, so the share button can share it.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;

import net.dravator.d0105.R;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.ShareUtil;

/**
 * 资讯详情：WapNewsActivity 打开服务器的 wap/<id> 页面（带评论），分享时带上稿件的图片。
 */
public class NewsDetailActivity extends WapNewsActivity {

	private NewsDetailAction detailAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String id = getIntent().getStringExtra("id");
		// These extras are put into the intent before super.onCreate, so the inherited page setup
		// reads them.
		getIntent().putExtra("linkUrl", TempHttpParams.appConfing[0] + "wap/" + id);
		getIntent().putExtra("isNeedComment", true);
		super.onCreate(savedInstanceState);
		detailAction = new NewsDetailAction(this);
		detailAction.loadNewsDetail(id, null, getIntent().getStringExtra("action"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.ibtnShare) {
			super.onClick(v);
		} else if (detailAction.getData() != null) {
			ShareUtil.getStance(this).shareDetailNews((NewsDetailModel) detailAction.getData(),
					getIntent().getStringExtra("id"));
		}
	}
}
