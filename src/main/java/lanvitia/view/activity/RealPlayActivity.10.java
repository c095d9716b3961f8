package lanvitia.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import java.util.List;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.custom.ImageEnhanceBean;
import lanvitia.model.bean.custom.ImageEnhanceCapBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

@EActivity(R.layout.activity_realplay_main)

public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener, PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {

    /* ---------------------------------------- image config ---------------------------------------- */
    @ViewById
    LinearLayout vic_rl_seek_value_set;

    @ViewById
    SeekBar vic_sb_seek_bar;

    @ViewById
    TextView vic_tv_image_param_name;

    @ViewById
    TextView vic_tv_image_param_value;

    @ViewById
    RelativeLayout vic_rl_image_config_rotation_bar;

    /**
     * The normal rotation has only a label and no button, and initImageConfigView never disables
     * it, so it is always selectable.
     */
    @ViewById
    TextView vic_tv_rotation_normal;

    @ViewById
    ImageButton vic_ib_rotation_vertical;

    @ViewById
    TextView vic_tv_rotation_vertical;

    @ViewById
    ImageButton vic_ib_rotation_horizontal;

    @ViewById
    TextView vic_tv_rotation_horizontal;

    @ViewById
    ImageButton vic_ib_rotation_180;

    @ViewById
    TextView vic_tv_rotation_180;

    @ViewById
    ImageButton vic_ib_rotation_right_90;

    @ViewById
    TextView vic_tv_rotation_right_90;

    @ViewById
    ImageButton vic_ib_rotation_left_90;

    @ViewById
    TextView vic_tv_rotation_left_90;

    @ViewById
    ImageButton vic_ib_brightness;

    @ViewById
    TextView vic_tv_brightness;

    @ViewById
    ImageButton vic_ib_saturation;

    @ViewById
    TextView vic_tv_saturation;

    @ViewById
    ImageButton vic_ib_contrast;

    @ViewById
    TextView vic_tv_contrast;

    @ViewById
    ImageButton vic_ib_sharpness;

    @ViewById
    TextView vic_tv_sharpness;

    @ViewById
    ImageButton vic_ib_2d_nr;

    @ViewById
    TextView vic_tv_2d_nr;

    @ViewById
    ImageButton vic_ib_3d_nr;

    @ViewById
    TextView vic_tv_3d_nr;

    @ViewById
    ImageButton vic_ib_rotation;

    @ViewById
    TextView vic_tv_rotation;

    /**
     * Landscape twin of vic_rl_seek_value_set. It is a RelativeLayout where the portrait panel is
     * a LinearLayout, and only visibility is ever set on either, so the type difference does not
     * matter here.
     */
    @ViewById
    RelativeLayout vic_rl_seek_value_set_land;

    @ViewById
    SeekBar vic_sb_seek_bar_land;

    @ViewById
    TextView vic_tv_image_param_name_land;

    @ViewById
    TextView vic_tv_image_param_value_land;

    @ViewById
    RelativeLayout vic_rl_image_config_rotation_bar_land;

    @ViewById
    TextView vic_tv_rotation_normal_land;

    @ViewById
    ImageButton vic_ib_rotation_vertical_land;

    @ViewById
    TextView vic_tv_rotation_vertical_land;

    @ViewById
    ImageButton vic_ib_rotation_horizontal_land;

    @ViewById
    TextView vic_tv_rotation_horizontal_land;

    @ViewById
    ImageButton vic_ib_rotation_180_land;

    @ViewById
    TextView vic_tv_rotation_180_land;

    @ViewById
    ImageButton vic_ib_rotation_right_90_land;

    @ViewById
    TextView vic_tv_rotation_right_90_land;

    @ViewById
    ImageButton vic_ib_rotation_left_90_land;

    @ViewById
    TextView vic_tv_rotation_left_90_land;

    @ViewById
    ImageButton vic_ib_brightness_land;

    @ViewById
    TextView vic_tv_brightness_land;

    @ViewById
    ImageButton vic_ib_saturation_land;

    @ViewById
    TextView vic_tv_saturation_land;

    @ViewById
    ImageButton vic_ib_contrast_land;

    @ViewById
    TextView vic_tv_contrast_land;

    @ViewById
    ImageButton vic_ib_sharpness_land;

    @ViewById
    TextView vic_tv_sharpness_land;

    @ViewById
    ImageButton vic_ib_2d_nr_land;

    @ViewById
    TextView vic_tv_2d_nr_land;

    @ViewById
    ImageButton vic_ib_3d_nr_land;

    @ViewById
    TextView vic_tv_3d_nr_land;

    @ViewById
    ImageButton vic_ib_rotation_land;

    @ViewById
    TextView vic_tv_rotation_land;

    /**
     * The channel's own settings object, kept as returned by getImageEnhanceBean.
     */
    private ImageEnhanceBean channelImageEnhanceBean;
    /**
     * An independent copy that the panel edits and reads from. Changing it does not touch
     * channelImageEnhanceBean.
     */
    private ImageEnhanceBean imageEnhanceModifyBean;
    /**
     * Tells which settings the channel supports. It must not be null when initImageConfigView
     * runs.
     */
    private ImageEnhanceCapBean imageEnhanceCapBean;

    /**
     * Loads one channel into the panel. It enables or disables each setting from the capability
     * bean, then redraws the current item. Brightness, saturation and contrast are never disabled
     * here. Each capability switches four views together: button and label, in portrait and
     * landscape.
     */
    private void initImageConfigView(ChannelInfoBean channelInfoBean) {
        channelImageEnhanceBean = channelInfoBean.getImageEnhanceBean();

        /* 深拷贝 */
        Gson gson = new Gson();
        // A Gson round trip builds a new object graph, so later edits cannot leak into the
        // channel's bean. Only fields that Gson serializes are carried over.
        String json = gson.toJson(channelInfoBean.getImageEnhanceBean());
        imageEnhanceModifyBean = gson.fromJson(json, ImageEnhanceBean.class);

        // This is dereferenced right away below, so a channel without capability data fails here.
        imageEnhanceCapBean = channelInfoBean.getImageEnhanceCapBean();

        /* 处理锐度开启或关闭时对应页面的显示状态 */
        if (imageEnhanceCapBean.isbSupportSharpness()) {
            vic_ib_sharpness.setEnabled(true);
            vic_tv_sharpness.setEnabled(true);
            vic_ib_sharpness_land.setEnabled(true);
            vic_tv_sharpness_land.setEnabled(true);
        } else {
            vic_ib_sharpness.setEnabled(false);
            vic_tv_sharpness.setEnabled(false);
            vic_ib_sharpness_land.setEnabled(false);
            vic_tv_sharpness_land.setEnabled(false);
        }

        /* 处理2D降噪开启或关闭时对应页面的显示状态 */
        if (imageEnhanceCapBean.isbSupport2DNoiseReduce()) {
            vic_ib_2d_nr.setEnabled(true);
            vic_tv_2d_nr.setEnabled(true);
            vic_ib_2d_nr_land.setEnabled(true);
            vic_tv_2d_nr_land.setEnabled(true);
        } else {
            vic_ib_2d_nr.setEnabled(false);
            vic_tv_2d_nr.setEnabled(false);
            vic_ib_2d_nr_land.setEnabled(false);
            vic_tv_2d_nr_land.setEnabled(false);
        }

        /* 处理3D降噪开启或关闭时对应页面的显示状态 */
        if (imageEnhanceCapBean.isbSupport3DNoiseReduce()) {
            vic_ib_3d_nr.setEnabled(true);
            vic_tv_3d_nr.setEnabled(true);
            vic_ib_3d_nr_land.setEnabled(true);
            vic_tv_3d_nr_land.setEnabled(true);
        } else {
            vic_ib_3d_nr.setEnabled(false);
            vic_tv_3d_nr.setEnabled(false);
            vic_ib_3d_nr_land.setEnabled(false);
            vic_tv_3d_nr_land.setEnabled(false);
        }

        /* 处理旋转开启或关闭时对应页面的显示状态 */
        if (imageEnhanceCapBean.getUdwImageRotationModeNum() > 0) {
            // Whether the rotation item itself is enabled depends only on the mode count. With a
            // count above 0 but a null or empty list, the rotation item is enabled while every
            // rotation choice except normal is disabled.
            vic_ib_rotation.setEnabled(true);
            vic_tv_rotation.setEnabled(true);
            vic_ib_rotation_land.setEnabled(true);
            vic_tv_rotation_land.setEnabled(true);
        } else {
            vic_ib_rotation.setEnabled(false);
            vic_tv_rotation.setEnabled(false);
            vic_ib_rotation_land.setEnabled(false);
            vic_tv_rotation_land.setEnabled(false);
        }

        /* 处理旋转模式开启或关闭时对应页面的显示状态 */
        List<Integer> udwImageRotationModeList = imageEnhanceCapBean.getUdwImageRotationModeList();

        // The values in the mode list gate the rotation buttons one by one: 1 vertical, 2
        // horizontal, 3 180, 4 right 90, 5 left 90. A null list disables all five. Other values
        // have no effect here.
        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(1)) {
            vic_ib_rotation_vertical.setEnabled(true);
            vic_tv_rotation_vertical.setEnabled(true);
            vic_ib_rotation_vertical_land.setEnabled(true);
            vic_tv_rotation_vertical_land.setEnabled(true);
        } else {
            vic_ib_rotation_vertical.setEnabled(false);
            vic_tv_rotation_vertical.setEnabled(false);
            vic_ib_rotation_vertical_land.setEnabled(false);
            vic_tv_rotation_vertical_land.setEnabled(false);
        }

        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(2)) {
            vic_ib_rotation_horizontal.setEnabled(true);
            vic_tv_rotation_horizontal.setEnabled(true);
            vic_ib_rotation_horizontal_land.setEnabled(true);
            vic_tv_rotation_horizontal_land.setEnabled(true);
        } else {
            vic_ib_rotation_horizontal.setEnabled(false);
            vic_tv_rotation_horizontal.setEnabled(false);
            vic_ib_rotation_horizontal_land.setEnabled(false);
            vic_tv_rotation_horizontal_land.setEnabled(false);
        }

        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(3)) {
            vic_ib_rotation_180.setEnabled(true);
            vic_tv_rotation_180.setEnabled(true);
            vic_ib_rotation_180_land.setEnabled(true);
            vic_tv_rotation_180_land.setEnabled(true);
        } else {
            vic_ib_rotation_180.setEnabled(false);
            vic_tv_rotation_180.setEnabled(false);
            vic_ib_rotation_180_land.setEnabled(false);
            vic_tv_rotation_180_land.setEnabled(false);
        }

        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(4)) {
            vic_ib_rotation_right_90.setEnabled(true);
            vic_tv_rotation_right_90.setEnabled(true);
            vic_ib_rotation_right_90_land.setEnabled(true);
            vic_tv_rotation_right_90_land.setEnabled(true);
        } else {
            vic_ib_rotation_right_90.setEnabled(false);
            vic_tv_rotation_right_90.setEnabled(false);
            vic_ib_rotation_right_90_land.setEnabled(false);
            vic_tv_rotation_right_90_land.setEnabled(false);
        }

        if (udwImageRotationModeList != null && udwImageRotationModeList.contains(5)) {
            vic_ib_rotation_left_90.setEnabled(true);
            vic_tv_rotation_left_90.setEnabled(true);
            vic_ib_rotation_left_90_land.setEnabled(true);
            vic_tv_rotation_left_90_land.setEnabled(true);
        } else {
            vic_ib_rotation_left_90.setEnabled(false);
            vic_tv_rotation_left_90.setEnabled(false);
            vic_ib_rotation_left_90_land.setEnabled(false);
            vic_tv_rotation_left_90_land.setEnabled(false);
        }
        // Redraws whichever item was already chosen, using the fresh copy. Before any choice the
        // mode is 0, so this only clears the highlights.
        imageConfigItemChange(imageConfigItemMode);

    }


    /* ---------------------------------------- image config rotation ---------------------------------------- */
    private int imageConfigItemMode;

    /**
     * 图像设置项选中情况设置为默认样式
     */
    private void imageConfigItemSelectedDefault() {
        // Clears every item in both orientations so that imageConfigItemChange leaves exactly one
        // highlighted.
        vic_ib_brightness.setSelected(false);
        vic_tv_brightness.setSelected(false);
        vic_ib_brightness_land.setSelected(false);
        vic_tv_brightness_land.setSelected(false);

        vic_ib_saturation.setSelected(false);
        vic_tv_saturation.setSelected(false);
        vic_ib_saturation_land.setSelected(false);
        vic_tv_saturation_land.setSelected(false);

        vic_ib_contrast.setSelected(false);
        vic_tv_contrast.setSelected(false);
        vic_ib_contrast_land.setSelected(false);
        vic_tv_contrast_land.setSelected(false);

        vic_ib_sharpness.setSelected(false);
        vic_tv_sharpness.setSelected(false);
        vic_ib_sharpness_land.setSelected(false);
        vic_tv_sharpness_land.setSelected(false);

        vic_ib_2d_nr.setSelected(false);
        vic_tv_2d_nr.setSelected(false);
        vic_ib_2d_nr_land.setSelected(false);
        vic_tv_2d_nr_land.setSelected(false);

        vic_ib_3d_nr.setSelected(false);
        vic_tv_3d_nr.setSelected(false);
        vic_ib_3d_nr_land.setSelected(false);
        vic_tv_3d_nr_land.setSelected(false);

        vic_ib_rotation.setSelected(false);
        vic_tv_rotation.setSelected(false);
        vic_ib_rotation_land.setSelected(false);
        vic_tv_rotation_land.setSelected(false);
    }

    /**
     * 图像设置旋转项中各旋转项的状态设置为默认样式
     */
    private void imageConfigRotationItemSelectedDefault() {
        // This does not touch the rotation item in the item row. That is handled by
        // imageConfigItemSelectedDefault.
        vic_tv_rotation_normal.setSelected(false);
        vic_tv_rotation_normal_land.setSelected(false);

        vic_ib_rotation_vertical.setSelected(false);
        vic_tv_rotation_vertical.setSelected(false);
        vic_ib_rotation_vertical_land.setSelected(false);
        vic_tv_rotation_vertical_land.setSelected(false);

        vic_ib_rotation_horizontal.setSelected(false);
        vic_tv_rotation_horizontal.setSelected(false);
        vic_ib_rotation_horizontal_land.setSelected(false);
        vic_tv_rotation_horizontal_land.setSelected(false);

        vic_ib_rotation_180.setSelected(false);
        vic_tv_rotation_180.setSelected(false);
        vic_ib_rotation_180_land.setSelected(false);
        vic_tv_rotation_180_land.setSelected(false);

        vic_ib_rotation_right_90.setSelected(false);
        vic_tv_rotation_right_90.setSelected(false);
        vic_ib_rotation_right_90_land.setSelected(false);
        vic_tv_rotation_right_90_land.setSelected(false);

        vic_ib_rotation_left_90.setSelected(false);
        vic_tv_rotation_left_90.setSelected(false);
        vic_ib_rotation_left_90_land.setSelected(false);
        vic_tv_rotation_left_90_land.setSelected(false);
    }

    /**
     * 图像设置模式切换
     * @param mode 设置项索引
     */
    private void imageConfigItemChange(int mode) {
        // Clearing must come first: the matching case then re-selects only its own item. An
        // unknown mode ends with nothing highlighted and the panels left as they were.
        imageConfigItemSelectedDefault();
        switch (mode) {
            case 1:
                imageConfigItemMode = 1;
                // The slider panel and the rotation bar are mutually exclusive. Cases 1 to 6 show
                // the slider and case 7 shows the rotation bar.
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_brightness));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_brightness));
                // Concatenating with "" passes a String. A bare int would go to setText(int),
                // which treats the number as a string resource id.
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getBrightness());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getBrightness());
                // SeekBar clamps progress to 0..max. A stored value above the bar's max shows the
                // bar at its end while the text shows the real number. A registered change
                // listener gets this call with fromUser false, which tells it apart from a drag.
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getBrightness());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getBrightness());
                vic_ib_brightness.setSelected(true);
                vic_tv_brightness.setSelected(true);
                vic_ib_brightness_land.setSelected(true);
                vic_tv_brightness_land.setSelected(true);
                break;
            case 2:
                imageConfigItemMode = 2;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_saturation));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_saturation));
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getSaturation());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getSaturation());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getSaturation());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getSaturation());
                vic_ib_saturation.setSelected(true);
                vic_tv_saturation.setSelected(true);
                vic_ib_saturation_land.setSelected(true);
                vic_tv_saturation_land.setSelected(true);
                break;
            case 3:
                imageConfigItemMode = 3;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_contrast));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_contrast));
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getContrast());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getContrast());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getContrast());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getContrast());
                vic_ib_contrast.setSelected(true);
                vic_tv_contrast.setSelected(true);
                vic_ib_contrast_land.setSelected(true);
                vic_tv_contrast_land.setSelected(true);
                break;
            case 4:
                imageConfigItemMode = 4;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_sharpness));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_sharpness));
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getSharpness());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getSharpness());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getSharpness());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getSharpness());
                vic_ib_sharpness.setSelected(true);
                vic_tv_sharpness.setSelected(true);
                vic_ib_sharpness_land.setSelected(true);
                vic_tv_sharpness_land.setSelected(true);
                break;
            case 5:
                imageConfigItemMode = 5;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_2d_nr));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_2d_nr));
                // Same pattern as brightness, reading the 2D noise reduction field of the copy.
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getUdw2DNoiseReduce());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getUdw2DNoiseReduce());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getUdw2DNoiseReduce());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getUdw2DNoiseReduce());
                vic_ib_2d_nr.setSelected(true);
                vic_tv_2d_nr.setSelected(true);
                vic_ib_2d_nr_land.setSelected(true);
                vic_tv_2d_nr_land.setSelected(true);
                break;
            case 6:
                imageConfigItemMode = 6;
                vic_rl_seek_value_set.setVisibility(View.VISIBLE);
                vic_rl_seek_value_set_land.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.GONE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_3d_nr));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_3d_nr));
                // Same pattern, reading the 3D noise reduction field of the copy.
                vic_tv_image_param_value.setText("" + imageEnhanceModifyBean.getUdw3DNoiseReduce());
                vic_tv_image_param_value_land.setText("" + imageEnhanceModifyBean.getUdw3DNoiseReduce());
                vic_sb_seek_bar.setProgress(imageEnhanceModifyBean.getUdw3DNoiseReduce());
                vic_sb_seek_bar_land.setProgress(imageEnhanceModifyBean.getUdw3DNoiseReduce());
                vic_ib_3d_nr.setSelected(true);
                vic_tv_3d_nr.setSelected(true);
                vic_ib_3d_nr_land.setSelected(true);
                vic_tv_3d_nr_land.setSelected(true);
                break;
            case 7:
                imageConfigItemMode = 7;
                // Rotation has no slider value, so the value text and slider positions are left as
                // the last slider item set them.
                vic_rl_seek_value_set.setVisibility(View.GONE);
                vic_rl_seek_value_set_land.setVisibility(View.GONE);
                vic_rl_image_config_rotation_bar.setVisibility(View.VISIBLE);
                vic_rl_image_config_rotation_bar_land.setVisibility(View.VISIBLE);
                vic_tv_image_param_name.setText(getString(R.string.image_config_rotation));
                vic_tv_image_param_name_land.setText(getString(R.string.image_config_rotation));
                vic_ib_rotation.setSelected(true);
                vic_tv_rotation.setSelected(true);
                vic_ib_rotation_land.setSelected(true);
                vic_tv_rotation_land.setSelected(true);
                // The rotation choice is taken from the edited copy, like the slider values, so a
                // rotation picked but not yet saved stays shown.
                imageConfigRotationItemChange(imageEnhanceModifyBean.getImageRotation());
                break;
            default:
                break;
        }
    }

}
