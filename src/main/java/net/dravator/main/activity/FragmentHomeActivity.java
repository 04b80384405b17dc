/*
 * Runs the main screen: a sliding left menu for navigation and a right menu, around a
 * UIMainFragmentView that shows the selected module. onCreate starts a location lookup. When a
 * position arrives, successCall sends an address request; if the reply lists a local app, the user
 * is asked whether to switch. The switch runs in the background, then posts to handle, which calls
 * onResume; onResume rebuilds the home through changeHome only when UIMainApplication.isChangeApp
 * is set. Picking a left-menu item only records the model and title, and closeMenu swaps the
 * fragment once the menu closes, tracking the shown item in currId.
 */
package net.dravator.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ab.view.slidingmenu.SlidingFragmentActivity;
import com.ab.view.slidingmenu.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.dravator.d0105.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalSearchAppEntity;
import net.dravator.main.fragment.LeftMenuFragment;
import net.dravator.main.fragment.NMHomeFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.RightMenuFragment;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.main.help.LocationChangeUtils;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.TitleTxtHelper;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.push.GexinSdkInit;
import net.dravator.temp.update.UpdateApkVerUtil;
import net.dravator.temp.view.TitleBarAnimView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 首页
 */
public class FragmentHomeActivity extends SlidingFragmentActivity implements MyLocationUtil.ILocationSuccessListener {
    /**
     * Content area whose title, current fragment and home page are driven from this activity.
     */
    UIMainFragmentView mainFragmentView;
    public SlidingMenu menu;
    public LeftMenuFragment leftMenuFragment;
    private RightMenuFragment rightMenuFragment;
    /**
     * Title shown in the page title bar; loaded from the "homeTitle" preference and updated by
     * menu picks.
     */
    public String columnTitle = "";
    /**
     * Id of the item whose fragment is shown. It starts at -1, so the first picked item with any
     * other id causes a fragment change in closeMenu.
     */
    private int currId = -1;

    public int currSkin = -1;

    /**
     * Address lookup request, created once in onCreate and reused for every location fix.
     */
    private RequestAction appAction;

    private UpdateApkVerUtil updateApkVerUtil;

    /**
     * Last item picked in the left menu; closeMenu acts on it when the menu closes.
     */
    public ShowLinkedModel itemModel = null;
    private MyLocationUtil locationUtil;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIApplication.application.setHasOpenApp(true);
        GexinSdkInit.geXinSdkinit(this);
        locationUtil = new MyLocationUtil(this);
        // The listener is attached before start, so a fix that comes back at once is not missed.
        locationUtil.setIILocationSuccessListener(this);
        locationUtil.startLocation();
        // Falls back to the app name when no home title has been saved.
        columnTitle = SharedPreferencesBase.getInstance(this).getStrParams("homeTitle", this.getResources().getString(R.string.app_name));
        setBehindContentView(R.layout.left_menu);
        initSldingMenu();
        setContentView(R.layout.fragment_home_activity);
        mainFragmentView = (UIMainFragmentView) findViewById(R.id.mainFragmentView);
        mainFragmentView.setPageTitle(TitleTxtHelper.title(columnTitle));
        leftMenuFragment = new LeftMenuFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_menu_frame, leftMenuFragment).commit();
        menu.setSecondaryMenu(R.layout.right_menu);
        rightMenuFragment = new RightMenuFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu_frame, rightMenuFragment).commit();
        leftMenuFragment.setItemChangeListener(new OnItemChangeListener());
        setMenuCloseListener();
        this.updateApkVerUtil = new UpdateApkVerUtil();
        updateApkVerUtil.autoUpdateVerCheck(this);

        appAction = new RequestAction(this);
        // onPostExecute handles the reply to the address request sent by successCall.
        appAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = appAction.getData();
                // Only the first app in the reply is offered. A reply of another type, or with an
                // empty or null list, shows no dialog.
                if (object != null && object instanceof LocalSearchAppEntity) {
                    LocalSearchAppEntity localAppEntity = (LocalSearchAppEntity) object;
                    if (localAppEntity.getData() != null && localAppEntity.getData().size() > 0) {
                        final LocalAppEntity app = localAppEntity.getData().get(0);
                        // 显示操作对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(FragmentHomeActivity.this);
                        builder.setMessage("是否切换到" + app.getAppName());
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The switch runs off the UI thread in doInbackground. Sending
                                // message 0 to handle brings the refresh back to the main thread.
                                BaseAction appAction = new BaseAction(FragmentHomeActivity.this) {
                                    @Override
                                    protected void doInbackground() {
                                        LocationChangeUtils.getInstance().doChange(app, FragmentHomeActivity.this);
                                        handle.sendEmptyMessage(0);
                                    }
                                };
                                appAction.execute(true);
                            }
                        });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                }
            }
        });
    }

    /**
     * Any message re-runs onResume on the main thread, which applies a pending app change through
     * the isChangeApp check.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onResume();
        }

        ;
    };

    /**
     * Configures the menu's mode, touch mode, shadow, offset and fade, and stores it in menu. It
     * must run before setSecondaryMenu and setMenuCloseListener, which both use that field.
     * closeMenu later adjusts the touch mode per module type.
     */
    public void initSldingMenu() {
        menu = getSlidingMenu();
        menu.setMode(2);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(0);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);

        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
    }

    /**
     * The context is cast to Activity for the transition, so passing a non-Activity context throws
     * ClassCastException after the activity has been started.
     */
    public static void launcher(Context activity) {
        Intent i = new Intent(activity, FragmentHomeActivity.class);
        activity.startActivity(i);
        ((Activity) activity).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_out);
    }

    /**
     * 设置Menu关闭的监听事件
     */
    public void setMenuCloseListener() {
        // Both the close and the closed listener call closeMenu, so it can run twice for one
        // close. The currId check keeps the second call from rebuilding the fragment.
        menu.setOnClosedListener(new OnMenuClosedListener());
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                closeMenu();
            }
        });

        // When the menu opens, the soft keyboard of the current fragment is hidden: the search
        // field's keyboard for PublicOpinionFragment, or the fragment's own hide for
        // SayingFragment.
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                Fragment fragment = mainFragmentView.getCurrentFragment();
                if (fragment != null) {
                    if (fragment instanceof PublicOpinionFragment) {
                        EditText editText = ((PublicOpinionFragment) fragment).getEtSearch();
                        KeyboardManager.getStance().hidenSoftKeyboard(UIApplication.getInstance(), editText.getWindowToken());
                    } else if (fragment instanceof SayingFragment) {
                        ((SayingFragment) fragment).hideKeyBord();
                    }
                }
            }
        });
    }

    /**
     * Menu关闭监听
     */
    public class OnMenuClosedListener implements SlidingMenu.OnClosedListener {

        @Override
        public void onClosed() {
            closeMenu();
        }

    }

    /**
     * 点击Item改变监听
     */
    public class OnItemChangeListener implements
            LeftMenuFragment.ItemChangeListener {

        @Override
        public void onItemChange(ShowLinkedModel m) {
            // Items with an empty title are ignored. For module type "700001" the current title is
            // kept, or set to the app name if it is empty; any other type takes the item's title.
            // The title is redrawn only for a new id. For example, picking item 7 while currId is
            // 7 records the model but leaves the title alone.
            if (!TextUtils.isEmpty(m.getTitle())) {
                if ("700001".equals(m.getShowModuleType())) {
                    if (TextUtils.isEmpty(columnTitle)) {
                        columnTitle = getResources().getString(
                                R.string.app_name);
                    }
                } else {
                    columnTitle = m.getTitle();
                }
                itemModel = m;
                if (currId != m.getId()) {
                    resetTitle();
                }
            }
        }

    }

    /**
     * 设置TitleBarAnimView
     *
     * @param ScrollView
     * @param TitleBarAnimListener
     */
    public void setTitleView(View ScrollView,
                             TitleBarAnimView.TitleBarAnimListener TitleBarAnimListener) {
    }

    /**
     * TitleBar动画监听
     *
     * @param scrollOrientationListener
     */
    public void setScrollOrientationListener(
            TitleBarAnimView.ScrollOrientationListener scrollOrientationListener) {

    }

    /**
     * 设置标题
     *
     * @param titleString
     */
    public void setTitle(String titleString) {
    }

    /**
     * Redraws the page title from columnTitle through TitleTxtHelper.
     */
    public void resetTitle() {
        mainFragmentView.setPageTitle(TitleTxtHelper.title(columnTitle));
    }

    /**
     * 关闭Menu
     */
    private void closeMenu() {
        // Does nothing until an item has been picked. The fragment is swapped only when the item
        // id differs from currId, which is then updated so a repeated close does nothing.
        if (itemModel != null) {
            if (currId != itemModel.getId()) {
                mainFragmentView.changeFragment(itemModel);
                currId = itemModel.getId();
            }
            // Types "15001" and "700001" leave the mode and touch mode as they are. "11004" and
            // all other types set mode 2, with touch modes 0 and 1 respectively.
            if ("11004".equals(itemModel.getShowModuleType())) {
                menu.setMode(2);
                menu.setTouchModeAbove(0);
            } else if ("15001".equals(itemModel.getShowModuleType())) {

            } else if ("700001".equals(itemModel.getShowModuleType())) {
                if (mainFragmentView.getCurrentFragment() instanceof NMHomeFragment) {
                } else if (mainFragmentView.getCurrentFragment() instanceof NewsPageFragment) {
                }
            } else {
                menu.setMode(2);
                menu.setTouchModeAbove(1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with extras refreshes the user name shown in the right menu.
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            rightMenuFragment.setUserName();
        }
        // Forwards a picker result to the current SayingFragment: the fragment's getSysMedia
        // converts the result into a MediaEntity, the fragment receives it, and its media choice
        // view is hidden.
        Fragment fragment = mainFragmentView.getCurrentFragment();
        if (fragment != null && fragment instanceof SayingFragment) {
            if (((SayingFragment) fragment).getSysMedia != null) {
                MediaEntity mediaEntity = ((SayingFragment) fragment).getSysMedia.onActivityResult(requestCode, resultCode, data);
                ((SayingFragment) fragment).pickUpMedia(mediaEntity);
                ((SayingFragment) fragment).getMediaChoiceView().hiden();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is consumed once: after changeHome rebuilds the screen, it is cleared,
        // so later resumes do not rebuild again.
        if (UIMainApplication.isChangeApp) {
            changeHome();
            UIMainApplication.isChangeApp = false;
        }

        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An open menu is toggled shut one second after pausing, through a Handler created on the
        // main thread.
        if (menu.isMenuShowing()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    menu.toggle();
                }
            }, 1000);
        }
        AnalyticsAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the menu is open, Back closes it and consumes the key. Otherwise Back is consumed
        // until ExitAppEvent.exit() returns true, which clears "initInfo", terminates the
        // application object and finishes with a shrink animation. The Menu key opens the menu and
        // still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu.isMenuShowing()) {
                menu.toggle();
                return true;
            } else {
                if (!ExitAppEvent.exit()) {
                    return true;
                }
                SharedPreferencesBase.getInstance(this).saveParams("initInfo", "");
                UIApplication.application.onTerminate();
                finish();
                overridePendingTransition(0, R.anim.shrink_fade_out);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            menu.showMenu();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回当前标题
     */
    public String getColumnTitle() {
        return columnTitle;
    }

    /**
     * 更新主页面内容
     */
    public void changeHome() {
        // Unlike onCreate, a missing home title becomes an empty string here. The right button is
        // disabled, both menus are rebuilt, and the current fragment is cleared before
        // initHomePage, then the image memory cache is dropped.
        columnTitle = SharedPreferencesBase.getInstance(this).getStrParams("homeTitle", "");
        mainFragmentView.setPageTitle(TitleTxtHelper.title(columnTitle));
        mainFragmentView.getBtnRight().setEnabled(false);
        leftMenuFragment.changeLeftMenu();
        rightMenuFragment.changeRightMenu();
        mainFragmentView.setCurrentFragment(null);
        mainFragmentView.initHomePage();
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    @Override
    public void onDestroy() {
        Log.v("DEG", "应用退出了");
        // Location updates are stopped first. For a stored user of level 2, the saved name, id,
        // email, phone and level are removed and the in-memory user model is cleared.
        locationUtil.stopListener();
        if (UIApplication.getInstance().getUserModel() != null) {
            UserModel userModel = UIApplication.getInstance().getUserModel();
            if (userModel.getLevel() == 2) {
                SharedPreferencesDao.removeUserName(this);
                SharedPreferencesDao.removeUserId(this);
                SharedPreferencesDao.removeUserEmail(this);
                SharedPreferencesDao.removeUserPhone(this);
                SharedPreferencesDao.removeUserLevel(this);
                UIApplication.getInstance().setUserModel(null);
            }
        }
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();

    }

    @Override
    public void successCall(String city, String streetName, String district, String province, String address) {
        // Sends the address parts with action "other/getaddressmessage" and expects a
        // LocalSearchAppEntity. The reply is handled by appAction's onPostExecute set up in
        // onCreate.
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "other/getaddressmessage");
        para.getPara().put("city", city);
        para.getPara().put("streetName", streetName);
        para.getPara().put("district", district);
        para.getPara().put("province", province);
        para.getPara().put("address", address);
        para.setTargetClass(LocalSearchAppEntity.class);
        appAction.setRequestpPara(para);
        appAction.execute(true);
    }
}
