package lanvitia.view.activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uniarch.mobile.phone.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.lapi.PresetInfo;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ScreenshotUtil;
import lanvitia.operation.util.SearchRecordFileUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.adapter.PresetPositionAdapter;
import lanvitia.view.custom.PTZControlView;
import lanvitia.view.listview.RulerView;

/**
 * Live-view activity; this part handles the PTZ preset grid, preset deletion, stay time and cruise
 * schedule. Portrait and "_land" views are kept in pairs, and each update touches only the pair
 * chosen by the screen size.
 */
@EActivity(R.layout.activity_realplay_main)
public class RealPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        RulerView.RulerViewListener, SearchRecordFileUtil.RefreshUIListener,
        PresetPositionAdapter.OnEventListClickListener, PTZControlView.PTZControlViewListener {
       @ViewById
       LinearLayout yuntai_menu_ll;
       @ViewById
       ImageButton preset_edit_check_all, preset_edit_land, preset_delete, preset_delete_land, preset_edit_check_all_land, preset_edit_close_land;
       @ViewById
       CheckBox cruise_switch_cb, cruise_switch_cb_land;
       @ViewById
       TextView cruise_time_site_custom_tv, cruise_time_site_custom_tv_land, preset_time_tv, preset_time_tv_land;
       @ViewById
       GridView preset_gridView, preset_gridView_land;
       @ViewById
       RelativeLayout preset_edit_select, preset_title;
       @ViewById
       ImageView cruise_time_site_all_day_cb, cruise_time_site_custom_cb, cruise_time_site_all_day_cb_land, cruise_time_site_custom_cb_land;

       private PresetPositionAdapter presetPositionAdapter;//预置点
       private PresetPositionAdapter presetPositionAdapterLand;//横屏预置点
       private List<PresetInfo> presetInfos;//预置点列表
       /**
        * Together with the next flag, decides which cruise time tick is shown.
        */
       private boolean cruiseTimeAllDayStatus = false;//开启 全天巡航
       private boolean cruiseTimeCustomizeStatus = false;//开启 自定义时间巡航
       /**
        * True while the preset edit controls are closed.
        */
       public static boolean isPresetEditUnShow = true;//预置点编辑界面是否没有打开
       private float density;//屏幕的密度
       /**
        * Static and 0 until set elsewhere. Every orientation check reads these two values.
        */
       public static int mScreenWidth = 0;
       public static int mScreenHeight = 0;
       /**
        * Default cruise window covering the whole day; the display keeps only the first five
        * characters.
        */
       private String beginTime = "00:00:00";
       private String endTime = "23:59:59";
       /**
        * Decides in deletePresertUI whether the checked set is cleared or only loses the
        * successfully deleted presets.
        */
       private int deletePresetFailure;//删除预置点失败数目

       /**
        * 设置获取到的预置点
        */
       @UiThread
       void restorePreset(List<PresetInfo> presetList) {
              // Refills the adapter for the current orientation with the list from the device,
              // after closing the progress dialog.
              DialogUtil.dismissPTZProgressDialog();
              // Orientation is taken from the static screen size: landscape only when height <
              // width. Equal sizes, including the initial 0 and 0, go to the portrait views. The
              // adapter for the chosen orientation must already be created by setPresetGridView.
              if (mScreenHeight < mScreenWidth) {
                     presetPositionAdapterLand.initData(presetList);
              } else {
                     presetPositionAdapter.initData(presetList);
              }
       }

       /**
        * 设置预置点到达停留时间提示框
        */
       @UiThread
       void setPresetStayTimeView(int stayTime) {
              // The screen density is refreshed before each dialog and passed along for its
              // sizing.
              DisplayMetrics dm = new DisplayMetrics();
              getWindowManager().getDefaultDisplay().getMetrics(dm);
              density = dm.density;
              long minStayTime = 120;
              long maxStayTime = 1800;
              if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null && getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null) {
                     minStayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMinStayTime();
                     maxStayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMaxStayTime();
              }
              // The dialog starts with the current stayTime and gets the same limits that the
              // confirm handler checks.
              DialogUtil.showSetStayTimeDialog(RealPlayActivity.this, mContext.getString(R.string.preset_stay_time),
                      mContext.getString(R.string.file_confirm), mContext.getString(R.string.file_cancel), stayTime,
                      new DialogUtil.OnClickDialogBtnStayTimeListenner() {
                             @Override
                             public void onClickDialogBtn(int btnId, EditText editText) {
                                    switch (btnId) {
                                           case 1:
                                                  // The limits are read again when the button is
                                                  // pressed, so they follow the focused view at
                                                  // confirm time. The defaults 120 and 1800 apply when
                                                  // that view, its channel or its patrol info is null.
                                                  long minStayTime = 120;
                                                  long maxStayTime = 1800;
                                                  if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null && getFocusView().getmChannelInfoBean().getPlanPatrolInfo() != null) {
                                                         minStayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMinStayTime();
                                                         maxStayTime = getFocusView().getmChannelInfoBean().getPlanPatrolInfo().getMaxStayTime();
                                                  }
                                                  // Empty input fills the field with the minimum and
                                                  // shows the time-limit hint, and no request is sent.
                                                  if (editText.getText() == null || editText.getText().toString().equals("")) {
                                                         editText.setText(String.valueOf(minStayTime));
                                                         yuntaiHint(22);
                                                  } else {
                                                         String editTextValue = editText.getText().toString();
                                                         // Input longer than 18 digits is treated as
                                                         // Long.MAX_VALUE instead of being parsed, because a
                                                         // 19-digit value can exceed the long range and make
                                                         // Long.valueOf throw. Any 18-digit number fits, so
                                                         // over-long input simply counts as "above the
                                                         // maximum".
                                                         long inputValue = editTextValue.length() > 18 ? Long.MAX_VALUE : Long.valueOf(editTextValue);
                                                         if (inputValue <= maxStayTime && inputValue >= minStayTime) {
                                                                DialogUtil.showPTZProgressDialog(RealPlayActivity.this.mContext);
                                                                setCruisePath(11, 0, editText.getText().toString());
                                                         } else {
                                                                // Out-of-range input is clamped in the field and
                                                                // nothing is sent; the user has to confirm again.
                                                                // Example with the defaults 120 and 1800: typing
                                                                // 2000 leaves 1800 in the field, typing 30 leaves
                                                                // 120.
                                                                editText.setText(inputValue > maxStayTime ? String.valueOf(maxStayTime) : String.valueOf(minStayTime));
                                                                yuntaiHint(22);
                                                         }
                                                  }
                                                  break;
                                           default:
                                                  break;
                                    }
                             }
                      }, false, density, (int) minStayTime, (int) maxStayTime);
       }

       /**
        * 显示预置点图片
        */
       @UiThread(delay = 5000)
       void transferPresetUI(ImageView ivImageView, String fileUrl, String strFile) {
              ScreenshotUtil.screenShotsPlaceholder(getFocusView(), strFile);
              try {
                     Thread.sleep(500);
              } catch (InterruptedException e) {
                     e.printStackTrace();
              }
              loadImageTran(ivImageView, fileUrl);
       }

       /**
        * 加载转移后的预置点图片
        * @param ivImageView 图片控件
        * @param fileUrl 图片地址
        */
       @UiThread(delay = 500)
       void loadImageTran(ImageView ivImageView, String fileUrl) {
              PicassoUtil.getInstance().showPTZImage(ivImageView,fileUrl);
       }

       /**
        * 预置点列表显示数据
        */
       @UiThread
       public void setPresetGridView(List<PresetInfo> presetInfos, String strFile) {
              // The progress dialog is closed before the grid is filled, on both paths.
              DialogUtil.dismissPTZProgressDialog();
              if (mScreenHeight < mScreenWidth) {
                     // Each orientation gets its own adapter, created on the first data and only
                     // refilled afterwards. The adapter is created even when the grid view is
                     // null, so later initData calls still have a target.
                     if (presetPositionAdapterLand == null) {
                            presetPositionAdapterLand = new PresetPositionAdapter(presetInfos, mContext, strFile, getFocusView(), true);
                            presetPositionAdapterLand.setOnEventListClickListener(this);
                            if (preset_gridView_land != null)
                                   preset_gridView_land.setAdapter(presetPositionAdapterLand);
                     } else {
                            presetPositionAdapterLand.initData(presetInfos, strFile);
                     }
              } else {
                     if (presetPositionAdapter == null) {
                            presetPositionAdapter = new PresetPositionAdapter(presetInfos, mContext, strFile, getFocusView(), false);
                            presetPositionAdapter.setOnEventListClickListener(this);
                            if (preset_gridView != null)
                                   preset_gridView.setAdapter(presetPositionAdapter);
                     } else {
                            presetPositionAdapter.initData(presetInfos, strFile);
                     }
              }
       }

       /**
        * 删除预置点服务器返回数据总结
        * 如果有部分删除失败的，立即更改显示
        */
       @UiThread
       void deletePresertUI(int failureCount, int failureNum, List<PresetInfo> successDeletedList, boolean isPresetUsing) {
              // The choice between clearing and removeAll is made from the field
              // deletePresetFailure, not from the failureCount parameter. The later blocks use
              // failureCount.
              if (mScreenHeight < mScreenWidth) {
                     if (deletePresetFailure == 0) {//全部删除成功
                            presetPositionAdapterLand.checkedPresetInfos.clear();
                     } else {//如果部分删除成功，本地将删除成功的预置点信息删除并显示
                            presetPositionAdapterLand.checkedPresetInfos.removeAll(successDeletedList);//删除成功的预置点信息
                     }
              } else {
                     if (deletePresetFailure == 0) {//全部删除成功
                            presetPositionAdapter.checkedPresetInfos.clear();
                     } else {//如果部分删除成功，本地将删除成功的预置点信息删除并显示
                            presetPositionAdapter.checkedPresetInfos.removeAll(successDeletedList);//删除成功的预置点信息
                     }
              }
              // The master list must be non-null. Successfully deleted presets are removed from it
              // before the adapter is refreshed, so the grid never shows them again.
              presetInfos.removeAll(successDeletedList);
              DialogUtil.dismissPTZProgressDialog();
              if (failureCount != 0) {//删除过程中存在失败
                     if (isPresetUsing) {//删除的预置点正在使用
                            yuntaiHint(12);
                     } else {
                            yuntaiHint(11);
                     }
              }
              // Edit mode stays open after a delete, whatever the outcome.
              isPresetEditUnShow = false;
              if (mScreenHeight < mScreenWidth) {
                     // On full success the checkboxes stay visible but the selection and the
                     // select-all state are reset. After a partial failure the remaining checked
                     // presets stay selected, so they can be deleted again.
                     if (failureCount == 0) {//删除成功
                            if (presetPositionAdapterLand != null) {
                                   presetPositionAdapterLand.setCheckBox(true);
                                   presetPositionAdapterLand.checkedPresetInfos.clear();
                            }
                            // Must be non-null in landscape, because select-all is reset here
                            // without a check.
                            preset_edit_check_all_land.setSelected(false);
                     }
                     presetPositionAdapterLand.initData(presetInfos);
              } else {
                     if (failureCount == 0) {//删除成功
                            if (presetPositionAdapter != null) {
                                   presetPositionAdapter.setCheckBox(true);
                                   presetPositionAdapter.checkedPresetInfos.clear();
                            }
                            preset_edit_check_all.setSelected(false);
                     }
                     presetPositionAdapter.initData(presetInfos);
              }
       }

       /**
        * 显示预置点编辑框
        */
       void setPresetEditUI() {
              // The flag is static, so it is shared by every instance of this activity.
              isPresetEditUnShow = false;
              if (mScreenHeight < mScreenWidth) {//横屏
                     preset_edit_land.setVisibility(View.GONE);
                     preset_delete_land.setVisibility(View.VISIBLE);
                     preset_edit_close_land.setVisibility(View.VISIBLE);
                     preset_edit_check_all_land.setVisibility(View.VISIBLE);
                     if (presetPositionAdapterLand != null) {
                            presetPositionAdapterLand.setCheckBox(true);
                            presetPositionAdapterLand.checkedPresetInfos.clear();
                     }
              } else {
                     yuntai_menu_ll.setVisibility(View.GONE);
                     preset_title.setVisibility(View.GONE);
                     preset_delete.setVisibility(View.VISIBLE);
                     preset_edit_select.setVisibility(View.VISIBLE);
                     if (presetPositionAdapter != null) {
                            presetPositionAdapter.setCheckBox(true);
                            presetPositionAdapter.checkedPresetInfos.clear();
                     }
              }
       }

       /**
        * 关闭预置点编辑框
        */
       void closePresetEditUI() {
              isPresetEditUnShow = true;
              if (mScreenHeight < mScreenWidth) {//横屏
                     // In landscape the edit controls are hidden only when the landscape adapter
                     // exists. The flag is still reset either way.
                     if (presetPositionAdapterLand != null) {
                            preset_edit_land.setVisibility(View.VISIBLE);
                            preset_delete_land.setVisibility(View.GONE);
                            preset_edit_close_land.setVisibility(View.GONE);
                            preset_edit_check_all_land.setVisibility(View.GONE);
                            preset_edit_check_all_land.setSelected(false);
                            if (presetPositionAdapterLand != null) {
                                   presetPositionAdapterLand.setCheckBox(false);
                                   presetPositionAdapterLand.checkedPresetInfos.clear();
                            }
                     }
              } else {
                     yuntai_menu_ll.setVisibility(View.VISIBLE);
                     preset_delete.setVisibility(View.GONE);
                     preset_title.setVisibility(View.VISIBLE);
                     preset_edit_select.setVisibility(View.GONE);
                     preset_edit_check_all.setSelected(false);
                     if (presetPositionAdapter != null) {
                            presetPositionAdapter.setCheckBox(false);
                            presetPositionAdapter.checkedPresetInfos.clear();
                     }
              }
       }

       /**
        * 删除预置点
        */
       private void deletePresetDialog() {
              int presetNum;
              int finalLastNum;
              // The adapter for the current orientation must already exist, because its count and
              // checked count are read without a null check.
              if (mScreenHeight < mScreenWidth) {//横屏
                     presetNum = presetPositionAdapterLand.getCount();
                     finalLastNum = presetNum - presetPositionAdapterLand.getCheckNum();
              } else {
                     presetNum = presetPositionAdapter.getCount();
                     finalLastNum = presetNum - presetPositionAdapter.getCheckNum();
              }
              DisplayMetrics dm = new DisplayMetrics();
              getWindowManager().getDefaultDisplay().getMetrics(dm);
              density = dm.density;
              // finalLastNum is the number of presets left after the delete. Example: 5 presets
              // with 4 checked leaves 1, which takes this warning branch. With 5 presets and 2
              // checked, 3 remain and the plain confirm is used.
              if (finalLastNum < 2) {//剩余预置点少于两个
                     DialogUtil.showAskDialogDeletePreset(RealPlayActivity.this,mContext.getString(R.string.delete_preset_two),
                             mContext.getString(R.string.file_confirm),mContext.getString(R.string.file_cancel), new DialogUtil.OnClickDialogBtnListenner() {
                                    @Override
                                    public void onClickDialogBtn(int btnId) {
                                           switch (btnId) {
                                                  case 1:
                                                         DialogUtil.showPTZProgressDialog(mContext);
                                                         // No presets left uses request code 5, exactly one
                                                         // left uses 4. Both go through getCruisePaths rather
                                                         // than setCruisePath.
                                                         if (finalLastNum == 0) {//全部删除
                                                                getCruisePaths(5, null, 0);
                                                         } else {
                                                                getCruisePaths(4, null, 0);
                                                         }
                                                         break;
                                           }
                                    }
                             },false,density);
              } else {//多个删除
                     DialogUtil.showAskDialogDeletePreset(RealPlayActivity.this,mContext.getString(R.string.delete_preset),
                             mContext.getString(R.string.file_confirm),mContext.getString(R.string.file_cancel), new DialogUtil.OnClickDialogBtnListenner() {
                                    @Override
                                    public void onClickDialogBtn(int btnId) {
                                           switch (btnId) {
                                                  case 1:
                                                         DialogUtil.showPTZProgressDialog(mContext);
                                                         setCruisePath(3, 0, "");
                                                         break;
                                           }
                                    }
                             }, false, density);
              }
       }

       /**
        * 设置云台预置点到达停留时间显示
        */
       @UiThread
       void setStayTimeUI(String str) {
              if (mScreenHeight < mScreenWidth) {//横屏
                     preset_time_tv_land.setText(str);
              } else {
                     preset_time_tv.setText(str);
              }
       }

       /**
        * 设置云台输入提示并改变设置控件值
        */
       @UiThread
       void yuntaiHint(int hintNum) {
              // Each code maps to one toast. Codes 18 and 19 show the same text, and unknown codes
              // show nothing.
              switch (hintNum) {
                     case 22://时间限制
                            ToastUtil.shortShow(mContext, getString(R.string.preset_time_limit));
                            break;
                     case 7:
                            ToastUtil.longShow(this, R.string.preset_list_back);
                            break;
                     case 0:
                            ToastUtil.shortShow(mContext, getString(R.string.add_preset_limit));
                            break;
                     case 5:
                            ToastUtil.shortShow(mContext, getString(R.string.add_preset_abnormal));
                            break;
                     case 4:
                            ToastUtil.shortShow(mContext, getString(R.string.add_preset_failed));
                            break;
                     case 1:
                            ToastUtil.shortShow(mContext, getString(R.string.add_get_preset_abnormal));
                            break;
                     case 2:
                            ToastUtil.shortShow(mContext, getString(R.string.add_preset_licit));
                            break;
                     case 3:
                            ToastUtil.shortShow(mContext, getString(R.string.preset_name_input));
                            break;
                     case 11:
                            ToastUtil.shortShow(mContext, getString(R.string.delete_preset_abnormal));
                            break;
                     case 12:
                            ToastUtil.shortShow(mContext, getString(R.string.delete_preset_fail_used));
                            break;
                     case 8:
                            ToastUtil.shortShow(mContext, getString(R.string.please_chose_preset));
                            break;
                     case 21:
                            ToastUtil.shortShow(mContext, getString(R.string.set_stay_time_failed));
                            break;
                     case 18:
                            ToastUtil.shortShow(mContext, getString(R.string.set_cruise_time_failed));
                            break;
                     case 19:
                            ToastUtil.shortShow(mContext, getString(R.string.set_cruise_time_failed));
                            break;
                     case 20:
                            ToastUtil.shortShow(mContext, getString(R.string.set_cruise_time_overlap));
                            break;
                     case 16:
                            ToastUtil.shortShow(mContext, getString(R.string.open_cruise_failed));
                            break;
                     case 17:
                            ToastUtil.shortShow(mContext, getString(R.string.close_cruise_failed));
                            break;
                     case 26:
                            ToastUtil.shortShow(mContext, getString(R.string.get_preset_to_add));
                            break;
                     case 9:
                            ToastUtil.shortShow(mContext, getString(R.string.delete_preset_failed));
                            break;
                     case 25:
                            ToastUtil.shortShow(mContext, getString(R.string.cruise_failed));
                            break;
                     case 6:
                            ToastUtil.shortShow(mContext, getString(R.string.pzt_list_get_failed));
                            break;
                     case 24:
                            ToastUtil.shortShow(mContext, getString(R.string.get_cruise_view_failed));
                            break;
                     // Besides the hint, code 15 unchecks the cruise switch for the current
                     // orientation, since cruising needs at least one preset.
                     case 15:
                            ToastUtil.shortShow(mContext, getString(R.string.please_add_preset));
                            if (mScreenHeight < mScreenWidth) {//横屏
                                   cruise_switch_cb_land.setChecked(false);
                            } else {
                                   cruise_switch_cb.setChecked(false);
                            }
                            break;
                     case 13:
                            ToastUtil.shortShow(mContext, getString(R.string.transfer_preset_failed));
                            break;
                     default:
                            break;
              }
       }

       /**
        * 设置云台巡航时间显示
        */
       @UiThread
       void setCruiseTimeCusTomizeSuccess(String str, int intNum) {
              if (mScreenHeight < mScreenWidth) {//横屏
                     // Only code 10 updates the custom time text. Every call refreshes both ticks
                     // from the two status fields.
                     if (intNum == 10) {
                            cruise_time_site_custom_tv_land.setText(str);
                     }
                     cruise_time_site_all_day_cb_land.setVisibility(cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                     cruise_time_site_custom_cb_land.setVisibility(cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
              } else {
                     if (intNum == 10) {
                            cruise_time_site_custom_tv.setText(str);
                     }
                     cruise_time_site_all_day_cb.setVisibility(cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                     cruise_time_site_custom_cb.setVisibility(cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
              }
       }

       @UiThread
       void openCruiseFailed() {
              if (mScreenHeight < mScreenWidth) {//横屏
                     // A failed open puts the switch back to unchecked before the hint.
                     // closeCruiseFailed puts it back to checked.
                     cruise_switch_cb_land.setChecked(false);
              } else {
                     cruise_switch_cb.setChecked(false);
              }
              yuntaiHint(16);
       }

       @UiThread
       void closeCruiseFailed() {
              if (mScreenHeight < mScreenWidth) {//横屏
                     cruise_switch_cb_land.setChecked(true);
              } else {
                     cruise_switch_cb.setChecked(true);
              }
              yuntaiHint(17);
       }

       /**
        * 设置云台巡航时间周计划成功后的显示
        */
       @UiThread
       void setCruiseWeekPlanSuccess() {
              // Only the HH:mm part of each time is shown. The defaults give "00:00-23:59", and
              // both strings need at least 5 characters.
              String str = beginTime.substring(0, 5) + "-" + endTime.substring(0, 5);
              if (mScreenHeight < mScreenWidth) {//横屏
                     cruise_time_site_custom_tv_land.setText(str);
                     cruise_time_site_all_day_cb_land.setVisibility(cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                     cruise_time_site_custom_cb_land.setVisibility(cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
              } else {
                     cruise_time_site_custom_tv.setText(str);
                     cruise_time_site_all_day_cb.setVisibility(cruiseTimeAllDayStatus ? View.VISIBLE : View.GONE);
                     cruise_time_site_custom_cb.setVisibility(cruiseTimeCustomizeStatus ? View.VISIBLE : View.GONE);
              }
       }

       @Override
       public void setPresetEditCheckAllStatus(boolean ischeck) {
              if (mScreenHeight < mScreenWidth) {//横屏
                     preset_edit_check_all_land.setSelected(ischeck);
              } else {
                     preset_edit_check_all.setSelected(ischeck);
              }
       }

       @Override
       public void restorePreset(int position) {
              DialogUtil.showPTZProgressDialog(mContext);
              // Restoring goes through getCruisePaths with code 1 and the grid position. The
              // progress dialog is shown first and dismissed in restorePreset(List).
              getCruisePaths(1, "", position);
       }

       @Override
       public void transferPresetPos(int position, ImageView ivImageView) {
              DialogUtil.showPTZProgressDialog(RealPlayActivity.this);
              transferPreset(position, ivImageView);
       }

       /**
        * 整理成仅包含 244~255 的列表
        */
       public List<PresetInfo> getPresetInfos(List<PresetInfo> rawInfo) {
              List<PresetInfo> info = new ArrayList<>();
              for (PresetInfo itemInfo : rawInfo) {
                     if ((itemInfo.getID() >= 244 && itemInfo.getID() <= 255)) {
                            info.add(itemInfo);
                     }
              }
              if (info.size() > 1) {//进行排序
                     info = sortPresetInfo(info);
              }
              return info;
       }

       /**
        * 对预置点进行排序
        */
       public List<PresetInfo> sortPresetInfo(List<PresetInfo> info) {
              // Sorts the given list in place and returns the same list object.
              Collections.sort(info, new Comparator<PresetInfo>() {
                     @Override
                     public int compare(PresetInfo o1, PresetInfo o2) {
                            // Subtraction gives ascending order. For lists from getPresetInfos the
                            // difference is at most 11.
                            return o1.getID() - o2.getID();
                     }
              });
              return info;
       }

       public String getPTZUrl() {
              // The focused view, its channel and its device must all be non-null here. Type 0
              // always addresses channel "0" after the LAPI base path; other types use the channel
              // number.
              ChannelInfoBean channelInfoBean = getFocusView().getmChannelInfoBean();
              DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
              if (deviceInfoBean.getByDVRType() == 0) {
                     return "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + HttpUrlConstant.LAPI_BASIC + "0";
              } else {
                     return "http://" + deviceInfoBean.getsDevIP() + ":" + deviceInfoBean.getwDevPort() + HttpUrlConstant.LAPI_BASIC + channelInfoBean.getChannel();
              }
       }

       /**
        * 判断是否正在播放视频
        * 播放窗为空或已删除、播放流句柄无效或播放视图正在加载时，返回false
        */
       public boolean isPlayVideo() {
              // Every false result shows a toast, so callers do not need their own message.
              PlayView playView = getFocusView();
              if (playView == null || playView.isDelete()) {
                     ToastUtil.longShow(this,R.string.no_channel);
                     return false;
              } else {
                     ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                     // A stream handle of -1 means the channel is not playing. When the channel
                     // info is null, only the loading-view check decides.
                     if (channelInfoBean != null && channelInfoBean.getRealPlayUlStreamHandle() == -1) {
                            ToastUtil.longShow(this,R.string.no_play);
                            return false;
                     } else if (playView.getmPlayContainView() != null &&
                             playView.getmPlayContainView()._LoaddingView.getVisibility() == View.VISIBLE) {
                            ToastUtil.longShow(this,R.string.no_play);
                            return false;
                     } else {
                            return true;
                     }
              }
       }

       String generatePlaceholder(int presetID, String fileSize, int c){
              // The name joins fileSize, c and presetID as text with no separator. Example:
              // "1024", 2 and 245 give "10242245".
              String fileName = fileSize + c + presetID;
              return ScreenshotUtil.screenShotsPlaceholder(getFocusView(), fileName);
       }
}
