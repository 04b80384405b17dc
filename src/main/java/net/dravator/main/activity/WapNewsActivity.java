/*
 * Shows one news article from a web link in a WebView, with a toolbar for liking, saving, sharing,
 * resizing text and writing comments. The intent extras supply the id, title and link that every
 * later step uses. Four actions run in the background and report back through task listeners: news
 * detail, like, saved-news and comment. The page's JavaScript bridge posts messages to a Handler,
 * and that gives the article model the save and share buttons need. Helpers switch the layout
 * between loading, error and page views.
 */
package net.dravator.main.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0105.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.NewsDetailFontUtil;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class WapNewsActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btnBack;

	private Button btnRight;

	private TextView tvTitle;

	private BaseLocalWebView localWebView;

	private ImageButton ibtnUp, ibtnCollection, ibtnShare, ibtnFont,
			ibtnInput;

	private NewsDetailAction newsDetailAction = null;

	private boolean hasCollection = false; // 是否收藏过改新闻

	private String id;

	private String title;

	private String linkUrl;

	private boolean isNeedComment;

	private RelativeLayout rlCommentBarLayout;

	private FrameLayout frameLoadLayout;

	private LinearLayout llLoadingLayout;

	private TextView tvClickLoad;

	private NewsDetailModel newsObj = null;

	private CollectionNewsAction collectionNewsAction;

	private UIAlertView alertView;

	private UICommentInputView uiCommentView;

	private CommentAction commentAction;

	private Handler handler;

	private NewsDetailFontUtil newsDetailFontUtil;

	private RequestAction upAction;

	private TextView tvUp;

	private int upNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class starts with the views already
		// inflated; initWidget then uses the inherited pageGestureEvent.
		setContentView(R.layout.news_detail_activity);
		super.onCreate(savedInstanceState);
		initWidget();
		loadUrl();
	}

	public void initWidget() {
		Bundle extras = getIntent().getExtras();
		// With no extras at all, title, link and id become "" and comments stay enabled; with
		// extras but a missing key, getString gives null and getBoolean gives false.
		title = extras == null ? "" : extras.getString("title");
		linkUrl = extras == null ? "" : extras.getString("linkUrl");
		id = extras == null ? "" : extras.getString("id");
		SharedPreferencesBase share = SharedPreferencesBase
				.getInstance(getApplication());
		isNeedComment = extras == null ? true : extras
				.getBoolean("isNeedComment");
		rlCommentBarLayout = (RelativeLayout) findViewById(R.id.rlCommentBarLayout);
		localWebView = (BaseLocalWebView) findViewById(R.id.localWebView);
		localWebView.loadCache(false);
		localWebView.setVisibility(View.GONE);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.btnRight);

		if (isNeedComment) {
			btnRight.setOnClickListener(this);
		} else {
			btnRight.setVisibility(View.GONE);
		}

		ibtnUp = (ImageButton) findViewById(R.id.ibtnUp);
		ibtnUp.setOnClickListener(this);
		// A non-empty stored value under the article id means it was already liked. A null id
		// becomes the key "null" through the string concatenation.
		if (!TextUtils.isEmpty(share.getStrParams(id + "", ""))) {
			ibtnUp.setBackgroundResource(R.drawable.news_up_press);
		}
		tvUp = (TextView) findViewById(R.id.tvUpNum);
		ibtnCollection = (ImageButton) findViewById(R.id.ibtnCollection);
		ibtnCollection.setOnClickListener(this);
		ibtnFont = (ImageButton) findViewById(R.id.ibtnFont);
		ibtnFont.setOnClickListener(this);
		ibtnShare = (ImageButton) findViewById(R.id.ibtnShare);
		ibtnShare.setOnClickListener(this);

		frameLoadLayout = (FrameLayout) findViewById(R.id.frameLoadLayout);

		tvClickLoad = (TextView) findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) findViewById(R.id.llLoadingLayout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
		ibtnInput.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);

		newsDetailFontUtil = new NewsDetailFontUtil(this);

		newsDetailFontUtil
				.setFontSizeListener(new NewsDetailFontUtil.IFontSizeListener() {

					@Override
					public void setFontSize(int fontSize) {
						// Font changes go to the page through a JavaScript call, e.g. size 18 runs
						// javascript:fontSize(18).
						localWebView.loadUrl("javascript:fontSize(" + fontSize + ")");
					}

					@Override
					public void fontChange(boolean add) {
						if (add) {
							ibtnFont.setBackgroundResource(R.xml.font_add_click);
						} else {
							ibtnFont.setBackgroundResource(R.xml.font_jian_click);
						}
					}
				});

		upAction = new RequestAction(this);
		upAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// A null result is reported as a failed like. In every case the button is enabled
				// again at the end, after onClick disabled it.
				Object object = upAction.getData();
				if (object != null) {
					StatusModel status = (StatusModel) object;
					// Status 2002 counts as success: the id is stored as its own key and value so
					// later clicks are refused, and the shown count is upNum plus one (41 becomes
					// 42). upNum itself is not changed here.
					if (status.getStatus() == 2002) {
						BeHaviorUtils.customEventStatistics(
								WapNewsActivity.this, id + "", "011", "点赞");
						SharedPreferencesBase share = SharedPreferencesBase
								.getInstance(getApplication());
						share.saveParams(id+"", id+"");
						int num = upNum + 1;
						tvUp.setText(num+"");
						ibtnUp.setBackgroundResource(R.drawable.news_up_press);
						alertView.show(R.drawable.request_success, status
								.getMsg() + "");
					} else {
						alertView.show(R.drawable.network_error, status.getMsg()
								+ "");
					}
				} else {
					alertView.show(R.drawable.network_error, "点赞失败");
				}
				ibtnUp.setEnabled(true);
			}
		});

		newsDetailAction = new NewsDetailAction(this);

		newsDetailAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				loadingWeb();
			}

			@Override
			public void onPostExecute() {
				// On success the count label is capped for display, so 1500 shows as "999+" and
				// 999 shows as "999". upNum keeps the exact value for the like handler.
				Object object = newsDetailAction.getData();
				if (object != null) {
					NewsDetailModel newsDetailModel = (NewsDetailModel) object;
					if (newsDetailModel.getUpNum() > 999) {
						tvUp.setText("999+");
					} else {
						tvUp.setText(newsDetailModel.getUpNum()+"");
					}
					upNum = newsDetailModel.getUpNum();
				} else {
					webViewLoadError();
				}
			}
		});

		// The detail request runs as soon as its listener is set. Its onPreExecute switches the
		// layout to the loading state.
		newsDetailAction.loadNewsDetail(id, localWebView,
				"News/GetNewsDetail");

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages come through the handler handed to the jsInterface bridge below. What 1
				// carries the article model, and what 3 carries the user name a reply is addressed
				// to.
				switch (msg.what) {
				case 1:
					// Setting newsObj enables the save and share buttons, which do nothing while
					// it is null. findById then reports whether the article is already saved,
					// through doType 4.
					newsObj = (NewsDetailModel) msg.obj;
					if (isNeedComment) {
						btnRight.setText(newsObj.getCommentCount());
					}
					collectionNewsAction.findById(id,
							newsObj.getModilarTitle());
					break;
				case 3:
					String toUser = (String) msg.obj;
					System.out.println(toUser);
					uiCommentView.setToUser(toUser);
					uiCommentView.show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {

			@Override
			public void cancelProgress() {
				// If no article model has arrived by the time progress ends, the page's commonJs
				// function is called with 10001 as its only argument. The loading frame is hidden
				// either way.
				if (newsObj == null) {
					List<Object> para = new ArrayList<Object>(1);
					para.add(Integer.valueOf(10001));
					localWebView.callJsMethod(
							"commonJs", true, para);
				}
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void loadState(boolean isLoadFaile) {
				if (isLoadFaile) {
					webViewLoadError();
				} else {
					// The reload is posted to the view's queue rather than called directly inside
					// the callback.
					localWebView.post(new Runnable() {
						@Override
						public void run() {
							localWebView.loadUrl(linkUrl);
						}
					});
				}
			}
		});
		localWebView.addJavascriptInterface(new JavaScriptInterface(this,
				handler), "jsInterface");
		localWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in all cases means the WebView never navigates on its own. Empty
				// URLs and URLs rejected by keepInApp are ignored, .apk links start a download,
				// tel: links are dropped, and anything else loads in this same view.
				if (!TextUtils.isEmpty(url) && localWebView.keepInApp(url, linkUrl)) {
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, WapNewsActivity.this);
					} else if (!url.startsWith("tel:"))
						localWebView.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failed page is stopped and cleared before the retry panel replaces it.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// the default handling cancels pages with invalid certificates
				super.onReceivedSslError(view, handler, error);
				Log.v("DEG",error.toString());
			}
		});

		uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
		uiCommentView
				.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {

					@Override
					public void showState(boolean isShow) {
						if (isShow) {
							// 显示,不可点击操作
							disableView();
						} else {
							// 隐藏，可以响应点击事件
							enableView();
						}
					}

					@Override
					public void submit(String content) {
						// The reply target is cleared after submitting, so the next comment starts
						// with no addressee unless a what-3 message sets one again.
						alertView.showProgress(R.string.status_sending);
						commentAction.submitComment(content, id);
						uiCommentView.setToUser("");
					}
				});
		
		// A swipe with isLeft false closes the screen. A swipe with isLeft true opens the comment
		// list, but only when comments are enabled, by reusing btnRight's click path.
		pageGestureEvent.setGestureTouchView(localWebView,  new PageGestureEvent.GestureOrientationListener() {
			
			@Override
			public void orientation(boolean isLeft) {
				if(!isLeft){
					finishactivity(WapNewsActivity.this);
				}else{
					if (isNeedComment) {
						btnRight.performClick();
					}
				}
			}
		});

		collectionNewsAction = new CollectionNewsAction(this);
		collectionNewsAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// doType tells which call finished: 4 is the lookup, 3 is a save, 2 is a delete.
				// Null data leaves everything unchanged. hasCollection flips only on a true
				// result, and the icon is refreshed for any result.
				Object object = collectionNewsAction.getData();
				if (object != null) {
					switch (collectionNewsAction.getDoType()) {
					case 4: // find by id
						hasCollection = (Boolean) object;
						setCollection();
						break;
					case 3: // save
						boolean add = (Boolean) object;
						if (add) {
							hasCollection = true;
							alertView.show(R.drawable.collection_success,
									R.string.status_collection_suceess);
						}
						setCollection();
						break;
					case 2: // delete
						boolean result = (Boolean) object;
						if (result) {
							hasCollection = false;
							alertView
									.show(R.drawable.cancel_collection,
											R.string.status_cancel_collection_suceess);
						}
						setCollection();
						break;
					}
				}
			}
		});

		commentAction = new CommentAction(this);
		commentAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// The toolbar stays locked while the comment is in flight. enableView runs at the
				// end whatever the outcome, including null data.
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object object = commentAction.getData();
				if (object != null) {
					StatusModel result = (StatusModel) object;
					// After a successful post, the page's getCommentList function is called with
					// no arguments so the new comment shows up.
					if (2002 == (result.getStatus())) {
						uiCommentView.submitFinish();
						alertView.show(R.drawable.request_success,
								result.getData());
						localWebView.callJsMethod(
								"getCommentList", false, null);
					} else {
						alertView.show(R.drawable.network_error,
								result.getData());
					}
				}
				enableView();
			}
		});
	}

	public void loadUrl() {
		// With no network, the page is not requested at all and the retry panel appears straight
		// away.
		if (UIApplication.application.isHasNetWork()) {
			loadingWeb();
			localWebView.loadUrl(linkUrl);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
			webViewLoadError();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// JavaScript is turned off before destroy, so the page's scripts stop calling the bridge
		// while the view is torn down.
		localWebView.getSettings().setJavaScriptEnabled(false);
		localWebView.destroy();
	}

	/**
	 * Each call sets a fresh click listener on the frame, replacing any earlier one. A tap on the
	 * retry panel runs the network check and load again.
	 */
	public void webViewLoadError() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrl();
			}
		});
	}

	public void loadingWeb() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		// The WebView is made visible under the loading frame, so the page can render while the
		// spinner covers it.
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}

	public void setCollection() {
		if (hasCollection) {
			ibtnCollection.setBackgroundResource(R.drawable.collection);
		} else {
			ibtnCollection.setBackgroundResource(R.drawable.collection_null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finishactivity(this);
		} else if (v.getId() == R.id.btnRight) {
			CommentActivity.commentLauncher(this, id);
		} else if (v.getId() == R.id.ibtnInput) {
			uiCommentView.show();
			disableView();
		} else if (v.getId() == R.id.ibtnCollection) {
			// Until the bridge delivers the article model, taps on save do nothing. A new entry is
			// stamped with today's month and day from SimpleDate.
			if (newsObj != null) {
				if (hasCollection) {
					collectionNewsAction.del(id, newsObj.getModilarTitle());
				} else {
					CollectionNewsModel collectionNewsEntity = new CollectionNewsModel();
					collectionNewsEntity.setNewsId(newsObj.getId() + "");
					collectionNewsEntity.setTitle(newsObj.getTitle());
					collectionNewsEntity.setNewsType(newsObj.getModilarTitle());
					collectionNewsEntity.setType(newsObj.getNewsType());
					collectionNewsEntity.setImageUrlOne(newsObj.getImgUrl());
					collectionNewsEntity.setDate(SimpleDate.getMonthDayDate());
					collectionNewsEntity.setType(newsObj.getNewsType());
					collectionNewsEntity.setTempType(newsObj.getTempType());
					collectionNewsEntity.setWapUrl(newsObj.getWapUrl());
					collectionNewsAction.save(collectionNewsEntity);
				}
			}
		} else if (v.getId() == R.id.ibtnShare) {
			if (newsObj != null) {
				ShareUtil.getStance(WapNewsActivity.this).shareNews(newsObj,
						newsObj.getId() + "");
			}
		} else if (v.getId() == R.id.ibtnFont) {
			newsDetailFontUtil.font();
		}else if (v.getId() == R.id.ibtnUp) {
			SharedPreferencesBase share = SharedPreferencesBase
					.getInstance(getApplication());
			// The like request goes out only when nothing is stored for this id. The button is
			// disabled until upAction reports back, which blocks repeat taps during the request.
			if(TextUtils.isEmpty(share.getStrParams(id + ""))){
			RequestpPara para = new RequestpPara();
			para.getPara().put("action", "News/UpNews");
			para.getPara().put("id", id);
			para.setTargetClass(StatusModel.class);
			para.isCache = false;
			para.setCacheKey("General/GetShowById");
			upAction.setRequestpPara(para);
			upAction.execute(true);
			ibtnUp.setEnabled(false);
			}else{
				ToastView.showToast("您已经赞过了！");
			}
		}
	}

	/**
	 * Only input, back and the comment-count button are locked. The like, save, share and font
	 * buttons stay active.
	 */
	public void disableView() {
		ibtnInput.setClickable(false);
		btnBack.setClickable(false);
		btnRight.setClickable(false);
	}

	public void enableView() {
		ibtnInput.setClickable(true);
		btnBack.setClickable(true);
		btnRight.setClickable(true);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Back-key handling is passed to the comment view, and its result is returned to the base
		// activity.
		return uiCommentView.back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
		// The link loads again on every resume. On first launch this happens after loadUrl in
		// onCreate has already started a load.
		localWebView.loadUrl(linkUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
