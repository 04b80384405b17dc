/*
 * Hosts a single fragment chosen from the ShowLinkedModel passed as the "data" extra of the
 * launching intent. onCreate asks TemplateLogic for the matching fragment, or falls back to an
 * empty Fragment when no model arrives. It then sets up the title bar and places the fragment in
 * the left_menu_frame container. Later lifecycle events are forwarded by fragment type: resume and
 * pause go to a ListWithAdvFragment, and picker results go to a SayingFragment.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.d0105.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.media.MediaEntity;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 单独启动的Activity
 */
public class FragmentActivity extends BaseActivity {
    /**
     * Set in onCreate to either the template fragment or a plain Fragment; the forwarding methods
     * check its type before using it.
     */
    private Fragment fragment;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.theme_shoot_detail_layout);
        super.onCreate(savedInstanceState);
        super.initView();
        bundle = getIntent().getExtras();
        ShowLinkedModel info = null;
        if (bundle != null) {
            info = (ShowLinkedModel) bundle.getSerializable("data");
        }
        // With no model there is no title to show, so the plain Fragment fallback skips the left
        // button entirely.
        if (info != null) {
            showLeftButton(info.getTitle(), R.xml.white_back_click);
            fragment = createFragment(info);
        } else {
            fragment = new Fragment();
        }
        // A WapFragment can only come from createFragment, so info is non-null here. This branch
        // replaces the white back button with the detail one and switches the title bar to dark
        // text on white.
        if (fragment instanceof WapFragment) {
            showLeftButton(info.getTitle(), R.xml.detail_back_click);
            setTitleTextColor(Color.parseColor("#121212"));
            setTitleBackgroundColor(getResources().getColor(R.color.white));
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_menu_frame, fragment).commit();
    }


    /**
     * 创建对应的fragment
     */
    public Fragment createFragment(ShowLinkedModel info) {
        // Delegates the choice of fragment type to TemplateLogic, passing this activity and the
        // model.
        return TemplateLogic.skipToTemplate(this, info, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
        // Only a ListWithAdvFragment receives an explicit onResume from here.
        if (fragment != null && fragment instanceof ListWithAdvFragment) {
            fragment.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null && fragment instanceof SayingFragment) {
            // The picker result is first turned into a MediaEntity by the fragment's getSysMedia.
            // The entity is then handed to the fragment, and the media choice view is hidden.
            // Nothing happens when getSysMedia is null.
            if(((SayingFragment)fragment).getSysMedia!=null){
                MediaEntity mediaEntity = ((SayingFragment)fragment).getSysMedia.onActivityResult(requestCode, resultCode, data);
                ((SayingFragment)fragment).pickUpMedia(mediaEntity);
                ((SayingFragment)fragment).getMediaChoiceView().hiden();
            }
       }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: only a ListWithAdvFragment is paused explicitly, before the analytics
        // pause.
        if(fragment != null && fragment instanceof ListWithAdvFragment){
        	fragment.onPause();
        }

        AnalyticsAgent.onPause(this);
    }
}
