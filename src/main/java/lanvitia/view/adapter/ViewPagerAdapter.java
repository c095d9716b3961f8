/*
 * Pages through a fixed list of guide views, adding each view to the pager when it is instantiated
 * and removing it when it is destroyed. The last page wires its finish button so that a tap opens
 * the main screen, closes the guide activity and records that the guide has been shown.
 */
package lanvitia.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.uniarch.mobile.phone.R;

import java.util.List;

import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.SystemInfoUtil;
import lanvitia.view.activity.MainActivity;

public class ViewPagerAdapter extends PagerAdapter {
    private static final boolean debug = true;


    private List<View> views;
    private Activity activity;

    public ViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // The last guide page carries the button that leaves the guide
        if (position == views.size() - 1) {
            // Searched within the container, which holds the last page once it has been added
            // above.
            ImageView finishButton = (ImageView) container.findViewById(R.id.wnf_five);
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goHome();
                    setGuided();
                }
            });
        }
        // Returns the page view itself as the page key, which is why isViewFromObject compares by
        // identity.
        return views.get(position);
    }

    private void goHome() {
        Intent intent = new Intent(activity, InnerUtil.parse(MainActivity.class));
        activity.startActivity(intent);
        activity.finish();
    }

    private void setGuided() {
        // The key includes the app's version code, so each new version code starts with a flag
        // that has not been written. Writing false marks the guide as done for this version.
        String key = "hasShownGuideActivity" + SystemInfoUtil.getVersionCode(activity);
        SharedXmlUtil.getInstance(activity).write(key, false);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
