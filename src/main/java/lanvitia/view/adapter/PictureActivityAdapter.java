/*
 * Pages through a list of FileBean pictures, one ImageFragment each, and relays a tap on a page to
 * one listener together with the pager container and that page's index. instantiateItem stores the
 * container that the click callbacks later report. deleteItem removes the entry from the list and
 * deletes its file on storage. Because getItemPosition returns POSITION_NONE, every page is
 * rebuilt on the next notifyDataSetChanged, so the remaining pages line up with the shortened
 * list.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import lanvitia.model.bean.database.FileBean;
import lanvitia.operation.util.FileUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.view.fragment.ImageFragment;

/**
 * 相册图片浏览适配器，每页一个ImageFragment；单击图片回调OnPagerClickListner
 */
public class PictureActivityAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "PictureActivityAdapter";

    /**
     * Held, not copied, so deleteItem also removes the entry from the caller's list.
     */
    private List<FileBean> mFileBeans;
    private ViewGroup mContainer;
    private OnPagerClickListner mOnPagerClickListner;

    public PictureActivityAdapter(Context context, FragmentManager fm, List<FileBean> fileBeans) {
        super(fm);
        mFileBeans = fileBeans;
    }

    @Override
    public Fragment getItem(final int position) {
        // position is final so the callback reports the index the page had when this fragment was
        // built.
        ImageFragment imageFragment = ImageFragment.newInstance(mFileBeans.get(position));
        imageFragment.setOnImageFragmentClick(new ImageFragment.OnImageFragmentClick() {
            @Override
            public void onImageFragmentClick() {
                if (mOnPagerClickListner != null) {
                    mOnPagerClickListner.onPagerClick(mContainer, position);
                }
            }
        });
        return imageFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mContainer = container;
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return mFileBeans == null ? 0 : mFileBeans.size();
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a deleted picture's page does not stay.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 删除文件并从列表中移除
     */
    public void deleteItem(int position) {
        // List.remove(int) returns the removed bean, so its path is still available for deletion;
        // an out-of-range position throws before any file is touched.
        FileBean fileBean = mFileBeans.remove(position);
        FileUtil.deleteFile(fileBean.getPath());
        LogUtil.i(true, TAG + " deleteItem: " + fileBean.getPath());
    }

    public void setOnPagerClickListner(OnPagerClickListner onPagerClickListner) {
        mOnPagerClickListner = onPagerClickListner;
    }

    public interface OnPagerClickListner {
        void onPagerClick(ViewGroup container, int position);
    }
}
