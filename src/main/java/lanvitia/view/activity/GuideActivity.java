/*
 * Shows a full-screen, portrait guide of three swipeable image pages. initViews inflates one
 * layout per page, loads a drawable into each page's image through PicassoUtil and hands the list
 * of pages to a ViewPagerAdapter on the pager. The remaining BaseActivity overrides are left empty
 * because the guide handles no results, events or title bar.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.view.adapter.ViewPagerAdapter;

public class GuideActivity extends BaseActivity {

    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    private static final boolean debug = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);

        // These run after setContentView, on the context the base class supplies.
        ScreenUtil.setFullScreen(mContext);
        ScreenUtil.setPortrait(mContext);
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // Pages are inflated without a parent, so their layouts are not attached here; the adapter
        // receives them in the order they are added.
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<>();
        View v1 = inflater.inflate(R.layout.what_new_one, null);
      ImageView iv1 = v1.findViewById(R.id.wel1);
        // FIT_XY stretches each image to fill its view, ignoring its aspect ratio.
        iv1.setScaleType(ImageView.ScaleType.FIT_XY);
        PicassoUtil.getInstance().showGuideBgImage(iv1,R.drawable.guide_one);
        views.add(v1);

        View v2 = inflater.inflate(R.layout.what_new_two, null);
       ImageView iv2 = v2.findViewById(R.id.wel2);
        iv2.setScaleType(ImageView.ScaleType.FIT_XY);
        PicassoUtil.getInstance().showGuideBgImage(iv2,R.drawable.guide_two);

        PicassoUtil.getInstance().showGuideBgImage(iv2,R.drawable.guide_two);
        views.add(v2);

        // The third page uses the what_new_five layout and the guide_three image.
        View v5 = inflater.inflate(R.layout.what_new_five, null);
       ImageView iv5 = v5.findViewById(R.id.wel5);
        iv5.setScaleType(ImageView.ScaleType.FIT_XY);
        PicassoUtil.getInstance().showGuideBgImage(iv5,R.drawable.guide_three);
        views.add(v5);



        // 初始化Adapter
        vpAdapter = new ViewPagerAdapter(views, this);

        // This lookup works only because setContentView(R.layout.guide) has already run in
        // onCreate.
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean message) {

    }

    @Override
    public void onEventMainThread(APIMessageBean message) {

    }

    @Override
    public void initBaseTitle() {

    }
}
