/*
 * Shows one news item's detail. onCreate sets the layout from layoutId(), builds a
 * NewsDetailAction, hooks its task listener and calls onLoadData(). When the task ends, a null
 * result shows the no-data view; any other result goes to showDetail. Subclasses change the
 * layout, the request and the rendering by overriding those three methods, and keep this listener
 * wiring.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0105.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.bean.NewsDetailModel;

/**
 * 图文新闻：标题、图片和正文（News/GetNewsDetail，稿件 id 取自 "mid"）。
 */
public class ImageTextActivity extends BaseActivity {

	protected NewsDetailAction detailAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// layoutId() is resolved here, before any view lookup, so a subclass override puts its own
		// layout in place first.
		setContentView(layoutId());
		super.onCreate(savedInstanceState);
		initNotDataView();
		showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);
		detailAction = new NewsDetailAction(this);
		detailAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// The no-data view is hidden before each load, so a retry clears an earlier empty
				// state.
				uiNotDataView.gone();
			}

			@Override
			public void onPostExecute() {
				if (detailAction.getData() == null) {
					uiNotDataView.show();
				} else {
					// getData() is cast without a check, so the action must produce a
					// NewsDetailModel.
					showDetail((NewsDetailModel) detailAction.getData());
				}
			}
		});
		onLoadData();
	}

	protected int layoutId() {
		return R.layout.image_text_activity;
	}

	@Override
	protected void onLoadData() {
		detailAction.loadNewsDetail(getIntent().getStringExtra("mid"), null, "News/GetNewsDetail");
	}

	/**
	 * The content expression adds "" to the content, so a null content becomes the text "null" and
	 * Html.fromHtml never receives null.
	 */
	protected void showDetail(NewsDetailModel detail) {
		((TextView) findViewById(R.id.tvNewsTitle)).setText(detail.getTitle());
		ImageLoaderUtil.display((ImageView) findViewById(R.id.ivNewsImg), detail.getImgUrl(),
				R.drawable.home_big_bg);
		((TextView) findViewById(R.id.tvContent)).setText(Html.fromHtml(detail.getContent() + ""));
	}
}
