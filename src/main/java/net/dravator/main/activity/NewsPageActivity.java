package net.dravator.main.activity;

import android.os.Bundle;

import net.dravator.d0105.R;
import net.dravator.main.fragment.BasePageFragment;
import net.dravator.main.fragment.NewsPageFragment;

/**
 * The page of a 15001 section: tabs of the child modules of the "id" extra, titled by "title".
 */
public class NewsPageActivity extends BasePageActivity implements BasePageFragment.Tabs {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);
		// This activity is the Tabs receiver, so the loaded pages and tabs come to its addData.
		NewsPageFragment.loadTabs(this, getIntent().getStringExtra("id"), proloading, this);
	}
}
