/*
 * Turns a server-supplied module description into navigation. skipToTemplate compares the model's
 * showModuleType string against literal codes and the class constants. With jumpType 1 it launches
 * an Activity; otherwise it builds the matching Fragment. initHomeStyle picks a home Fragment from
 * the static Appconfig.homeStyle, and skipToTemplate delegates to it for the home-page code.
 * skipToDetail routes a NewsModel by its integer module type to a detail Activity or to video
 * playback. Each entry point first records a statistics event through BeHaviorUtils.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.chinainternetthings.fragment.XianChangListFragment;

import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.activity.WapNewsActivity;
import net.dravator.main.entitiy.TiaoZhuanEntity;
import net.dravator.main.fragment.ConventGridFragment;
import net.dravator.main.fragment.ConventListFragment;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.NMHomeFragment;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.main.fragment.NewsOnlyTitleFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.SimpleGirdViewFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.ImageTextActivity;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.fragment.BigImgAndTitleFragment;
import net.dravator.temp.fragment.BigImgNoTitleFragment;
import net.dravator.temp.fragment.CityFragment;
import net.dravator.temp.fragment.ConvenienceFragment;
import net.dravator.temp.fragment.ExposureFragment;
import net.dravator.temp.fragment.ImgListFragment;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.MyBaoliaoFragment;
import net.dravator.temp.fragment.NearbyFragment;
import net.dravator.temp.fragment.PodCastFragment;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.fragment.SimpleConvenienceFragment;
import net.dravator.temp.fragment.SubjectFragment;
import net.dravator.temp.fragment.ThemePhotoFragment;
import net.dravator.temp.fragment.WaterfallFlowFragment;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.help.VideoPlayerHelper;
import net.dravator.temp.zgws.MakeHomeNewsFragment;

/**
 * Holds only static methods and constants, so it keeps no per-instance state. The one shared input
 * is Appconfig.homeStyle.
 */
public class TemplateLogic implements TemplateDef{

	/**
	 * Module type codes compared by equals against showModuleType, the same way as the inline
	 * literals in skipToTemplate.
	 */
	public static final String ConvenTwoCloumns = "18009";
	public static final String EGovernment = "18008";
	public static final String NewOnlyTitleTemplate = "10012";
	public static final String TIAOZHUAN = "20001";

	/**
	 * @Description 跳转：jumpType 为 1 时打开页面，否则返回对应的 fragment
	 * @param Context context, ShowLinkedModel info, int jumpType
	 * @return Fragment
	 */
	public static Fragment skipToTemplate(Context context,ShowLinkedModel info , int jumpType){

		// A blank placeholder that is returned unchanged whenever no branch assigns a fragment.
		// Every branch assigns only when jumpType is not 1, so a call with jumpType 1 always
		// returns this placeholder. An unknown module type also returns it, without launching
		// anything.
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", info);
		bundle.putString("id", String.valueOf(info.getLinkedDataId()));
		bundle.putString("title", info.getTitle());
		bundle.putString("moduleType", info.getShowModuleType());
		// Every comparison is written as literal.equals(moduleType), so a null module type never
		// throws. It matches no branch and yields the placeholder, but it is still passed to the
		// statistics call.
		String moduleType = info.getShowModuleType();

		//15001 不做统计
		if(!"15001".equals(moduleType))
		{
			// Logged for every other code, including unknown ones, and whatever the jumpType,
			// before any branching.
			BeHaviorUtils.customEventStatistics(context, moduleType, "001",info.getTitle());
		}

		// 咨询列表（横）
		if ("10002".equals(moduleType)) {
			// The pattern used by most branches: jumpType 1 opens FragmentActivity with the bundle
			// and returns the placeholder. Any other value builds a fragment from linkedDataId for
			// embedding. For example, code 13004 with id 57 and jumpType 0 gives
			// ImgListFragment("57").
			if(jumpType == 1){
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else{
				fragment = new NMTxtNewsFragment(false,String.valueOf(info.getLinkedDataId()),"News/getnewslist",info.getShowModuleType());
			}

			// 咨询列表（竖）
		} else if ("10003".equals(moduleType)) {
			if(jumpType == 1){
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else{
				fragment = new BigImgAndTitleFragment(String.valueOf(info.getLinkedDataId()),"News/getnewslist",info.getShowModuleType());
			}

		} else if ("10004".equals(moduleType)) {
			
			if(jumpType == 1){
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else{
				// Shares its fragment class with code 19001. The two differ only in the second
				// argument, "0" here and "1" there.
				fragment = new BigImgNoTitleFragment(String.valueOf(info.getLinkedDataId()),"0",info.getShowModuleType());
			}

			// 咨询列表（无头条）
		} else if ("10007".equals(moduleType)) {
			if(jumpType == 1){
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else{
				fragment = new NMTxtNewsFragment(true,String.valueOf(info.getLinkedDataId()),"News/getNoTopNewslist",info.getShowModuleType());
			}
		}else if ("11001".equals(moduleType)) {// 咨询详情
			if (jumpType == 1) {
				bundle.putString("title","详情");
				bundle.putString("action","News/GetNewsDetail");
				NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
			}
		}else if ("11002".equals(moduleType)) {// 图文新闻
			if (jumpType == 1) {
				bundle.putString("action","News/GetNewsDetail");
				NewsContentActivity.launcher(context, NewsContentActivity.class, bundle);
			}
		}else if ("11003".equals(moduleType)){
			if (jumpType == 1) {
				// Adds themeId as a second copy of the id value already stored under id.
				bundle.putString("themeId", String.valueOf(info.getLinkedDataId()));
				ShootDetailActivity.launcher(context, ShootDetailActivity.class, bundle);
			}
		} else if ("11004".equals(moduleType)) {// wap模版
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new WapFragment(info.getOutLink(), false,info.getHasComParam());
			}
			
		}
		else if ("13001".equals(moduleType)) {// 瀑布流
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				// Math.random() supplies a new value in [0, 1) on every call. Two fragments built
				// for the same id therefore receive different values.
				fragment = new WaterfallFlowFragment(String.valueOf(info.getLinkedDataId()), Math.random(), info.getTitle());
			}
			
		} else if ("13002".equals(moduleType)) {// 网络广播
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new PodCastFragment(String.valueOf(info.getLinkedDataId()));
			}
			
		} else if ("13003".equals(moduleType)) {
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new SubjectFragment(String.valueOf(info.getLinkedDataId()));
			}
			
		} else if ("13004".equals(moduleType)) {// 图片列表
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new ImgListFragment(String.valueOf(info.getLinkedDataId()));
			}
			
		} else if ("14001".equals(moduleType)) {// 城市板快
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new CityFragment(String.valueOf(info.getLinkedDataId()));
			}
		} else if ("14002".equals(moduleType)) {// 新闻列表+广告位
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new ListWithAdvFragment(String.valueOf(info.getLinkedDataId()));
			}
		} else if("15001".equals(moduleType)){//版块
			if (jumpType == 1) {
				NewsPageActivity.launcher(context, NewsPageActivity.class, bundle);
			} else {
				// The false flag separates this use from initHomeStyle, which builds the same
				// fragment with true for the combination home style.
				fragment = new NewsPageFragment(String.valueOf(info.getLinkedDataId()),false );
			}
		}else if("16001".equals(moduleType)){
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment =  new MakeHomeNewsFragment();
			}
		} else if ("17001".equals(moduleType)){
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new ConvenienceFragment(String.valueOf(info.getLinkedDataId()));
			}
		} else if ("17004".equals(moduleType)){// 每日一句模块
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new SayingFragment(String.valueOf(info.getLinkedDataId()));
			}
		} else if ("17002".equals(moduleType)){// 舆情观察模块
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new PublicOpinionFragment();
			}
		} else if ("17008".equals(moduleType)){
			// 只提供 fragment，不打开页面
			if (jumpType != 1) {
				// Code 17008 only ever yields a fragment. With jumpType 1 nothing is launched and
				// the placeholder is returned.
				fragment = new SimpleConvenienceFragment(String.valueOf(info.getLinkedDataId()));
			}
		}else if("17009".equals(moduleType)){//我的爆料
			if(jumpType == 1){
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else{
				fragment = new MyBaoliaoFragment(String.valueOf(info.getLinkedDataId()),"News/getmynewslist",info.getShowModuleType());
			}
		}else if ("18001".equals(moduleType)){// 附近的人模块
            if (jumpType == 1) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new NearbyFragment();
            }
		}else if ("19001".equals(moduleType)){
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new BigImgNoTitleFragment(String.valueOf(info.getLinkedDataId()),"1", info.getShowModuleType());
			}
		}else if("19002".equals(moduleType)){//大图标题
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new BigImgAndTitleFragment(String.valueOf(info.getLinkedDataId()),"modilar/GetChildModilarWithImg", info.getShowModuleType());
			}
		}else if("19003".equals(moduleType)){//主题
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new ThemePhotoFragment(String.valueOf(info.getLinkedDataId()),"modilar/GetChildModilarWithImg");
			}
		}else if("17005".equals(moduleType)){//设置模块
			if (jumpType == 1) {
				SettingActivity.launcher(context, SettingActivity.class, bundle);
			}
		}else if("17007".equals(moduleType)){
			if(jumpType == 1){
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else{
				fragment = new ExposureFragment("News/getnewslist",String.valueOf(info.getLinkedDataId()),info.getShowModuleType());
			}
		} 

		else if ("16002".equals(moduleType)){
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment =  new XianChangListFragment(String.valueOf(info.getLinkedDataId()));
			}
		}else if("700001".equals(moduleType)){//700001代表首页的模板
			// The home template never launches a page. The fragment comes entirely from
			// initHomeStyle, and its result depends on the global home style rather than on the
			// module type.
			if (jumpType != 1) {
				fragment = initHomeStyle(info);
			}
		}else if(ConvenTwoCloumns.equals(moduleType)){
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new ConventListFragment(String.valueOf(info.getLinkedDataId()));
			}
		}else if(EGovernment.equals(moduleType)){
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new SimpleGirdViewFragment(String.valueOf(info.getLinkedDataId()));
			}
		}else if(NewOnlyTitleTemplate.equals(moduleType)){
			if(jumpType == 1){
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else{
				fragment = new NewsOnlyTitleFragment(false,String.valueOf(info.getLinkedDataId()),"News/getnewslist",info.getShowModuleType());
			}
		}else if(TIAOZHUAN.equals(moduleType)){			

			// outLink 中是跳转到其他应用的 json
			String outLink = info.getOutLink();
			if(!TextUtils.isEmpty(outLink)){
				// outLink is expected to hold JSON describing another app's package name and
				// Android URL. Null or empty text is skipped before parsing.
				TiaoZhuanEntity item = GsonTools.getObject(outLink,TiaoZhuanEntity.class);
				
				if(item != null){
					// Runs for any jumpType, and this branch never assigns a fragment. A jump
					// module therefore always returns the placeholder, even when it is asked for a
					// fragment.
					UtilsMethod.skipMethod(context, item.getPackageName(),item.getAndroidUrl());
				}
			}
			
		}else if("18002".equals(moduleType)){
			if (jumpType == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				fragment = new ConventGridFragment(String.valueOf(info.getLinkedDataId()));
			}
		}

		// The caller receives either a real fragment or the plain placeholder. It cannot tell from
		// the result whether an Activity was started.
		return fragment;
	}
	/**
	 * Chooses among four home fragments by comparing Appconfig.homeStyle against each HomeStyle
	 * value in turn. Only the combination style uses info, taking the id from linkedDataId.
	 */
	public static Fragment initHomeStyle(ShowLinkedModel info){
		Fragment fragment = new Fragment();
		// A home style that matches none of the four branches leaves the plain placeholder as the
		// result.
		if(Appconfig.homeStyle == Appconfig.HomeStyle.DEFAULT){
			//默认
			fragment = new HomeFragment();
		}else if(Appconfig.homeStyle == Appconfig.HomeStyle.ADVROTATION){
			//广告轮播
			fragment = new HomeAdvCarouselFragment();
		}else if(Appconfig.homeStyle == Appconfig.HomeStyle.COMBINATION){
			//自定义组合style
			if(info != null){
				// A null info under the combination style also returns the plain placeholder.
				fragment = new NewsPageFragment(String.valueOf(info.getLinkedDataId()),true );
			}
		}else if(Appconfig.homeStyle == Appconfig.HomeStyle.NMATION){
			fragment = new NMHomeFragment();
		}
		// Only the combination style looks at info. The other styles ignore it, so callers may
		// pass null for them.
		return fragment;
	}
	/**
	 * @Description 跳转到稿件详情 either 图集or新闻
	 * @param Context context, NewsModel newsModel
	 * @return void
	 */
	public static void skipToDetail(Context context, NewsModel newsModel) {
		// Used by every branch except the link-news ones, which build their own bundle with title,
		// linkUrl and isHide instead.
		Bundle bundle = new Bundle();
		// The article id is turned into a string to form the event key, under event type "004".
		// This happens before routing, so it is recorded even for module types with no branch of
		// their own.
		BeHaviorUtils.customEventStatistics(context, newsModel.getId()+"", "004","新闻稿件点击");
		// Module type 2 and the final else branch take identical steps. Both send isLink 1 to
		// WapDetailActivity with the link URL, and anything else to NewsDetailActivity by id.
		if (newsModel.getModuleType() == 2) {
			if(newsModel.getIsLink() == 1){
				//链接新闻
				Bundle exBundle = new Bundle();
				exBundle.putString("title", newsModel.getTitle());
				exBundle.putString("linkUrl",newsModel.getLinkUrl());
				exBundle.putBoolean("isHide", false);
				WapDetailActivity.launcher(context,WapDetailActivity.class,exBundle);
			}else{
				bundle.putString("title", "详情");
				bundle.putString("id", String.valueOf(newsModel.getId()));
				bundle.putString("action","News/GetNewsDetail");
				NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
			}
		} else if (newsModel.getModuleType() == 4 || newsModel.getModuleType() == 8) {// 图集
			// Types 4 and 8 share one path. For example, id 120 with type 8 opens
			// NewsContentActivity with id "120" and the detail action.
			bundle.putString("title", "详情");
			bundle.putString("id", String.valueOf(newsModel.getId()));
			bundle.putString("action","News/GetNewsDetail");
			NewsContentActivity.launcher(context, NewsContentActivity.class, bundle);
		} else if (newsModel.getModuleType() == 16) {
			//视频播放
			String url = newsModel.getVideoUrl();
			// The cast requires context to be an Activity. Any other Context throws
			// ClassCastException here.
			VideoPlayerHelper.palyVideo(url, (Activity)context, null);
		}else if(newsModel.getModuleType() == -1){
			bundle.putString("title", newsModel.getTitle());
			// The id goes under the key mid, not id, and the news title is used instead of the
			// fixed detail title.
			bundle.putString("mid", String.valueOf(newsModel.getId()));
			ImageTextActivity.launcher(context, ImageTextActivity.class, bundle);
		} else if(newsModel.getModuleType() ==32){
			// Type 32 passes wapUrl, not linkUrl, as the page link. It also passes the up count
			// and isNeedComment true to WapNewsActivity.
			bundle.putString("id", String.valueOf(newsModel.getId()));
			bundle.putString("title", "详情");
			bundle.putBoolean("isNeedComment", true);
			bundle.putInt("upNum", newsModel.getUpNum());
			bundle.putString("linkUrl", newsModel.getWapUrl());
			WapNewsActivity.launcher(context,WapNewsActivity.class, bundle);

		}
		
		else{
			// Every module type not matched above, such as 0 or 64, ends up here. It is handled
			// the same way as type 2.
			if(newsModel.getIsLink() == 1){
				//链接新闻
				Bundle exBundle = new Bundle();
				exBundle.putString("title", newsModel.getTitle());
				exBundle.putString("linkUrl",newsModel.getLinkUrl());
				exBundle.putBoolean("isHide", false);
				WapDetailActivity.launcher(context,WapDetailActivity.class,exBundle);
			}else{
				bundle.putString("title", "详情");
				bundle.putString("id", String.valueOf(newsModel.getId()));
				bundle.putString("action","News/GetNewsDetail");
				NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
			}
		}
	}

}
