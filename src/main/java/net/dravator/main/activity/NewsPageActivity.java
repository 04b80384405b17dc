package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import net.dravator.d0105.R;
import net.dravator.main.fragment.ConventGridFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;

/**
 * The page of a 15001 section: tabs of the child modules of the "id" extra, titled by "title".
 */
public class NewsPageActivity extends BasePageActivity {

	private ShowLinkedModelAction action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);
		action = ConventGridFragment.loadChildren(this, getIntent().getStringExtra("id"),
				new BaseAction.TaskListener() {
					@Override
					public void onPreExecute() {
						proloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onPostExecute() {
						proloading.setVisibility(View.GONE);
						ArrayList<Object> items = (ArrayList<Object>) action.getData();
						if (items != null) {
							addData(NewsPageFragment.pages(NewsPageActivity.this, items), items);
						}
					}
				});
	}
}
