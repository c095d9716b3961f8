/*
 * Builds and updates a page indicator for an ImageWatcher. initialView creates an empty horizontal
 * row anchored at the bottom centre, and onPageChanged fills it with one dot per image and colours
 * the dot at the current position. initialView must run before onPageChanged, which reads the
 * row's context. The dots are recreated only when the image count changes; otherwise only their
 * colours are reset.
 */
package lanvitia.view.custom.AlarmFacePicBrowser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.ielse.imagewatcher.ImageWatcher;

import java.util.List;

import lanvitia.operation.util.ScreenUtil;

/**
 * 人脸告警大图浏览的页标：底部一排圆点，当前页为白色，其余为灰色
 */
public class CustomDotIndexProvider implements ImageWatcher.IndexProvider {
    /**
     * Dot diameter in dp; half of it is used as the margin on each side, so neighbouring 8dp dots
     * end up 8dp apart.
     */
    private static final int DOT_SIZE_DP = 8;

    private LinearLayout mDotLayout;

    @Override
    public View initialView(Context context) {
        mDotLayout = new LinearLayout(context);
        mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Lifts the row 40dp above the bottom edge of its parent.
        layoutParams.bottomMargin = ScreenUtil.dip2px(context, 40);
        mDotLayout.setLayoutParams(layoutParams);
        return mDotLayout;
    }

    @Override
    public void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList) {
        Context context = mDotLayout.getContext();
        // One dot per picture; a single picture needs no index
        if (mDotLayout.getChildCount() != dataList.size()) {
            mDotLayout.removeAllViews();
            int size = ScreenUtil.dip2px(context, DOT_SIZE_DP);
            for (int i = 0; i < dataList.size(); i++) {
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
                dotParams.leftMargin = size / 2;
                dotParams.rightMargin = size / 2;
                mDotLayout.addView(new View(context), dotParams);
            }
        }
        mDotLayout.setVisibility(dataList.size() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            // Each dot gets its own oval drawable, so recolouring one never affects another; a
            // position outside 0..count-1 leaves every dot grey.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            mDotLayout.getChildAt(i).setBackground(dot);
        }
    }
}
