package net.dravator.temp.help;

import net.dravator.d0105.R;

/** Skin resources: skin 2 is blue, skin 1 (and any other index) red. */
public class Utils {
	public static int getResBtnClick(int skin) {
		// Only 2 selects skin 2; 0, 1 or any other value gives skin 1.
		return skin == 2 ? R.drawable.btn_search_skin2 : R.drawable.btn_search_skin1;
	}

	/** an image URI for the image loader */
	public static String getResLeftMenu(int skin) {
		return "drawable://" + (skin == 2 ? R.drawable.left_menu_bg_skin2 : R.drawable.left_menu_bg_skin1);
	}

	/** the title bar background */
	public static int getHomeTitleTxtColor(int skin) {
		return skin == 2 ? R.drawable.title_bg_skin2 : R.drawable.title_bg_skin1;
	}

	/** a colour resource */
	public static int getRegTxtColor(int skin) {
		return skin == 2 ? R.color.reg_txt_skin2 : R.color.reg_txt_skin1;
	}
}
