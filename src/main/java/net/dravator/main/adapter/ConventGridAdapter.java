/*
 * Binds ShowLinkedModel items through PowerAdapter. It supplies a view binder that shows or hides
 * the icon and text views by two flags and tints the text by the current skin. It also supplies an
 * image callback that hands each image path and ImageView to ImageLoaderUtil. Both flags start
 * false, so the binder sets the icon and text views GONE until isShowImgOrText turns them on.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0105.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.help.Utils;

public class ConventGridAdapter extends PowerAdapter<ShowLinkedModel> {

	private boolean isShowImg;
	private boolean isShowTv;
	private Context context;
	
	public ConventGridAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.context=context;
		// Both callbacks are field initializers, which run before this constructor body, so
		// neither is null when registered here.
		this.setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		this.setViewBinder(viewBinder);
	}
	
	/**
	 * The binder reads these flags each time it runs, so a change applies to views bound
	 * afterwards.
	 */
	public void isShowImgOrText(boolean _isShowImg,boolean _isShowTv){
		this.isShowImg = _isShowImg;
		this.isShowTv = _isShowTv;
	}

	PowerAdapter.ViewBinder viewBinder = new PowerAdapter.ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.ivIcon) {
				if(isShowImg){
					itemView.setVisibility(View.VISIBLE);
				}else{
					itemView.setVisibility(View.GONE);
				}
			} else if (itemView.getId() == R.id.ivActivityTxt) {
				TextView tvView=((TextView) itemView);
				// Utils.getRegTxtColor turns UIApplication.skinIndex into a color resource id,
				// which is resolved again on every bind so a skin change shows on the next bind.
				tvView.setTextColor(context.getResources()
						.getColor(Utils.getRegTxtColor(UIApplication.skinIndex)));
				if(isShowTv){
					itemView.setVisibility(View.VISIBLE);
				}else{
					itemView.setVisibility(View.GONE);
				}
			} 
		}
	};

	PowerAdapter.IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			ImageLoaderUtil.display(imageView, imagePath);
		}
	};
	
	public class ItemClick implements View.OnClickListener {
		ShowLinkedModel showModel;
		public ItemClick(ShowLinkedModel _showModel) {
			this.showModel=_showModel;
		}

		@Override
		public void onClick(View v) {
			Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic",
					"skipToTemplate", v.getContext(), showModel,
					1);
		}
	}
}
