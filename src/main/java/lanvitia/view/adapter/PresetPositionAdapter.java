/*
 * Feeds a list of camera preset positions into a list or grid view: each cell shows a snapshot
 * thumbnail, the preset name, a selected frame, an abnormal overlay and an edit checkbox. The
 * adapter keeps its own copy of the presets and, in edit mode, a second list of the presets whose
 * boxes are ticked. Taps are reported through OnEventListClickListener, which must be set before
 * the user can tap a cell. isAllCheck must run before selectEvenBeans, because its result decides
 * whether selectEvenBeans ticks every preset or clears them all.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.playgrid.view.view.PlayView;

public class PresetPositionAdapter extends BaseAdapter {

    /**
     * Owned copy filled by initData; the caller's list is copied, not kept.
     */
    private List<PresetInfo> presetInfos = new ArrayList<>();
    Context mContext;

    //占位图需要
    public String name;
    PlayView playView;

    /**
     * Set by isAllCheck and read by selectEvenBeans; it starts true, so selectEvenBeans ticks
     * everything if isAllCheck has not run yet.
     */
    private boolean mIscheck = true;

    // 批量删除
    public List<PresetInfo> checkedPresetInfos;

    // 是否横屏
    boolean isLand;

    /**
     * checkedPresetInfos is created before initData so the list exists before the first refresh.
     */
    public PresetPositionAdapter(List<PresetInfo> presetInfos, Context context, String name,
                                 PlayView playView, boolean isLand) {
        this.mContext = context;
        this.name = name;
        this.playView = playView;
        checkedPresetInfos = new ArrayList<>();
        this.isLand = isLand;
        initData(presetInfos, name);

    }

    public int getCount() {
        return presetInfos == null ? 0 : presetInfos.size();
    }

    public PresetInfo getItem(int position) {
        return presetInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public OnEventListClickListener mOnEventListClickListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding is skipped only for position 0 with a recycled view while the parent already has
        // children; in that case the recycled view is returned unchanged.
        if (position == parent.getChildCount() || position != 0 || convertView == null) {
            final PresetInfo presetInfo = presetInfos.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_preset_position, null);
                viewHolder.presentPlaceholder = (ImageButton) convertView.findViewById(R.id.preset_placeholder);
                viewHolder.presetPlaceholderFrame = (RelativeLayout) convertView.findViewById(R.id.preset_placeholder_frame);
                viewHolder.presentPlaceholderAbnormal = (RelativeLayout) convertView.findViewById(R.id.preset_placeholder_abnormal);

                viewHolder.presetPlaceholderAbnormalIv = (ImageView) convertView.findViewById(R.id.preset_placeholder_abnormal_iv);
                viewHolder.presentName = (TextView) convertView.findViewById(R.id.preset_name);
                // isLand is fixed at construction, so the text colour is set only once, when the
                // cell is inflated.
                if(isLand){
                    viewHolder.presentName.setTextColor(mContext.getResources().getColor(R.color.color_white));
                }else {
                    viewHolder.presentName.setTextColor(mContext.getResources().getColor(R.color.color_text_main_body));
                }
                viewHolder.presetIsCheck = (CheckBox) convertView.findViewById(R.id.preset_isCheck_cb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 设置名称
            viewHolder.presentName.setText(presetInfo.getName());
            // The tag holds the image path from the last bind of this view; a matching path whose
            // file exists loads the snapshot directly, and anything else, including the first
            // bind, uses the default-placeholder loader.
            String tag = (String) viewHolder.presentPlaceholder.getTag();
            // The key joins the adapter name and the preset ID as strings, for example name "cam1"
            // and ID 3 give "cam13".
            String imgFileName = ScreenshotUtil.SDKShotsPlaceholder(playView, this.name + presetInfo.getID());
            if (null != tag && tag.equals(imgFileName) && new File(imgFileName).exists()) {
                PicassoUtil.getInstance().showPTZImage(viewHolder.presentPlaceholder, imgFileName);
            } else {
                PicassoUtil.getInstance().showPTZImageDefaultPlaceholder(viewHolder.presentPlaceholder, imgFileName);
            }
            viewHolder.presentPlaceholder.setTag(imgFileName);
            //占位图边框处于是否选择状态
            viewHolder.presetPlaceholderFrame.setVisibility(presetInfo.isChecked ? View.VISIBLE : View.GONE);
            //占位图处于异常状态
            viewHolder.presentPlaceholderAbnormal.setVisibility(presetInfo.status ? View.GONE : View.VISIBLE);

            // The old listener is removed first, so setChecked on a recycled view cannot fire the
            // previous preset's callback and change checkedPresetInfos.
            viewHolder.presetIsCheck.setOnCheckedChangeListener(null);
            viewHolder.presetIsCheck.setChecked(presetInfo.isCheckedEdit);

            if (presetInfo.isCheckedShowEdit) {
                viewHolder.presetIsCheck.setVisibility(View.VISIBLE);
                viewHolder.presetIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        presetInfo.isCheckedEdit = isChecked;

                        if (isChecked) {
                            checkedPresetInfos.add(presetInfo);
                        } else {
                            checkedPresetInfos.remove(presetInfo);
                        }

                        // For example, with 3 presets, ticking the third box makes the size 3 >= 3
                        // and reports true; unticking any box reports false.
                        if (checkedPresetInfos.size() > 0) {
                            if (checkedPresetInfos.size() >= presetInfos.size()) {
                                mOnEventListClickListener.setPresetEditCheckAllStatus(true);
                            } else {
                                mOnEventListClickListener.setPresetEditCheckAllStatus(false);
                            }
                        } else {
                            mOnEventListClickListener.setPresetEditCheckAllStatus(false);
                        }
                    }
                });
                viewHolder.presentPlaceholder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the thumbnail toggles the box, which runs the change listener
                        // above.
                        viewHolder.presetIsCheck.setChecked(!viewHolder.presetIsCheck.isChecked());
                    }
                });
            } else {
                viewHolder.presetIsCheck.setVisibility(View.GONE);

                viewHolder.presentPlaceholder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single selection: every preset's frame flag is cleared, then only this
                        // one is set before the refresh and the callback.
                        for (PresetInfo presetInfos1 : presetInfos) {
                            presetInfos1.isChecked = false;
                        }

                        presetInfo.isChecked = true;
                        notifyDataSetChanged();
                        mOnEventListClickListener.transferPresetPos(presetInfos.get(position).getID(), viewHolder.presentPlaceholder);
                    }
                });
            }
            // 添加故障重置事件
            viewHolder.presetPlaceholderAbnormalIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The abnormal overlay's icon asks the listener to restore this preset by ID.
                    mOnEventListClickListener.restorePreset(presetInfo.getID());
                }
            });
        }


        return convertView;
    }

    /**
     * Replaces the content and also updates the name used to build snapshot paths.
     */
    public void initData(List<PresetInfo> presetInfos, String name) {
        this.presetInfos.clear();
        this.presetInfos.addAll(presetInfos);
        this.name = name;
        notifyDataSetChanged();
    }

    public void initData(List<PresetInfo> presetInfos) {
        this.presetInfos.clear();
        this.presetInfos.addAll(presetInfos);
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the edit checkboxes and unticks each preset; with an empty list nothing is
     * refreshed.
     */
    public void setCheckBox(boolean isShow) {
        if (presetInfos.size() > 0) {
            for (int i = 0; i < presetInfos.size(); i++) {
                PresetInfo presetInfo = presetInfos.get(i);

                presetInfo.isCheckedShowEdit = isShow;
                presetInfo.isCheckedEdit = false;

            }
            notifyDataSetChanged();
        }
    }

    public List<PresetInfo> getCheckedPresetInfos() {
        return checkedPresetInfos;
    }

    /**
     * Replaces the list reference, so later ticks from the checkbox listener are added to the new
     * list.
     */
    public void setCheckedPresetInfos(List<PresetInfo> checkedPresetInfos) {
        this.checkedPresetInfos = checkedPresetInfos;
    }

    public int getCheckNum() {
        return this.checkedPresetInfos.size();
    }

    /**
     * Returns true when at least one preset is still unticked, and false when the list is empty or
     * every preset is ticked; for example, 2 of 3 ticked gives true. The result is kept in
     * mIscheck.
     */
    public boolean isAllCheck() {
        if (getCount() == 0) {
            mIscheck = false;
            return false;
        }

        for (PresetInfo presetInfo : presetInfos) {
            if (!presetInfo.isCheckedEdit) {
                mIscheck = true;
                return true;
            }
        }
        mIscheck = false;
        return false;
    }

    /**
     * When mIscheck is true, checkedPresetInfos is rebuilt with every preset; otherwise every tick
     * is cleared and the list is emptied.
     */
    public void selectEvenBeans() {
        if (mIscheck) {
            checkedPresetInfos.clear();
            for (int i = 0; i < presetInfos.size(); i++) {
                PresetInfo presetInfo = presetInfos.get(i);
                presetInfo.isCheckedEdit = true;
                checkedPresetInfos.add(presetInfo);
            }
        } else {
            for (int i = 0; i < presetInfos.size(); i++) {
                presetInfos.get(i).isCheckedEdit = false;
            }
            checkedPresetInfos.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made by callers affect the adapter.
     */
    public List<PresetInfo> getPresetInfos() {
        return this.presetInfos;
    }

    /**
     * Caches the cell's child views in the view's tag so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageButton presentPlaceholder;
        TextView presentName;

        CheckBox presetIsCheck;

        RelativeLayout presetPlaceholderFrame;
        RelativeLayout presentPlaceholderAbnormal;
        ImageView presetPlaceholderAbnormalIv;
    }

    /**
     * Callbacks for a preset tap in normal mode, a change in the check-all state during editing,
     * and a reset request from the abnormal icon.
     */
    public interface OnEventListClickListener {
        void transferPresetPos(int presetId, ImageView imageView);

        void setPresetEditCheckAllStatus(boolean flag);

        void restorePreset(int presetId);

    }

    public void setOnEventListClickListener(PresetPositionAdapter.OnEventListClickListener onEventListClickListener) {
        mOnEventListClickListener = onEventListClickListener;
    }
}
