/*
 * Shows a paged list of sayings for module mid under a post box. listAction loads pages of 10 into
 * items, which backs a SimpleAdapter. sendAction posts the text with an optional JPEG, and on
 * success it clears the box and refreshes. The picked image arrives through pickUpMedia after the
 * activity hands camera or gallery results to getSysMedia. Both actions are built in
 * onActivityCreated, after the views exist, and the first load starts there.
 */
package net.dravator.temp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravator.d0105.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.media.SysMedia;
import net.dravator.temp.view.MediaChoiceView;

/**
 * 每日一句：模块 mid 的说说（Other/GetSayingList，分页），上方发布框：文字加可选的拍照或相册图片
 * （Other/AddSaying，图片以 base64 上传）。
 */
public class SayingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * A full page of 10 rows is the sign that another page may exist.
	 */
	private static final int PAGE_SIZE = 10;

	/** 相机、相册的结果经 Activity.onActivityResult 交给它 */
	public SysMedia getSysMedia;

	private String mid;
	/**
	 * Pages loaded so far, 0 before the first load.
	 */
	private int pageIndex;
	private EditText etSaying;
	private ImageView ivPhoto;
	/**
	 * The image sent with the next post, or null.
	 */
	private Bitmap photo;
	private MediaChoiceView mediaChoiceView;
	private ArrayList<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
	private SimpleAdapter adapter;
	private BaseAction listAction;
	private RequestAction sendAction;

	public SayingFragment() {
	}

	public SayingFragment(String mid) {
		this.mid = mid;
	}

	/** Rows of saying_item: tvName, tvTime, tvContent and the image ivImg (hidden without a URL). */
	public static SimpleAdapter itemAdapter(Context context, List<? extends Map<String, ?>> list, String... from) {
		// Binds the from keys in order to the name, time, content and image views, so
		// NearbyFragment's distanceTxt lands in the time view.
		SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.saying_item, from,
				new int[] { R.id.tvName, R.id.tvTime, R.id.tvContent, R.id.ivImg });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// Text views fall back to SimpleAdapter's own binding.
				if (!(view instanceof ImageView)) {
					return false;
				}
				// SimpleAdapter passes "" for a missing value, so a row without imgUrl hides its
				// image.
				view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
				ImageLoaderUtil.display((ImageView) view, text, R.drawable.home_big_bg);
				return true;
			}
		});
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.saying_fragment, null);
		super.initXListView(view);
		super.initNotDataView(view);
		etSaying = (EditText) view.findViewById(R.id.etSaying);
		ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
		mediaChoiceView = (MediaChoiceView) view.findViewById(R.id.mediaChoiceView);
		view.findViewById(R.id.btnPhoto).setOnClickListener(this);
		view.findViewById(R.id.btnSend).setOnClickListener(this);
		// The adapter reads items directly, so changing items and notifying refreshes the rows.
		adapter = itemAdapter(getActivity(), items, "userName", "time", "content", "imgUrl");
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getSysMedia = new SysMedia(getActivity());
		listAction = new BaseAction(getActivity()) {
			@Override
			protected void doInbackground() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("action", "Other/GetSayingList");
				params.put("mid", mid);
				params.put("pageSize", PAGE_SIZE + "");
				// A refresh asks for page 1. Loading more asks for the page after the last one
				// loaded, e.g. 2 when pageIndex is 1.
				params.put("pageIndex", (isRefresh ? 1 : pageIndex + 1) + "");
				data = HttpRequestHelper.getList(HttpRequestHelper.request(params), HashMap.class);
			}
		};
		listAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				List list = (List) listAction.getData();
				stopRefresh();
				// A failed load leaves items and pageIndex as they were.
				if (list != null) {
					if (isRefresh) {
						items.clear();
						// After a refresh, pageIndex ends at 1, matching the page requested.
						pageIndex = 0;
					}
					pageIndex++;
					items.addAll(list);
					adapter.notifyDataSetChanged();
				}
				// Load-more is offered only after a full page: 10 rows turn it on, and 7 turn it
				// off.
				showLoadMore(list != null && list.size() >= PAGE_SIZE);
				if (items.isEmpty()) {
					uiNotDataView.show();
				} else {
					uiNotDataView.gone();
				}
			}
		});
		sendAction = new RequestAction(getActivity());
		sendAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				StatusModel status = (StatusModel) sendAction.getData();
				// 2002 is the success status, and the answer's data text is shown as the message.
				if (status != null && status.getStatus() == 2002) {
					ToastView.showToast(status.getData());
					etSaying.setText("");
					photo = null;
					ivPhoto.setVisibility(View.GONE);
					// Reloads from page 1 so the new saying appears.
					startRefresh();
				} else {
					ToastView.showToast(status == null ? "发布失败" : status.getMsg());
				}
			}
		});
		startRefresh();
	}

	@Override
	public void onLoadData() {
		listAction.execute(isRefresh);
	}

	@Override
	public void onClick(View v) {
		// Only btnPhoto and btnSend use this listener, so any other id is treated as send.
		if (v.getId() == R.id.btnPhoto) {
			hideKeyBord();
			mediaChoiceView.show(getSysMedia);
			return;
		}
		String content = etSaying.getText().toString().trim();
		if (content.length() == 0) {
			ToastView.showToast("请输入内容");
			return;
		}
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "Other/AddSaying");
		para.getPara().put("mid", mid);
		para.getPara().put("content", content);
		if (photo != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 80, then Base64 without line breaks, so the image stays one form
			// field.
			photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
			para.getPara().put("img", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		}
		para.setTargetClass(StatusModel.class);
		para.isCache = false;
		sendAction.setRequestpPara(para);
		sendAction.execute(true);
		hideKeyBord();
	}

	/** Shows the picked image in the post box; null (another request or a cancel) changes nothing. */
	public void pickUpMedia(MediaEntity media) {
		if (media != null) {
			// decodeFile gives null for an unreadable file, and then no image is uploaded.
			photo = BitmapFactory.decodeFile(media.getPath());
			ivPhoto.setImageBitmap(photo);
			ivPhoto.setVisibility(View.VISIBLE);
		}
	}

	public MediaChoiceView getMediaChoiceView() {
		return mediaChoiceView;
	}

	/**
	 * Runs before the media choice opens and after a post is sent.
	 */
	public void hideKeyBord() {
		KeyboardManager.getStance().hidenSoftKeyboard(getActivity(), etSaying.getWindowToken());
	}
}
