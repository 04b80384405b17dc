/*
 * Hosts the main screen's title bar and a content frame inside the hosting activity, and swaps the
 * fragment shown in that frame. initView inflates the layout and wires the left button to the
 * primary menu, the right button to the secondary menu and the local label to LocalActivity, then
 * calls initHomePage. initHomePage picks the starting fragment from a shared application
 * parameter, or falls back to the default home style, both through changeFragment. changeFragment
 * also sets the title and the local label's visibility from the fragment's type. currentFragment
 * is the shared state read by the click handlers and by keyboard hiding.
 */
package net.dravator.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.d0105.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.LocalActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.Utils;

public class UIMainFragmentView extends FrameLayout implements OnClickListener {

	private TextView tvTitle, tvLocal;
	private RelativeLayout rlTitleLayout;
	private ImageButton btnBack, btnRight;
	private FragmentHomeActivity homeActivity;

	/**
	 * Fragment last placed in the content frame; it decides which keyboard is hidden and how the
	 * title is chosen. It stays null until changeFragment or setCurrentFragment sets it.
	 */
	private Fragment currentFragment;

	public ImageButton getBtnRight() {
		return btnRight;
	}

	public void setBtnRight(ImageButton btnRight) {
		this.btnRight = btnRight;
	}

	public void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	public UIMainFragmentView(Context context) {
		super(context);
		initView();
	}

	public UIMainFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Requires the context to be a FragmentHomeActivity, because the cast below throws
	 * ClassCastException otherwise. Views are looked up after addView so that findViewById
	 * searches the inflated layout.
	 */
	public void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.main_layout, null);
		addView(v);
		homeActivity = (FragmentHomeActivity) getContext();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setBackgroundResource(R.xml.more_column_click);
		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnRight.setBackgroundResource(R.xml.menu_user_click);
		btnRight.setVisibility(View.VISIBLE);

		tvLocal = (TextView) findViewById(R.id.tvLocal);
		tvLocal.setVisibility(View.VISIBLE);
		tvLocal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalActivity.launcher(homeActivity, LocalActivity.class, null);

			}
		});
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyBord();
				// Menu mode 2 and touch mode 0 are applied again before each opening of the menu.
				homeActivity.menu.setMode(2);
				homeActivity.menu.setTouchModeAbove(0);
				homeActivity.showMenu();
			}
		});

		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeActivity.menu.setMode(2);
				homeActivity.menu.setTouchModeAbove(0);
				hideKeyBord();
				// Before the secondary menu opens, the keyboard is hidden from the search field's
				// window for a PublicOpinionFragment, or a SayingFragment hides its own.
				if (currentFragment instanceof PublicOpinionFragment) {
					PublicOpinionFragment publicOpinionFragment = (PublicOpinionFragment) currentFragment;
					KeyboardManager.getStance().hidenSoftKeyboard(UIApplication.getInstance(),
							publicOpinionFragment.getEtSearch().getWindowToken());
				} else if (currentFragment instanceof SayingFragment) {
					SayingFragment sayingFragment = (SayingFragment) currentFragment;
					sayingFragment.hideKeyBord();
				}
				homeActivity.showSecondaryMenu();
			}
		});
		initHomePage();

	}

	public void initHomePage() {
		int homeBgResid = Utils.getHomeTitleTxtColor(UIApplication.skinIndex);
		rlTitleLayout.setBackgroundResource(homeBgResid);
		// Unchecked cast: the parameter is expected to hold a list of ShowLinkedModel or to be
		// absent.
		List<ShowLinkedModel> homeItems = (List<ShowLinkedModel>) UIApplication.application
				.getParam("homeItems");
		if (homeItems != null) {
			// open the first focus-picture module, if any
			for (ShowLinkedModel object : homeItems) {
				if ("700001".equals(object.getShowModuleType())) {
					changeFragment(object);
					// Removing the parameter after use means a later initHomePage call skips this
					// loop and, with currentFragment already set, leaves the shown fragment alone.
					UIApplication.application.removeParam("homeItems");
					break;
				}
			}
		}
		// Reached when no list was stored, when no item matched, or when the matching item's
		// template produced no fragment; null asks TemplateLogic for the default home style.
		if (currentFragment == null) {
			changeFragment(null);
		}
		// Re-enables the right button 1000 ms after each initHomePage call.
		btnRight.postDelayed(new Runnable() {

			@Override
			public void run() {
				btnRight.setEnabled(true);
			}
		}, 1000);
	}

	public void hideKeyBord() {
		if (currentFragment instanceof SayingFragment) {
			SayingFragment sayingFragment = (SayingFragment) currentFragment;
			sayingFragment.hideKeyBord();
		}
	}

	/**
	 * Falls back to the app name when the activity's columnTitle is null or empty.
	 */
	public String getHomeTitle() {
		return TextUtils.isEmpty(homeActivity.columnTitle) ? getResources().getString(R.string.app_name)
				: homeActivity.columnTitle;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * Sets the title view's background, not its text, to the given resource.
	 */
	public void setTitleFont(int resid) {
		tvTitle.setBackgroundResource(resid);
	}

	public void setPageTitle(String title) {
		setTitle(title);
	}

	/**
	 * Every id falls to the default branch, so this listener does nothing; the buttons use their
	 * own anonymous listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Builds the fragment for linkedModel (null means the default home style), sets the title and
	 * local label by fragment type, then replaces the content of mainFrameLayout. Example: an
	 * NMHomeFragment shows the local label and takes its title from the stored "homeTitle"
	 * preference, which is empty if none was saved.
	 */
	public void changeFragment(ShowLinkedModel linkedModel) {
		if (linkedModel == null) {
			currentFragment = TemplateLogic.initHomeStyle(null);
		} else {
			currentFragment = TemplateLogic.skipToTemplate(homeActivity, linkedModel, 2);
		}

		if (currentFragment instanceof HomeFragment || currentFragment instanceof HomeAdvCarouselFragment) {
			tvLocal.setVisibility(View.GONE);
			setTitle(getResources().getString(R.string.app_name));
		} else if (currentFragment instanceof NMHomeFragment) {
			tvLocal.setVisibility(View.VISIBLE);
			homeActivity.columnTitle = SharedPreferencesBase.getInstance(homeActivity).getStrParams(
					"homeTitle", "");
			setTitle(homeActivity.columnTitle);
		} else if (currentFragment instanceof NewsPageFragment) {
			tvLocal.setVisibility(View.GONE);
			NewsPageFragment newsPageFragment = (NewsPageFragment) currentFragment;
			// Home-template news pages keep the app name; other news pages show the linked item's
			// own title.
			if (newsPageFragment.isHomeTemp) {
				setTitle(getResources().getString(R.string.app_name));
			} else {
				setTitle(linkedModel.getTitle());
			}
		} else {
			tvLocal.setVisibility(View.GONE);
			setTitle(linkedModel.getTitle());
		}

		// A null fragment leaves the frame unchanged, although the title and label were already
		// updated above.
		if (currentFragment != null) {
			homeActivity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainFrameLayout, currentFragment).commit();
		}

	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

}
