package net.dravator.temp.action;

import java.util.HashMap;

import android.content.Context;

import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;

/** Posts a comment on a news item; data is the StatusModel (its data is the text to show), or null. */
public class CommentAction extends BaseAction {
	private String content;
	private String newsId;

	public CommentAction(Context context) {
		super(context);
	}

	/**
	 * Runs in the background. The result comes through the listener's onPostExecute and getData.
	 */
	public void submitComment(String content, String newsId) {
		this.content = content;
		this.newsId = newsId;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "News/AddComment");
		params.put("newsId", newsId);
		params.put("content", content);
		StatusModel status = GsonTools.getObject(HttpRequestHelper.request(params), StatusModel.class);
		// an error answer has only msg, and the caller shows data
		if (status != null && status.getData() == null)
			status.setData(status.getMsg());
		data = status;
	}
}
