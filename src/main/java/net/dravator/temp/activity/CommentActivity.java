/*
 * Shows the comments of one news item. commentLauncher passes newsId in the extras, and onCreate
 * builds a fixed request and an anonymous BaseAction that fetches the list as maps. onLoadData
 * reruns it, both at the end of onCreate and when the empty view is tapped. The listener hides the
 * empty view before each load and shows it again when the answer is null or empty.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import net.dravator.d0105.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.fragment.SayingFragment;

/**
 * 一条新闻的评论列表（News/GetCommentList）。
 */
public class CommentActivity extends BaseActivity {

	private BaseAction commentListAction;

	public static void commentLauncher(Context context, String newsId) {
		Bundle bundle = new Bundle();
		bundle.putString("newsId", newsId);
		launcher(context, CommentActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because BaseActivity.initView finds
		// nothing otherwise, and showLeftButton would then have no title bar to fill.
		setContentView(R.layout.comment_activity);
		super.onCreate(savedInstanceState);
		initNotDataView();
		showLeftButton("评论", R.xml.white_back_click);
		final ListView lvComment = (ListView) findViewById(R.id.lvComment);
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "News/GetCommentList");
		params.put("newsId", getIntent().getStringExtra("newsId"));
		params.put("pageSize", "50");
		// pageIndex stays 1, so every reload fetches the same first 50 comments.
		params.put("pageIndex", "1");
		commentListAction = new BaseAction(this) {
			@Override
			protected void doInbackground() {
				data = HttpRequestHelper.getList(HttpRequestHelper.request(params), HashMap.class);
			}
		};
		commentListAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				uiNotDataView.gone();
			}

			@Override
			public void onPostExecute() {
				List list = (List) commentListAction.getData();
				if (list == null || list.isEmpty()) {
					uiNotDataView.show();
				}
				// After a failed load the previous adapter stays in place, while an empty list
				// replaces it with an empty one.
				if (list != null) {
					lvComment.setAdapter(SayingFragment.itemAdapter(CommentActivity.this, list,
							"userName", "time", "content", "img"));
				}
			}
		});
		onLoadData();
	}

	@Override
	protected void onLoadData() {
		commentListAction.execute(true);
	}
}
