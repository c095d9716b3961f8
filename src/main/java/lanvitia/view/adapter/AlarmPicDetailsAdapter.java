/*
 * Feeds a pager with one PicDetailsFragment per alarm entry and relays a tap on any page to a
 * single outside listener. instantiateItem records the pager's container before handing off to the
 * superclass, which asks getItem for a fragment when it has none. Each fragment's click callback
 * then reports that container together with the page index it was built for. A
 * FragmentStatePagerAdapter may destroy off-screen fragments and call getItem again later, and
 * each such call attaches a fresh callback.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.view.fragment.PicDetailsFragment;

/**
 * 告警图片详情适配器，每条告警一页PicDetailsFragment，页面的alarmPosition即其下标
 */
public class AlarmPicDetailsAdapter extends FragmentStatePagerAdapter {

    private List<AlarmInfoListBean> mAlarmInfoList;
    /**
     * The container last passed to instantiateItem; null until the first page is instantiated.
     */
    private ViewGroup mContainer;
    private OnPagerClickListner mOnPagerClickListner;

    public AlarmPicDetailsAdapter(Context context, FragmentManager fm, List<AlarmInfoListBean> alarmInfoList) {
        super(fm);
        mAlarmInfoList = alarmInfoList;
    }

    @Override
    public Fragment getItem(final int position) {
        // position is final so that the click callback reports the page this fragment was created
        // for.
        PicDetailsFragment fragment = PicDetailsFragment.newInstance(mAlarmInfoList.get(position), position);
        fragment.setOnImageFragmentClick(new PicDetailsFragment.OnImageFragmentClick() {
            @Override
            public void onImageFragmentClick() {
                // The listener is optional; taps that arrive before setOnPagerClickListner is
                // called are dropped.
                if (mOnPagerClickListner != null) {
                    mOnPagerClickListner.onPagerClick(mContainer, position);
                }
            }
        });
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mContainer = container;
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return mAlarmInfoList == null ? 0 : mAlarmInfoList.size();
    }

    public void setOnPagerClickListner(OnPagerClickListner onPagerClickListner) {
        mOnPagerClickListner = onPagerClickListner;
    }

    public interface OnPagerClickListner {
        void onPagerClick(ViewGroup container, int position);
    }
}
