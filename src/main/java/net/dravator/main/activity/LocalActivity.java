/*
 * Shows local apps as a grouped expandable list fetched by LocalAction, with a search box whose
 * results replace it with a flat list. A search sends "General/SearchAppLocal" with the trimmed
 * text through searchAction, and emptying the box brings the grouped list back. Tapping an entry
 * in either list needs a network. Entries whose isTurn is 0 clear the cache and run
 * LocationChangeUtils in the background; the others go to UtilsMethod.skipMethod. The progress
 * dialog is cancelled when the grouped list's request returns.
 */
package net.dravator.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ab.base.adapter.PowerAdapter;

import java.util.ArrayList;

import net.dravator.d0105.R;
import net.dravator.main.action.LocalAction;
import net.dravator.main.adapter.LocalAdapter;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.main.entitiy.LocalSearchAppEntity;
import net.dravator.main.help.LocationChangeUtils;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.help.UtilsMethod;

public class LocalActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,View.OnClickListener {
	
	private LocalAction action;

	private ExpandableListView listView;
	private LocalAdapter adapter;
	

	private ListView applistView;
	private Button btnSearch;
	private EditText etSearch;
	private View ivClearIcon;
	
	private PowerAdapter<LocalAppEntity> appAdapter;
	private View llLoadingLayout;
	private RequestAction searchAction;
	
	private ProgressDialog dialog;
	
	/**
	 * Name of the entry most recently passed to changeData, set after its background change has
	 * been started.
	 */
	private String  appName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local);
		initView();

		initNotDataView();

		// Default title; it is set again below when the intent carries extras, using their
		// "title".
		showLeftButton("地方中心", R.xml.white_back_click);


		if (getIntent().getExtras() != null) {
			String title = getIntent().getExtras().getString("title");
			showLeftButton(title,R.xml.white_back_click);
		}
		ivClearIcon = findViewById(R.id.ivClearIcon);
		ivClearIcon.setOnClickListener(this);
		llLoadingLayout = findViewById(R.id.llLoadingLayout);
		applistView = (ListView) findViewById(R.id.applistView);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSearch.setOnClickListener(this);
		// Adapter for the flat search results, filling tvItemName in each app_item_tab row from
		// each LocalAppEntity's "AppName".
		appAdapter = new PowerAdapter<LocalAppEntity>(this,
				R.layout.app_item_tab, new int[] { R.id.tvItemName },
				LocalAppEntity.class, new String[] { "AppName" }) {

		};
		applistView.setAdapter(appAdapter);
		
		etSearch = (EditText) findViewById(R.id.etSearch);
		listView = (ExpandableListView) findViewById(R.id.listView);
		// Hidden until LocalAction returns; its onPostExecute then shows it and hides the loading
		// layout.
		listView.setVisibility(View.GONE);

		adapter = new LocalAdapter(this);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);

		listView.setOnItemClickListener(this);
		listView.getExpandableListPosition(0);
		action = new LocalAction(this);
		action.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				
			}

			@Override
			public void onPostExecute() {
				dialog.cancel();
				 Object object = action.getData();
				llLoadingLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// With null data the grouped list is still shown, just empty, and the no-data view
				// is not hidden.
				if (object != null) {
					ArrayList<LocalItemEntity> models = (ArrayList<LocalItemEntity>) object;               				
					adapter.addAll(models,true);
				    uiNotDataView.gone();
				}
			}
		});
		action.execute(true);
		
		searchAction=new RequestAction(this);
		searchAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onPostExecute() {
				 Object object = searchAction.getData();
				// Null data, or anything that is not a LocalSearchAppEntity, shows the "no
				// content" toast; a non-success status shows nothing at all.
				if (object != null && object instanceof LocalSearchAppEntity) {
					LocalSearchAppEntity entity = (LocalSearchAppEntity) object;
					if (HttpRequestHelper.success(entity.getStatus())) {
						ArrayList<LocalAppEntity> result = entity.getData();

						// A successful status with zero results shows a toast and the grouped
						// list again.
						if (result.size() > 0) {
							applistView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							// Old results are cleared before the new ones are added, so each
							// search replaces the last.
							appAdapter.clearList(true);
							appAdapter.addAll(result, true);

						} else {
							applistView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							ToastView.showToast("暂无内容");
						}

					}
				} else {
					ToastView.showToast("暂无内容");
				}
				// Re-enabled on every outcome, undoing the disable that onClick applies before
				// sending the request.
				btnSearch.setEnabled(true);
			}
		});
		
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		dialog.setMessage("数据请求中……");// 设置提示信息
		dialog.setProgress(59);
		dialog.setIndeterminate(false);// 设置进度条是否明确
		dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
		
		listView.setOnChildClickListener(this);
		applistView.setOnItemClickListener(this);
		
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied box, whether typed away or cleared through ivClearIcon, restores the
				// grouped list and drops the search results.
				if (s == null || s.length() == 0) {
					listView.setVisibility(View.VISIBLE);
					applistView.setVisibility(View.GONE);
					appAdapter.clear();
				}
			}
		});
	
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		
		// With no network, a toast is shown and the tap does nothing else; onChildClick makes the
		// same check.
		if (!UIApplication.getInstance().isHasNetWork()) {
			ToastView.showToast("请确认当前网络");
			return;
		}
		// The item is always read from the search list at the tapped position.
		LocalAppEntity item = (LocalAppEntity) applistView.getItemAtPosition(pos);
		if(item.getIsTurn()==0){        //服务器内部跳转
			UIApplication.application.getCacheManager().clear();
			// The cache is cleared first, but the change starts only if the network is connected
			// at this moment.
			if( UIApplication.getInstance().isNetworkConnected()){
			changeData(item);
			}
		}else{                          //跳转网页链接或者应用市场
			doTurn(item);
		}
	}


	@Override
	protected void onLoadData() {
		super.onLoadData();

		// Reruns the grouped-list request, passing the isRefresh flag inherited from BaseActivity.
		action.execute(isRefresh);
	}

	private void downLoadFromMarket(String packageName) {

		// Builds a store page URI for the package. If no app can start it, the exception is caught
		// and a toast is shown instead.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		/**
		 * FLAG_ACTIVITY_NEW_TASK
		 * 如果设置，这个Activity会成为历史堆栈中一个新任务的开始。一个任务（从启动它的Activity到下一个任务中的Activity）
		 * 定义了用户所交互的一系列动作，这些动作发生在一个独立的实体屏幕。这个标志一般用于呈现一种
		 * "启动"类型的行为：它们提供用户一系列可以完全独立于其他任务执行的工作。
		 * 需要注意的是如果这个Activity的任务已经运行在当前的历史堆栈，那么就不是启动新的任务，而是把当前的任务置于前台。
		 * 见singleTask作为另一种实现这种行为的方式。 See also FLAG_ACTIVITY_MULTIPLE_TASK and
		 * FLAG_ACTIVITY_CLEAR_TASK, which are techniques for implementing this
		 * behavior.
		 */
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(it);
		} catch (Exception e) {
			ToastView.showToast("打开应用市场失败");
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		if (!UIApplication.getInstance().isHasNetWork()) {
			ToastView.showToast("请确认当前网络");
			return false;
		}
		LocalAppEntity item = (LocalAppEntity) adapter.getChild(groupPosition, childPosition);
		if(item.getIsTurn()==0){        //服务器内部跳转
			UIApplication.application.getCacheManager().clear();
			if( UIApplication.getInstance().isNetworkConnected()){
			changeData(item);
			}
		}else{                          //跳转网页链接或者应用市场
			doTurn(item);
		}		
		// Returning false reports the child click as not handled.
		return false;
	}
	private void doTurn(LocalAppEntity item) {
		UtilsMethod.skipMethod(LocalActivity.this, item.getBundleAndroid(), item.getAndroidStoreUrl());		
	}
	
	private void changeData(final LocalAppEntity item) {
		// doChange runs in this BaseAction's background step, given the chosen item and this
		// activity.
		new BaseAction(this) {
			
			@Override
			protected void doInbackground() {
				LocationChangeUtils.getInstance().doChange(item, LocalActivity.this);
			}
		}.execute(true);
		appName=item.getAppName();
	}


	@Override
	public void onClick(View v) {
		// A search runs only for non-blank trimmed text; the button stays disabled until
		// searchAction's onPostExecute re-enables it.
		if (v.getId() == R.id.btnSearch && etSearch.getText().toString().trim().length()>0) {
			btnSearch.setEnabled(false);
			RequestpPara para = new RequestpPara();
			para.getPara().put("action", "General/SearchAppLocal");
			para.getPara().put("appName", etSearch.getText().toString().trim());		
			para.setTargetClass(LocalSearchAppEntity.class);
			para.isIndepenAnalysis=false;
			searchAction.setRequestpPara(para);
			searchAction.execute(true);
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);     
			// Hides the soft keyboard once the request is sent.
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}else if(v.getId()==R.id.ivClearIcon){
			// Clearing the text triggers afterTextChanged, which switches back to the grouped
			// list.
			etSearch.setText("");
		}
		
	}
}
