package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dravator.d0105.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.Utils;

/**
 * User menu on the right: the signed-in user's name under a title in the current skin.
 */
public class RightMenuFragment extends Fragment {
	private View rlUserTitle;
	private TextView tvUserName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right_menu_fragment, null);
		rlUserTitle = view.findViewById(R.id.rlUserTitle);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		changeRightMenu();
		return view;
	}

	/**
	 * An empty or missing stored name shows the not-signed-in label.
	 */
	public void setUserName() {
		String name = SharedPreferencesDao.getUserName(getActivity());
		tvUserName.setText(TextUtils.isEmpty(name) ? "未登录" : name);
	}

	/**
	 * After an app switch: the user and the skin may have changed.
	 */
	public void changeRightMenu() {
		// Needs the views bound in onCreateView. Calling this before then fails on null views.
		setUserName();
		rlUserTitle.setBackgroundResource(Utils.getHomeTitleTxtColor(UIApplication.skinIndex));
	}
}
