/*
 * Shows one FileBean's image in a PhotoView and reports a tap on the image, or a click on the page
 * around it, to a single OnImageFragmentClick callback. The bean is handed over by newInstance and
 * kept across recreation by onSaveInstanceState. onCreateView restores the bean when needed, gives
 * certain portrait images a fixed-ratio box, and loads the path through PicassoUtil.
 */
package lanvitia.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.uniarch.mobile.phone.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.database.FileBean;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenUtil;

/**
 * 显示单独图片的Fragment
 * 需要传参FileBean  参照newInstance()
 * 需要设置OnImageFragmentClick监听  参照setOnImageFragmentClick()
 */
public class ImageFragment extends Fragment {

    /**
     * Set directly by newInstance rather than through arguments. After the system recreates the
     * fragment, it stays null until onCreateView reads it back from the saved state.
     */
    private FileBean mPhotoBean;
    private PhotoView mImageView;
    private OnImageFragmentClick mOnImageFragmentClick;
    private static final boolean debug = true;

    /**
     * The bean may be null, in which case onCreateView shows no image.
     */
    public static ImageFragment newInstance(FileBean bean) {
        ImageFragment imageFragment = new ImageFragment();
        imageFragment.mPhotoBean = bean;
        return imageFragment;
    }

    public void setOnImageFragmentClick(OnImageFragmentClick onImageFragmentClick) {
        mOnImageFragmentClick = onImageFragmentClick;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreateView.
        outState.putSerializable("mPhotoBean", mPhotoBean); //存储数据源
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(true);
        long currentTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_image_show, container, false);
        mImageView = view.findViewById(R.id.iv_photo);
        // Falls back to the saved copy only when the field is empty, so a bean set by newInstance
        // takes priority.
        if (savedInstanceState != null && mPhotoBean == null) {
            mPhotoBean = (FileBean) savedInstanceState.getSerializable("mPhotoBean");
        }
        if (mPhotoBean != null) {
            String url = mPhotoBean.getPath();
            // Only paths with this marker whose image is narrower than it is tall get a
            // fixed-ratio box. All other images keep the layout's own size.
            if (url.contains("_hnvr")) {
                int[] imageWidthHeight = AbViewUtil.getImageWidthHeight(url);
                if (imageWidthHeight[0] < imageWidthHeight[1]) {
                    double v1 = imageWidthHeight[1];
                    double v2 = imageWidthHeight[0] * 2;
                    // rate = height / (2 × width). For example, a 1000×1500 image gives 1500 /
                    // 2000 = 0.75.
                    double rate = v1 / v2;
                    int screenHeight = ScreenUtil.getScreenHeight(CustomApplication.getInstance());
                    int screenWidth = ScreenUtil.getScreenWidth(CustomApplication.getInstance());
                    ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                    // Portrait 1080×1920 screen with rate 0.75: the height becomes 1080 × 0.75 =
                    // 810 and the width fills the parent. Landscape 1920×1080: the width becomes
                    // 1080 / 0.75 = 1440 and the height fills the parent.
                    if (screenHeight > screenWidth) { //如果手机竖屏了
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = (int) (screenWidth * rate); //按比例计算高
                        LogUtil.i(true, "width:" + screenWidth + "   height:" + layoutParams.height);
                    } else {//否则横屏
                        layoutParams.width = (int) (screenHeight / rate); //按比例计算宽
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        LogUtil.i(true, "width:" + layoutParams.width + "   height:" + screenHeight);
                    }
                    mImageView.setLayoutParams(layoutParams);
                    // FIT_XY stretches the bitmap to exactly this box, whatever its own aspect
                    // ratio.
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            PicassoUtil.getInstance().showImageAuto(mImageView, url);
        }

        // A tap on the image and a click on the root view both go to the same callback. It may
        // still be unset, so both paths check it for null.
        mImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mOnImageFragmentClick != null) {
                    mOnImageFragmentClick.onImageFragmentClick();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageFragmentClick != null) {
                    mOnImageFragmentClick.onImageFragmentClick();
                }
            }
        });

        // Logs how many milliseconds inflation, sizing and the load request took.
        LogUtil.iKV(true, "onCreateView use ", System.currentTimeMillis() - currentTime);
        return view;
    }

    /**
     * Callback the host sets through setOnImageFragmentClick to react to a tap. It takes no
     * arguments, so the host cannot tell which view was tapped.
     */
    public interface OnImageFragmentClick {
        void onImageFragmentClick();
    }
}
