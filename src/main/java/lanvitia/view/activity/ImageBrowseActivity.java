/*
 * Full-screen pager that shows a list of images and lets the user zoom them. After views bind,
 * iniTheme reads "uris", "position" and "date" from the intent and builds one PhotoView per URI up
 * front, stored in mViews by index. It then gives the ViewPager an adapter that attaches those
 * same views and loads each image through PicassoUtil whenever a page is instantiated. Tapping an
 * unzoomed photo toggles the top bar. Closing goes through onBackPressed, which also plays a
 * shrink-fade exit animation. initBaseTitle sizes the bar to the status bar height plus the base
 * title height.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.uniarch.mobile.phone.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenUtil;

@SuppressLint("Registered")
@EActivity(R.layout.image_browse_activity)
public class ImageBrowseActivity extends BaseActivity {

    /**
     * mBaseTitle and topBar are bound to the same ll_top_bar view; one is used for sizing and the
     * other for visibility toggling.
     */
    @ViewById(R.id.ll_top_bar)
    RelativeLayout mBaseTitle;
    @ViewById(R.id.view_pager)
    ViewPager viewPager;
    @ViewById(R.id.tv_time)
    TextView tvTime;
    @ViewById(R.id.ll_top_bar)
    View topBar;
    /**
     * Holds one prebuilt PhotoView per page, keyed by page index, so the adapter reuses views
     * instead of creating them.
     */
    private SparseArrayCompat<PhotoView> mViews;
    private ArrayList<String> uris;
    private String imageUri;

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseEvent) {

    }

    @Click(R.id.iv_close)
    void clickClose() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so it applies to the closing transition; 0 means no
        // enter animation for the screen beneath.
        overridePendingTransition(0, com.vivo.push.R.anim.abc_shrink_fade_out_from_bottom);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @AfterViews
    void iniTheme() {
        ScreenUtil.setFullScreen(this);
        // The intent must carry "uris"; if it is missing, uris is null and the loop below throws
        // on size().
        uris = (ArrayList<String>) getIntent().getSerializableExtra("uris");
        imageUri = getIntent().getStringExtra("imageUri");
        // The starting page defaults to 0 when no "position" extra is given.
        int position = getIntent().getIntExtra("position", 0);
        tvTime.setText(getIntent().getStringExtra("date"));
        mViews = new SparseArrayCompat<>();
        // Every page's view is created eagerly, so memory grows with the number of URIs even
        // though the pager attaches only a few at a time.
        for (int i = 0; i < uris.size(); i++) {

            PhotoView photoView = new PhotoView(this);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            photoView.setLayoutParams(layoutParams);
            mViews.append(i, photoView);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // The toggle fires only at unit scale, so a tap while zoomed in leaves the bar
                    // as it is.
                    if (photoView.getScale() == 1.0f) {
                        if (topBar.getVisibility() == View.VISIBLE) {
                            topBar.setVisibility(View.INVISIBLE);
                        } else {
                            topBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its PhotoView itself, so identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // The prebuilt view for this index is attached, and its image is requested again
                // on every instantiation, including when a page comes back into range.
                PhotoView photoView = mViews.get(position);
                container.addView(photoView);
                PicassoUtil.getInstance().showImageDetail(uris.get(position), photoView);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The view is only detached from the container; it stays in mViews for the next
                // instantiateItem of that page.
                container.removeView((View) mViews.get(position));
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the requested index exists; an index past the end is clamped by
        // ViewPager.
        viewPager.setCurrentItem(position);
    }

    @Override public void initBaseTitle() {
        if(mBaseTitle != null) {
            // Assumes the top bar's parent is a LinearLayout; any other parent type would fail
            // this cast.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // Status bar pixels plus the base title height converted from dp: for example, a 72px
            // status bar plus 48dp at density 3 (144px) gives 216px.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this)+ ScreenUtil.dip2px(ImageBrowseActivity.this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }
}
