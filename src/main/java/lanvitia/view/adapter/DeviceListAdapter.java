/*
 * Shows a device list with one row per device, followed by one extra row that holds the add-device
 * or login prompt. For each device row, getView first looks for the device's bean in
 * DeviceListManager and uses it when found. It then picks a body by getByDVRType (0, 1, 2 or -1)
 * and by the doorbell and share flags: a single channel picture, a grid of channels, or a strip of
 * doorbell events. Private helpers fill in type icons, offline masks, Wi-Fi bars, motion and share
 * marks, and share-expiry text. State lives in three places: the list and login flag replaced by
 * initData, the expand flag stored on each device bean, and a ViewHolder per recycled row that
 * caches its child adapters and the last device ID it showed. Network availability is read from
 * ConnectivityManager on every bind, so rows reflect the phone's connection at the time they are
 * drawn.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.CloudUpgradeManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.view.activity.AddDeviceWayActivity;
import lanvitia.view.activity.DoorbellDetailActivity;
import lanvitia.view.activity.DoorbellHelpActivity;
import lanvitia.view.activity.LoginActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.PrepareCfgActivity;
import lanvitia.view.activity.QRCodeScanActivity;
import lanvitia.view.activity.WifiSelectCustomActivity;
import lanvitia.view.custom.ChannelShowView_;
import lanvitia.view.listview.HorizontalListView;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

public class DeviceListAdapter extends BaseAdapter {

    //分享到期提示用的时间常量（秒）
    private long oneDayBySecond = 24 * 60 * 60l;
    private long oneHourBySecond = 60 * 60l;

    private Context mContext;
    /**
     * Owned by the adapter; initData clears it and copies the caller's references into it, so
     * later changes to the caller's list do not show until initData runs again.
     */
    private List<DeviceInfoBean> showDeviceList = new ArrayList<DeviceInfoBean>();
    /**
     * Used only after an expanded channel grid is collapsed, to scroll back to that row; it may be
     * null, and then no scrolling happens.
     */
    private PullToRefreshListView viewListView;
    /**
     * Queried on each bind rather than cached as a state, so rows drawn after a connectivity
     * change pick up the new state.
     */
    private ConnectivityManager connectivityManager;

    /**
     * The four sizes below are converted from dp to pixels once here and then feed the height
     * formulas for video tiles and channel grids.
     */
    private int horizontalMargin;
    private int verticalMargin;
    private int horizontalSpacing;
    private int textHeight;

    /**
     * Decides what the trailing row shows: the add tip when logged in, the login tip when not.
     */
    private boolean isLogin = false;

    /**
     * The constructor ends in initData, which copies the list and calls notifyDataSetChanged, so
     * the adapter is ready to bind as soon as it is built.
     */
    public DeviceListAdapter(List<DeviceInfoBean> dataList, Context context, boolean isLogin, PullToRefreshListView listView) {
        mContext = context;
        viewListView = listView;

        horizontalMargin = ScreenUtil.dip2px(mContext, 10f);
        verticalMargin = ScreenUtil.dip2px(mContext, 5f);
        horizontalSpacing = ScreenUtil.dip2px(mContext, 10f);

        textHeight = ScreenUtil.dip2px(mContext, 25f);

        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        initData(dataList, isLogin);
    }

    @Override
    public int getCount() {
        if (showDeviceList == null) {
            return 0;
        } else {
            return showDeviceList.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return showDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;

        // Only a fresh row is inflated and searched; the holder then keeps the child references so
        // rebinding needs no findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_device_list, null);

            holder.viewTittle = (RelativeLayout) convertView.findViewById(R.id.idl_rl_top_bar);
            holder.viewDevicePart = (LinearLayout) convertView.findViewById(R.id.idl_ll_part_device);

            holder.viewDeviceName = (TextView) convertView.findViewById(R.id.idl_tv_device_name);
            holder.viewShareEndTip = (TextView) convertView.findViewById(R.id.idl_tv_device_share_end_tip);
            holder.viewTypeIcon = (ImageView) convertView.findViewById(R.id.idl_iv_type_icon);
            holder.viewMoreSetting = (ImageButton) convertView.findViewById(R.id.idl_ib_more_setting);
            holder.viewSignal = (ImageView) convertView.findViewById(R.id.idl_iv_signal_icon);
            holder.viewWifi = (ImageView) convertView.findViewById(R.id.idl_iv_wifi_status);
            holder.viewExpand = (RelativeLayout) convertView.findViewById(R.id.idl_rl_expand);
            holder.viewArrowIcon = (ImageView) convertView.findViewById(R.id.idl_iv_expand_icon);

            holder.viewChannelContainer = (RelativeLayout) convertView.findViewById(R.id.idl_rl_channel_container);
            holder.viewChannel = (ChannelShowView_) convertView.findViewById(R.id.idl_csv_channel);
            holder.viewChannelGrid = (GridView) convertView.findViewById(R.id.idl_gv_channel_grid);
			holder.viewDoorbellList=(HorizontalListView)convertView.findViewById(R.id.idl_lv_doorbell_list);
			holder.viewDoorbellNoEvent=(TextView)convertView.findViewById(R.id.idl_tv_doorbell_no_event);

            holder.viewBottomTips = (RelativeLayout) convertView.findViewById(R.id.idl_rl_bottom_tips);
            holder.viewLoginTip = (FrameLayout) convertView.findViewById(R.id.idl_fl_login_tip);
            holder.viewAddTip = (LinearLayout) convertView.findViewById(R.id.idl_ll_add_tip);
            holder.viewAddButton = (Button) convertView.findViewById(R.id.idl_btn_device_add);
            holder.viewLoginButton = (Button) convertView.findViewById(R.id.vlt_btn_login);  // 未登录的提示及按钮
            holder.viewQuickAddButton = (Button) convertView.findViewById(R.id.vlt_btn_quick_add);  // 未登录的提示及按钮


			// These children live inside the channel picture view, so they are looked up from
			// viewChannel rather than from the whole row.
			holder.iconShare = (ImageView) holder.viewChannel.findViewById(R.id.ccs_iv_share);
			holder.iconDetection = (ImageView) holder.viewChannel.findViewById(R.id.ccs_iv_detection);
			holder.iconChannel = (ImageView) holder.viewChannel.findViewById(R.id.ccs_iv_photo);

			holder.viewMask = holder.viewChannel.findViewById(R.id.ccs_view_mask);
			holder.viewTip = (RelativeLayout) holder.viewChannel.findViewById(R.id.ccs_rl_tip_container);
			holder.viewIconTip = (ImageView) holder.viewChannel.findViewById(R.id.ccs_iv_tip_icon);
			holder.viewTipText = (TextView) holder.viewChannel.findViewById(R.id.ccs_iv_tip_text);
			holder.viewTipOfflineText = (TextView) holder.viewChannel.findViewById(R.id.ccs_iv_offline_text);
			holder.viewTipOfflineTimeText = (TextView) holder.viewChannel.findViewById(R.id.ccs_iv_tip_offline_time_text);

			//门铃离线帮助
			holder.doorbellOfflineHelp = (RelativeLayout) holder.viewChannel.findViewById(R.id.ccs_rl_offline_help);

            // The holder is stored as the row's tag, so the recycled branch can get it back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stored on every bind so that the expand listener, which captures this holder, scrolls to
        // the row's current position.
        holder.position = position;

		DeviceInfoBean deviceInMemory = null;

		// Position equal to the list size is the trailing tip row; with three devices, positions 0
		// to 2 are devices and position 3 is the tip.
		if (position == showDeviceList.size()) {
			deviceInMemory = null;
        } else {
            deviceInMemory = showDeviceList.get(position);
        }


		if (deviceInMemory != null) {
			holder.viewDevicePart.setVisibility(View.VISIBLE);
			holder.viewBottomTips.setVisibility(View.GONE);

			//优先使用设备列表管理中的设备数据
			DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceInMemory.getDeviceID());


			// When the manager has no bean with this device ID, the bean copied by initData is
			// drawn instead.
			if (deviceInfoBean != null) {
				deviceInMemory = deviceInfoBean;
			}

			// A final copy taken after the manager swap, so the click listeners below act on the
			// same bean the row shows.
			final DeviceInfoBean deviceInMemoryTemp = deviceInMemory;

            // Each branch writes only the height into these params; they are applied to the
            // container once, after the branch has run.
            ViewGroup.LayoutParams channelViewParams = holder.viewChannelContainer.getLayoutParams();

			//云升级小圆点默认隐藏
			holder.viewSignal.setVisibility(View.INVISIBLE);
			// Runs for every device type, before the branches, so the share-expiry tip is set even
			// for NVR and VMS rows.
			setShareEndView(deviceInMemory,holder);

			//类型:设备
			if (deviceInMemory.getByDVRType() == 0) {

				//显示设置按钮
				if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
					holder.viewMoreSetting.setVisibility(View.VISIBLE);
				} else {
					holder.viewMoreSetting.setVisibility(View.GONE);
				}

				//门铃类型显示处理
				if (deviceInMemory.isDoorbell()) {
					// A doorbell never shows the channel picture, grid or expand control here; the
					// event strip is shown further down, and only while online.
					holder.viewChannel.setVisibility(View.GONE);
					holder.viewChannelGrid.setVisibility(View.GONE);
					holder.viewExpand.setVisibility(View.GONE);


					// With no usable phone network, doorbellOffline is called with true; when the
					// network is up but the device reports an os value other than "true", it is
					// called with false, and only that case shows the last-online time.
					NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
					if (ni != null && ni.isAvailable()) {
						//判断OS
						if (deviceInMemory.getOs() != null && deviceInMemory.getOs().equals("true")) {
							//显示列表
							holder.viewDoorbellList.setVisibility(View.VISIBLE);
							holder.viewWifi.setVisibility(View.VISIBLE);


							//首页门铃列表数据加载
							List<AlarmInfoListBean> doorbellInfoList = new ArrayList<AlarmInfoListBean>();
							String userId = StringUtil.getUserId(mContext);
							doorbellInfoList.clear();
							// Event data is read from LocalDataModel for the current user and this
							// device on every bind, so the strip follows the local store each time
							// the list redraws.
							doorbellInfoList.addAll(LocalDataModel.getInstance(mContext).getDoorbellAlarmInfo(userId, deviceInMemory.getDeviceID(), 2, 10));
							// The strip's adapter belongs to the holder: it is created on first
							// use and afterwards only given new data through initData.
							if (holder.doorbellListAdapter == null) {
								holder.doorbellListAdapter = new DoorbellListAdapter(deviceInMemory, doorbellInfoList, mContext);
								holder.viewDoorbellList.setAdapter(holder.doorbellListAdapter);
							} else {
								holder.doorbellListAdapter.initData(deviceInMemory, doorbellInfoList);
							}

							// When the recycled row last showed another device, or the tip row
							// (which sets "0"), the adapter is attached again to the strip; on a
							// row's first bind lastDeviceID is null and the adapter was just
							// attached above.
							if (holder.lastDeviceID != null && !holder.lastDeviceID.equals(deviceInMemory.getDeviceID())) {
								holder.viewDoorbellList.setAdapter(holder.doorbellListAdapter);
							}

							// An empty event list shows the "no event" text in place of an empty
							// strip.
							if (doorbellInfoList.size() == 0) {
								holder.viewDoorbellNoEvent.setVisibility(View.VISIBLE);
							} else {
								holder.viewDoorbellNoEvent.setVisibility(View.GONE);
							}

							showWifiStatus(deviceInMemory, holder);

							if (deviceInMemory.isShare()) {
								holder.viewTypeIcon.setImageResource(R.drawable.icon_doorbell_share);
							} else {
								holder.viewTypeIcon.setImageResource(R.drawable.icon_doorbell);

								//云升级有新版本显示小圆点
								if (deviceInMemory.getmLoginStatus() == 1 && CloudUpgradeManager.getInstance().isDeviceAndChannelsHasNewVersion(deviceInMemory) && BaseApplication.mCurrentSetting.isNeedCloudUpdate) {
									if (holder.viewMoreSetting.getVisibility() == View.VISIBLE) {
										holder.viewSignal.setVisibility(View.VISIBLE);
									}
								}
							}

						} else {
							doorbellOffline(deviceInMemory, holder, false);
						}
					} else {
						doorbellOffline(deviceInMemory, holder, true);
					}

					//高度:门铃
					channelViewParams.height = ScreenUtil.dip2px(mContext, 130f);
				} else {
					holder.viewChannel.setVisibility(View.VISIBLE);
					holder.viewChannelGrid.setVisibility(View.GONE);
					holder.viewExpand.setVisibility(View.GONE);
					holder. viewDoorbellList.setVisibility(View.GONE);
					holder. viewDoorbellNoEvent.setVisibility(View.GONE);

					//高度:video
					channelViewParams.height = (int) ((MainActivity.mScreenWidth - horizontalMargin * 2) / 16f * 9) + verticalMargin * 2;

					String thumbnailPath = "";

					// The thumbnail file is named from the first channel's dwChlIndex plus ".jpg"
					// under the device's internal thumbnail folder; when no such file exists, the
					// placeholder drawable is shown.
					List<ChannelInfoBean> channelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInMemoryTemp.getDeviceID());
					if (channelList.size() > 0) {
						ChannelInfoBean channelInfoBean = channelList.get(0);
						thumbnailPath = SDCardUtil.getInternalThumbnailPath(deviceInMemoryTemp.getDeviceID()) + File.separator
								+ channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
					}

					if (new File(thumbnailPath).exists()) {
						PicassoUtil.getInstance().showChannelThumbnailRadius(holder.iconChannel, thumbnailPath);
					} else {
						PicassoUtil.getInstance().showLocalResourceRadius(holder.iconChannel, R.drawable.bg_channel_placeholder);
					}

					// For a device shared to this user, the share mark is hidden, because that
					// mark flags devices this user shares out.
					if (deviceInMemory.isShare()) {
						holder.iconShare.setVisibility(View.GONE);

						checkOnlineStatusForIPC(deviceInMemory, holder);
						checkMotionDetection(deviceInMemory,holder);
					} else {
						//体验设备判断
						if (deviceInMemory.isDemoDevice()) {
							// A demo device gets no online check: the mask, tip, share and motion
							// marks and Wi-Fi icon are hidden, leaving a plain IPC tile.
							holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc);

							holder.viewMask.setVisibility(View.GONE);
							holder.viewTip.setVisibility(View.GONE);

							holder.iconShare.setVisibility(View.GONE);
							holder.iconDetection.setVisibility(View.GONE);
							holder.viewWifi.setVisibility(View.GONE);
						} else {
							//判断是否分享给他人
							if (BaseApplication.mCurrentSetting.isNeedShare) {
								if (SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInMemory)) {
									holder.iconShare.setVisibility(View.VISIBLE);
								} else {
									holder.iconShare.setVisibility(View.GONE);
								}
							} else {
								holder.iconShare.setVisibility(View.GONE);
							}

							checkOnlineStatusForIPC(deviceInMemory, holder);
							checkMotionDetection(deviceInMemory,holder);
						}
					}
				}
			} else if (1 == deviceInMemory.getByDVRType()) { //NVR
				showAsNVROrShareVMS(deviceInMemory, holder, channelViewParams);
			} else if (2 == deviceInMemory.getByDVRType()) {
				if(deviceInMemory.isShare()){
					showAsNVROrShareVMS(deviceInMemory, holder, channelViewParams);
				} else {
					//VMS 非分享
					showAsUnknowOrVMS(deviceInMemory, holder, channelViewParams);
				}
			} else if (-1 == deviceInMemory.getByDVRType()) {
				showAsUnknowOrVMS(deviceInMemory, holder, channelViewParams);
			}

            // Applied after the branch, because each branch only edits the height in the shared
            // params object.
            holder.viewChannelContainer.setLayoutParams(channelViewParams);

			holder.viewDeviceName.setText(deviceInMemory.getN2());
			// Non-doorbell rows clear the listener, since a recycled row may still carry a
			// doorbell's detail-page listener.
			if (deviceInMemory.isDoorbell()) {
				//门铃类型进入门铃详情页
				holder.viewTittle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("deviceID", deviceInMemoryTemp.getDeviceID());
						intent.setClass(mContext, InnerUtil.parse(DoorbellDetailActivity.class));
						mContext.startActivity(intent);
					}
				});
			} else {
				holder.viewTittle.setOnClickListener(null);
			}

			// Rebound on every bind so the dialog opens for the device now in the row, not one
			// from a previous bind.
			holder.viewMoreSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.showSettingDialog(mContext, deviceInMemoryTemp);
				}
			});

            holder.viewChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //实况页关闭后才允许再次打开实况
                    if (CustomApplication.realPlayActivityFinished && deviceInMemoryTemp.getByDVRType() == 0) {
                        ChannelInfoBean cib = null;
                        //这里只考虑为IPC时进入播放界面
                        List<ChannelInfoBean> channelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInMemoryTemp.getDeviceID());
                        if (channelList.size() > 0) {
                            cib = channelList.get(0);
                        }

						// The "liveFilter" setting defaults to true, so unless it was turned off,
						// an offline first channel leads to the offline dialog instead of live
						// view.
						if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("liveFilter", true)) {
							//仅看在线时，点击进入前再过滤一次离线通道
							if (ChannelListManager.getInstance().isChannelDisplayOnline(cib)) {
								RealPlayChannelManager.getInstance().openRealPlay(mContext, cib);
							} else {
								DialogUtil.showFilterChannelOfflineDialog(mContext);
							}
						} else {
							RealPlayChannelManager.getInstance().openRealPlay(mContext, cib);
						}
                    }
                }
            });

			// Recorded so the next bind of this recycled row can tell whether the doorbell strip
			// changed device.
			holder.lastDeviceID = deviceInMemory.getDeviceID();
        } else {
            // Trailing tip row: the device body is hidden and only the bottom tips show.
            holder.viewDevicePart.setVisibility(View.GONE);
            holder.viewBottomTips.setVisibility(View.VISIBLE);

            // A count above 1 means device rows sit above this one; when it is the only row, an
            // 83dp top padding pushes the tip down the empty list.
            if (getCount() > 1) {
                holder.viewBottomTips.setPadding(0, 0, 0, 0);
            } else {
                holder.viewBottomTips.setPadding(0, ScreenUtil.dip2px(mContext, 83f), 0, 0);
            }

            // Logged in with no configured add mode, both tips are hidden and the row is left
            // blank.
            if (isLogin) {
                if (BaseApplication.mCurrentSetting.getCloudDeviceAddMode().size() > 0) {
                    holder.viewAddTip.setVisibility(View.VISIBLE);
                    holder.viewLoginTip.setVisibility(View.GONE);
                } else {
                    holder.viewAddTip.setVisibility(View.GONE);
                    holder.viewLoginTip.setVisibility(View.GONE);
                }
            } else {
                holder.viewAddTip.setVisibility(View.GONE);
                holder.viewLoginTip.setVisibility(View.VISIBLE);
            }


            holder.viewAddButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //首页加号按钮的跳转和服务器配置的添加方式保持一致
                    final List addModelist = BaseApplication.mCurrentSetting.getCloudDeviceAddMode();
                    List<String> statusNames = new ArrayList<String>();
                    final List<String> shownModes = new ArrayList<String>();

                    // Example: modes ["SCANQR", "X", "WIFI"] give two labels and shownModes
                    // ["SCANQR", "WIFI"], so picking index 1 in the dialog opens the Wi-Fi flow.
                    for (Object item : addModelist) {
                        if (item.equals("SCANQR")) {
                            statusNames.add(mContext.getString(R.string.add_e_scanning));
                        } else if (item.equals("WIFI")) {
                            statusNames.add(mContext.getString(R.string.add_way_wifi));
                        } else if (item.equals("DOORBELL")) {
                            statusNames.add(mContext.getString(R.string.wifi_optimize_add_doorbell));
                        }
                        // The label list grew in this pass only if the item was one of the three
                        // known codes, which is how unknown codes stay out of shownModes.
                        if (statusNames.size() > shownModes.size()) shownModes.add((String) item);
                    }

                    // A single configured mode opens directly without a chooser. The dialog index
                    // is used on shownModes, which holds only the modes that got a label, so
                    // labels and modes line up.
                    if (addModelist.size() == 1) {
                        addModeOpenAct((String) addModelist.get(0));
                    } else {
                        DialogUtil.showTitleListDialog(mContext, mContext.getResources().getString(R.string.device_manager_add_device), statusNames, new DialogUtil.ItemListClickListener() {
                            @Override
                            public void itemClick(final int position) {
                                //添加设备按钮
                                addModeOpenAct(shownModes.get(position));
                            }
                        });
                    }
                }
            });

            // 未登录的提示及按钮
            holder.viewLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the login screen; after login the owner is expected to call initData
                    // with the new login state so this row switches to the add tip.
                    Intent intent = new Intent();
                    intent.setClass(mContext, InnerUtil.parse(LoginActivity.class));
                    mContext.startActivity(intent);
                }
            });

            // 未登录的提示及按钮
            holder.viewQuickAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InnerUtil.parse(AddDeviceWayActivity.class));
                    mContext.startActivity(intent);
                }
            });

			// Marks the holder as last showing the tip row, so a later device bind on this row
			// counts as a device change for the doorbell strip.
			holder.lastDeviceID = "0";

        }

		return convertView;
	}

	/**
	 * 根据添加方式打开对应的Activity
	 */
	private void addModeOpenAct(String status) {

		// Matches the three add-mode codes used by the add button; any other code starts no
		// activity.
		if (status.equals("SCANQR")) {

			Intent intent = new Intent();
			intent.putExtra("come_from", 1);
			intent.setClass(mContext, InnerUtil.parse(QRCodeScanActivity.class));
			mContext.startActivity(intent);

		} else if (status.equals("WIFI")) {

			Intent intent = new Intent();
			intent.putExtra("isDoorbell", false);
			//配网方式
			if (BaseApplication.mCurrentSetting.WIFIConnectCustom) {
				intent.setClass(mContext, InnerUtil.parse(WifiSelectCustomActivity.class));
			} else {
				intent.setClass(mContext, InnerUtil.parse(PrepareCfgActivity.class));
			}
			mContext.startActivity(intent);

		} else if (status.equals("DOORBELL")) {

			Intent intent = new Intent();
			intent.putExtra("isDoorbell", true);
			//配网方式
			if (BaseApplication.mCurrentSetting.WIFIConnectCustom) {
				intent.setClass(mContext, InnerUtil.parse(WifiSelectCustomActivity.class));
			} else {
				intent.setClass(mContext, InnerUtil.parse(PrepareCfgActivity.class));
			}
			mContext.startActivity(intent);

		}
	}

    /**
     * Public entry for refreshing rows: it stores the login flag, replaces the list contents, and
     * calls notifyDataSetChanged so every visible row is rebound.
     */
    public void initData(List<DeviceInfoBean> deviceList, boolean isLogin) {
        this.isLogin = isLogin;
        this.showDeviceList.clear();
        this.showDeviceList.addAll(deviceList);
        notifyDataSetChanged();
    }

    /**
     * Sets the visible flag on the passed channel beans themselves, then returns the visible ones
     * in order. Collapsed with six channels, indexes 0 to 3 become visible and a list of 4 is
     * returned; expanded, all six are returned.
     */
    public List<ChannelInfoBean> filterVisibleChannel(boolean isExpand, List<ChannelInfoBean> list) {
		List<ChannelInfoBean> filterList = new ArrayList<ChannelInfoBean>();

        // All flags are cleared first, so flags left by an earlier expanded bind do not carry into
        // a collapsed one.
        for (ChannelInfoBean cib : list) {
            cib.setVisible(false);
        }

        if (isExpand) {
            //全部显示
            for (ChannelInfoBean cib : list) {
                cib.setVisible(true);
            }
        } else {
            if (list.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    list.get(i).setVisible(true);
                }
            } else {
                for (ChannelInfoBean cib : list) {
                    cib.setVisible(true);
                }
            }
        }

		for (ChannelInfoBean cib : list) {
			if (cib.isVisible()) {
				filterList.add(cib);
			}
		}

		return filterList;
    }

	/**
	 * 以NVR或分享的VMS方式显示（通道网格）
	 */
	private void showAsNVROrShareVMS(final DeviceInfoBean deviceInMemory, final ViewHolder holder, ViewGroup.LayoutParams channelViewParams) {
        // Starts as a channel grid. If the device reports os other than "true" while the phone is
        // online, it switches to a single offline tile and returns early. With no phone network,
        // only the type icon changes to offline and the grid is still built from the cached
        // channels.
        holder.viewChannel.setVisibility(View.GONE);
        holder.viewChannelGrid.setVisibility(View.VISIBLE);
		holder.viewDoorbellList.setVisibility(View.GONE);
		holder.viewDoorbellNoEvent.setVisibility(View.GONE);

        holder.viewWifi.setVisibility(View.GONE);

		//显示设置按钮
		if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
			holder.viewMoreSetting.setVisibility(View.VISIBLE);
		} else {
			holder.viewMoreSetting.setVisibility(View.GONE);
		}

        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

        if (ni != null && ni.isAvailable()) {
            //判断OS
            if (deviceInMemory.getOs() != null && deviceInMemory.getOs().equals("true")) {
                //云升级有新版本显示小圆点
                //点类型 - (云升级 and 登陆的NVR 显示)
				if (deviceInMemory.isShare()) {
                    if (deviceInMemory.getByDVRType() == 1) {
                        holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr_share);
                    } else if (deviceInMemory.getByDVRType() == 2) {
                        holder.viewTypeIcon.setImageResource(R.drawable.icon_vms_share);
                    }
                } else {
					if (deviceInMemory.isQuickDevice()) {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr_fast);
					} else {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr);
					}

					// Quick devices never get the cloud upgrade dot; the remaining checks match
					// the IPC and doorbell rows.
					if (!deviceInMemory.isQuickDevice() && deviceInMemory.getmLoginStatus() == 1 && CloudUpgradeManager.getInstance().isDeviceAndChannelsHasNewVersion(deviceInMemory) && BaseApplication.mCurrentSetting.isNeedCloudUpdate) {
						if (holder.viewMoreSetting.getVisibility() == View.VISIBLE) {
							holder.viewSignal.setVisibility(View.VISIBLE);
						}
					}

                }
            } else {
                //设备离线：以单画面显示离线黑图
                holder.viewChannel.setVisibility(View.VISIBLE);
                holder.viewChannelGrid.setVisibility(View.GONE);
                holder.viewExpand.setVisibility(View.GONE);

                // Passing true lets the last-online time show when getLot has a value.
                setViewForDeviceOffline(holder, true, deviceInMemory);

                //高度:video
                channelViewParams.height = (int) ((MainActivity.mScreenWidth - horizontalMargin * 2) / 16f * 9) + verticalMargin * 2;

                PicassoUtil.getInstance().showLocalResourceRadius(holder.iconChannel, R.drawable.bg_channel_placeholder);

                if (deviceInMemory.isShare()) {
                    holder.iconShare.setVisibility(View.GONE);
                } else if (deviceInMemory.getByDVRType() == 1) {
                    if (BaseApplication.mCurrentSetting.isNeedShare) {
                        //设备或任一通道分享给他人时显示分享图标
                        boolean isShareToOthers = SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInMemory);
                        if (!isShareToOthers) {
                            for (ChannelInfoBean cib : ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInMemory.getDeviceID())) {
                                if (SharedRecordManager.getInstance().isChannelShareToOthers(cib)) {
                                    isShareToOthers = true;
                                    break;
                                }
                            }
                        }

                        if (isShareToOthers) {
                            holder.iconShare.setVisibility(View.VISIBLE);
                        } else {
                            holder.iconShare.setVisibility(View.GONE);
                        }
                    } else {
                        holder.iconShare.setVisibility(View.GONE);
                    }
                } else {
                    holder.iconShare.setVisibility(View.GONE);
                }

                checkMotionDetection(deviceInMemory, holder);
                // Returning here skips the grid setup: the height stays at the single tile value,
                // and no expand listener is bound.
                return;
            }
        } else {
            //点类型
            if (deviceInMemory.getByDVRType() == 1) {
                if (deviceInMemory.isShare()) {
                    holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr_share_offline);
                } else {
					if (deviceInMemory.isQuickDevice()) {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr_fast_offline);
					} else {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr_offline);
					}
                }
            } else if (deviceInMemory.getByDVRType() == 2) {
                //VMS 分享黑图
                holder.viewTypeIcon.setImageResource(R.drawable.icon_vms_share_offline);
            }
        }

        List<ChannelInfoBean> channelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInMemory.getDeviceID());
		List<ChannelInfoBean> filterChannelList;

        // The expand flag is kept on the device bean rather than in the holder, so it follows the
        // device when rows are recycled.
        if (channelList.size() > 4) {
            holder.viewExpand.setVisibility(View.VISIBLE);

            if (deviceInMemory.isListExpand()) {
				filterChannelList = filterVisibleChannel(true, channelList);
                holder.viewArrowIcon.setImageResource(R.drawable.home_nvr_up_arrow);
            } else {
				filterChannelList = filterVisibleChannel(false, channelList);
                holder.viewArrowIcon.setImageResource(R.drawable.home_nvr_down_arrow);
            }
        } else {
            holder.viewExpand.setVisibility(View.GONE);
            // With four or fewer channels there is no expand control, so the flag is reset rather
            // than left set on the bean.
            deviceInMemory.setListExpand(false);

			filterChannelList = filterVisibleChannel(false, channelList);
        }

		//高度:grid
        int size = filterChannelList.size();
        int rows;
        // Rows are the channel count divided by two, rounded up: five channels give three rows.
        if (size % 2 == 0) {
            rows = size / 2;
        } else {
            rows = size / 2 + 1;
        }

        // Each grid cell is half the width left after margins and spacing, at 16:9, plus
        // verticalMargin and a label height; the division by 2 is an integer division before the
        // float math. Example: 1080, 30, 30, 15 and 75 give 990 / 2 = 495, then 495 / 16 * 9 =
        // 278.4 cast to 278, then 278 + 90 = 368.
        int itemHeight = (int) ((MainActivity.mScreenWidth - horizontalMargin * 2 - horizontalSpacing) / 2 / 16f * 9) + verticalMargin + textHeight;
        int newHeight = rows * itemHeight;
        int defaultHeight = itemHeight * 2;
        // Height never drops below two rows; with the example cell of 368, one row still gets 736
        // and three rows get 1104.
        channelViewParams.height = (newHeight < defaultHeight) ? defaultHeight : newHeight;

		// The grid adapter is created once per holder and afterwards refilled; it is set on the
		// grid again on every bind.
		if (holder.channelGridAdapter == null) {
			holder.channelGridAdapter = new ChannelGridAdapter(deviceInMemory, filterChannelList, mContext);
        } else {
			holder.channelGridAdapter.initData(deviceInMemory, filterChannelList);
        }
        holder.viewChannelGrid.setAdapter(holder.channelGridAdapter);

        //NVR通道list的伸缩处理
        holder.viewExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deviceInMemory.isListExpand()) {
					deviceInMemory.setListExpand(false);
					DeviceListAdapter.this.notifyDataSetChanged();

					if (viewListView != null) {
						// ListView positions count header views, so the header count is added to
						// the row index; this keeps a collapsed row's top in view after the
						// content above it shrinks.
						viewListView.getRefreshableView().setSelection(viewListView.getRefreshableView().getHeaderViewsCount() + holder.position);
					}
				} else {
					deviceInMemory.setListExpand(true);
					DeviceListAdapter.this.notifyDataSetChanged();
				}
			}
        });
    }

	/**
	 * Draws a single masked tile labelled with the device type, with no online check. The mask,
	 * tip icon and label are turned on here because recycled rows may have them hidden.
	 */
	private void showAsUnknowOrVMS(DeviceInfoBean deviceInMemory, ViewHolder holder, ViewGroup.LayoutParams channelViewParams) {
        holder.viewChannel.setVisibility(View.VISIBLE);
        holder.viewChannelGrid.setVisibility(View.GONE);
        holder.viewExpand.setVisibility(View.GONE);
		holder.viewDoorbellList.setVisibility(View.GONE);
		holder.viewDoorbellNoEvent.setVisibility(View.GONE);

        holder.viewWifi.setVisibility(View.GONE);

		//显示设置按钮
		if (BaseApplication.mCurrentSetting.isNeedDeviceSetting) {
			holder.viewMoreSetting.setVisibility(View.VISIBLE);
		} else {
			holder.viewMoreSetting.setVisibility(View.GONE);
		}

		holder.iconShare.setVisibility(View.GONE);
		holder.iconDetection.setVisibility(View.GONE);

		//高度:video
        channelViewParams.height = (int) ((MainActivity.mScreenWidth - horizontalMargin * 2) / 16f * 9) + verticalMargin * 2;

		PicassoUtil.getInstance().showLocalResourceRadius(holder.iconChannel, R.drawable.bg_channel_placeholder);

		holder.viewMask.setVisibility(View.VISIBLE);
		holder.viewTip.setVisibility(View.VISIBLE);
		holder.viewIconTip.setVisibility(View.VISIBLE);
		holder.viewTipText.setVisibility(View.VISIBLE);

		//VMS
        if (2 == deviceInMemory.getByDVRType()) {
            holder.viewTypeIcon.setImageResource(R.drawable.icon_vms);
            holder.viewTipText.setText(mContext.getString(R.string.device_manager_type_vms));
            holder.viewTipOfflineTimeText.setVisibility(View.GONE);
        } else if (-1 == deviceInMemory.getByDVRType()) {
            holder.viewTypeIcon.setImageResource(R.drawable.icon_unkown_device);
            holder.viewTipText.setText(mContext.getString(R.string.device_manager_type_unknow));

			if (deviceInMemory.getLot() != null && !"".equals(deviceInMemory.getLot())) {
                holder.viewTipOfflineTimeText.setVisibility(View.VISIBLE);
				// getLot holds seconds as text; it is multiplied by 1000 for DateTimeUtil.ts2str,
				// and Long.valueOf throws NumberFormatException if the text is not a number.
				String lotDateStr = DateTimeUtil.ts2str(Long.valueOf(deviceInMemory.getLot()) * 1000l);
				holder.viewTipOfflineTimeText.setText(mContext.getString(R.string.device_manager_offline_since) + ": " + lotDateStr);
            } else {
                holder.viewTipOfflineTimeText.setVisibility(View.GONE);
            }
        }

		// Cleared because a recycled offline or doorbell row may still show the offline text or
		// the doorbell help.
		holder.viewTipOfflineText.setVisibility(View.GONE);
		holder.doorbellOfflineHelp.setVisibility(View.GONE);
        holder.viewWifi.setVisibility(View.GONE);
	}


	/**
	 * 分享来的设备显示分享剩余时间提示
	 */
	private void setShareEndView(DeviceInfoBean deviceInMemory, ViewHolder holder) {
		if (deviceInMemory.isShare()) {
			if (BaseApplication.mCurrentSetting.isNeedShare) {
				if (deviceInMemory.getShareEndTime() > 0) {
					long currentTime = System.currentTimeMillis() / 1000l;
					long sub = deviceInMemory.getShareEndTime() - currentTime;
					if (sub <= 0) { //已过期不显示
						holder.viewShareEndTip.setVisibility(View.GONE);
					} else if (sub > oneDayBySecond * 3) {//分享时间大于3天就不显示tip了
						holder.viewShareEndTip.setVisibility(View.GONE);
					} else {
						holder.viewShareEndTip.setVisibility(View.VISIBLE);

						int tipDay = (int) (sub / oneDayBySecond);
						//至少1天时按天显示分享结束文字提示
						if (tipDay >= 1) {
							holder.viewShareEndTip.setText(String.format(mContext.getResources().getString(R.string.share_end_tip_day), tipDay));
						} else {
							int tipHour = (int) (sub / oneHourBySecond);
							if (tipHour >= 1) {
								holder.viewShareEndTip.setText(String.format(mContext.getResources().getString(R.string.share_end_tip_hour), tipHour));
							} else {
								holder.viewShareEndTip.setText(mContext.getResources().getString(R.string.share_end_tip_soon));
							}
						}
					}
				} else {
					holder.viewShareEndTip.setVisibility(View.GONE);
				}
			} else {
				holder.viewShareEndTip.setVisibility(View.GONE);
			}
		} else {
			holder.viewShareEndTip.setVisibility(View.GONE);
		}
	}



	/**
	 * For single-picture devices: with the phone online and os equal to "true", the tile is clear
	 * and gets its online icon; otherwise it goes through setViewForDeviceOffline. For a shared
	 * device whose share limit has a nonzero getCh(), the first channel's enStatus decides, with 1
	 * drawn as online.
	 */
	private void checkOnlineStatusForIPC(DeviceInfoBean deviceInMemory, ViewHolder holder) {
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

		if (ni != null && ni.isAvailable()) {
			//判断OS
			if (deviceInMemory.getOs() != null && deviceInMemory.getOs().equals("true")) {
				if (deviceInMemory.isShare()) {
					if (deviceInMemory.isShareFromEZView()) {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_share);
						holder.viewMask.setVisibility(View.GONE);
						holder.viewTip.setVisibility(View.GONE);
					} else {
						//先判断share_limit
						if (deviceInMemory.getShareLimitBean() != null && deviceInMemory.getShareLimitBean().getCh() != 0) {
							List<ChannelInfoBean> channelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInMemory.getDeviceID());

							if (channelList.size() > 0) {
								if (channelList.get(0).getVideoChlDetailInfoBean().getEnStatus() == 1) {
									holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_share);
									holder.viewMask.setVisibility(View.GONE);
									holder.viewTip.setVisibility(View.GONE);
								} else {
									holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_share_offline);
									setViewForDeviceOffline(holder, false, deviceInMemory);
								}
							} else {
								holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_share_offline);
								setViewForDeviceOffline(holder, false, deviceInMemory);
							}
						} else {
							holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_share);
							holder.viewMask.setVisibility(View.GONE);
							holder.viewTip.setVisibility(View.GONE);
						}
					}
				} else {
					if (deviceInMemory.isQuickDevice()) {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_fast);
					} else {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc);
					}

					holder.viewMask.setVisibility(View.GONE);
					holder.viewTip.setVisibility(View.GONE);

                    //云升级有新版本显示小圆点
					if (!deviceInMemory.isQuickDevice() && deviceInMemory.getmLoginStatus() == 1 && CloudUpgradeManager.getInstance().isDeviceAndChannelsHasNewVersion(deviceInMemory) && BaseApplication.mCurrentSetting.isNeedCloudUpdate) {
						if (holder.viewMoreSetting.getVisibility() == View.VISIBLE) {
							holder.viewSignal.setVisibility(View.VISIBLE);
						}
					}
				}

                //显示wifi信号图标
				showWifiStatus(deviceInMemory, holder);
			} else {
				//受share_limit限制的分享设备不显示离线时间
				if (deviceInMemory.isShare() && (!deviceInMemory.isShareFromEZView()) && (deviceInMemory.getShareLimitBean() != null) && deviceInMemory.getShareLimitBean().getCh() != 0) {
					setViewForDeviceOffline(holder, false, deviceInMemory);
				} else {
					setViewForDeviceOffline(holder, true, deviceInMemory);
				}
			}
		} else {
			// No phone network means the device's state can't be known, so the offline look is
			// used without a last-online time.
			setViewForDeviceOffline(holder, false, deviceInMemory);
		}
	}

	// 设备不在线，更新界面
	private void setViewForDeviceOffline(ViewHolder holder, boolean onlineTime, DeviceInfoBean deviceInfoBean) {
		holder.viewMask.setVisibility(View.VISIBLE);
		holder.viewTip.setVisibility(View.VISIBLE);
		holder.viewIconTip.setVisibility(View.GONE);
		holder.viewTipText.setVisibility(View.GONE);
		holder.viewTipOfflineText.setVisibility(View.VISIBLE);
		if (onlineTime) {
			if (deviceInfoBean.getLot() != null && !"".equals(deviceInfoBean.getLot())) {
				holder.viewTipOfflineTimeText.setVisibility(View.VISIBLE);
				String lotDateStr = DateTimeUtil.ts2str(Long.valueOf(deviceInfoBean.getLot()) * 1000l);
				holder.viewTipOfflineTimeText.setText(mContext.getString(R.string.device_manager_offline_since) + ": " + lotDateStr);
			} else {
				holder.viewTipOfflineTimeText.setVisibility(View.GONE);
			}
		} else {
			holder.viewTipOfflineTimeText.setVisibility(View.GONE);
		}

		holder.doorbellOfflineHelp.setVisibility(View.GONE);

		holder.viewWifi.setVisibility(View.GONE);
		
        // Types other than 0, 1 and 2 leave the type icon as it was.
        switch (deviceInfoBean.getByDVRType()) {
			case 0:  //设备
				if (deviceInfoBean.isShare()) {
					holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_share_offline);
				} else {
					if (deviceInfoBean.isQuickDevice()) {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_fast_offline);
					} else {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_ipc_offline);
					}
				}
				break;
			case 1://NVR
				if (deviceInfoBean.isShare()) {
					holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr_share_offline);
				} else {
					if (deviceInfoBean.isQuickDevice()) {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr_fast_offline);
					} else {
						holder.viewTypeIcon.setImageResource(R.drawable.icon_nvr_offline);
					}
				}

				break;
			case 2:// VMS

				holder.viewTypeIcon.setImageResource(R.drawable.icon_vms_share_offline);
				break;
		}
		
	}

	/**
	 * The motion mark follows a stored flag keyed by "motionDetectionjpushvip" plus the device ID;
	 * it defaults to false, which hides the mark.
	 */
	private void checkMotionDetection(DeviceInfoBean deviceInMemory,ViewHolder holder){
		//检测字段
		boolean motionLab = SharedXmlUtil.getInstance(mContext).read("motionDetectionjpushvip" + deviceInMemory.getDeviceID(), false);
		if (motionLab) {
			holder.iconDetection.setVisibility(View.VISIBLE);
		} else {
			holder.iconDetection.setVisibility(View.GONE);
		}
	}


	//显示无线的信号强度
	private void showWifiStatus(DeviceInfoBean deviceInfoBean, ViewHolder holder) {
		// An empty getWn hides the icon. Otherwise getWi picks a bar image: 0 gives wifi_0, 1–25
		// wifi_1, 26–50 wifi_2, 51–75 wifi_3, 76–99 wifi_4 and 100 wifi_5, so 60 shows wifi_3. A
		// value outside 0–100 leaves the previous image on a visible icon.
		if (deviceInfoBean == null || StringUtil.isEmpty(deviceInfoBean.getWn())) {
			holder.viewWifi.setVisibility(View.GONE);
			return;
		}

		holder.viewWifi.setVisibility(View.VISIBLE);
		if (deviceInfoBean.getWi() == 0) {
			holder.viewWifi.setImageResource(R.drawable.wifi_0);
		} else if (deviceInfoBean.getWi() > 0 && deviceInfoBean.getWi() <= 25) {
			holder.viewWifi.setImageResource(R.drawable.wifi_1);
		} else if (deviceInfoBean.getWi() > 25 && deviceInfoBean.getWi() <= 50) {
			holder.viewWifi.setImageResource(R.drawable.wifi_2);
		} else if (deviceInfoBean.getWi() > 50 && deviceInfoBean.getWi() <= 75) {
			holder.viewWifi.setImageResource(R.drawable.wifi_3);
		} else if (deviceInfoBean.getWi() > 75 && deviceInfoBean.getWi() < 100) {
			holder.viewWifi.setImageResource(R.drawable.wifi_4);
		} else if (deviceInfoBean.getWi() == 100) {
			holder.viewWifi.setImageResource(R.drawable.wifi_5);
		}

	}

	/**
	 * isConnection is true when the caller found no phone network, and it is inverted into
	 * onlineTime, so the last-online time shows only when the phone is online but the device is
	 * not. The doorbell icons set at the end override the IPC offline icon chosen by
	 * setViewForDeviceOffline.
	 */
	private void doorbellOffline(DeviceInfoBean deviceInMemory, ViewHolder holder, boolean isConnection) {
		holder.viewChannel.setVisibility(View.VISIBLE);
		holder.viewDoorbellList.setVisibility(View.GONE);
		holder.viewDoorbellNoEvent.setVisibility(View.GONE);

		setViewForDeviceOffline(holder, !isConnection, deviceInMemory);

		String thumbnailPath = "";
		PicassoUtil.getInstance().showLocalResourceRadius(holder.iconChannel, R.drawable.bg_channel_placeholder);

		//门铃离线帮助显示
		final DeviceInfoBean deviceInfoBean = deviceInMemory;

		// The help entry opens DoorbellHelpActivity for this device ID; setViewForDeviceOffline
		// hides it on other rows, so only offline doorbells show it.
		holder.doorbellOfflineHelp.setVisibility(View.VISIBLE);
		holder.doorbellOfflineHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("deviceID", deviceInfoBean.getDeviceID());
				intent.setClass(mContext, InnerUtil.parse(DoorbellHelpActivity.class));
				mContext.startActivity(intent);
			}
		});

		List<ChannelInfoBean> channelList = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceInMemory.getDeviceID());
		if (channelList.size() > 0) {
			ChannelInfoBean channelInfoBean = channelList.get(0);
			thumbnailPath = SDCardUtil.getInternalThumbnailPath(deviceInMemory.getDeviceID()) + File.separator
					+ channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() + ".jpg";
		}
		if (new File(thumbnailPath).exists()) {
			PicassoUtil.getInstance().showChannelThumbnailRadius(holder.iconChannel, thumbnailPath);
		} else {
			PicassoUtil.getInstance().showLocalResourceRadius(holder.iconChannel, R.drawable.bg_channel_placeholder);
		}

		// A doorbell shared to this user hides the share mark. An owned one shows it when sharing
		// is enabled in settings and the device is shared to others.
		if (deviceInMemory.isShare()) {
			holder.viewTypeIcon.setImageResource(R.drawable.icon_doorbell_share_offline);
			holder.iconShare.setVisibility(View.GONE);
		} else {
			holder.viewTypeIcon.setImageResource(R.drawable.icon_doorbell_offline);

		//判断是否分享给他人
		if (BaseApplication.mCurrentSetting.isNeedShare) {
			if(SharedRecordManager.getInstance().isDeviceShareToOthers(deviceInMemory)) {
				holder.iconShare.setVisibility(View.VISIBLE);
			} else {
				holder.iconShare.setVisibility(View.GONE);
			}
		} else {
			holder.iconShare.setVisibility(View.GONE);
		}

		}

		checkMotionDetection(deviceInMemory,holder);
	}

    /**
     * Sets the image view's width and height to the same value, converted from dp to pixels.
     */
    private void adjustImageView(ImageView imageView, int width) {
        int value = ScreenUtil.dip2px(mContext, width);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = value;
        params.height = value;
        imageView.setLayoutParams(params);
    }

    /**
     * Created once per inflated row and stored as its tag. It keeps child view references, the
     * position of the latest bind, the last device ID shown, and child adapters that are reused
     * while the row is recycled.
     */
    static class ViewHolder {

        int position;
        /**
         * Null before the first device bind and "0" after the tip row; read only by the doorbell
         * check that decides whether to attach the strip's adapter again.
         */
        String lastDeviceID;

        RelativeLayout viewTittle;
        LinearLayout viewDevicePart;

        TextView viewDeviceName;
        TextView viewShareEndTip;
        ImageView viewTypeIcon;
        ImageButton viewMoreSetting;
		ImageView viewSignal;
        ImageView viewWifi;

        RelativeLayout viewExpand;
        ImageView viewArrowIcon;

        RelativeLayout viewChannelContainer;
        ChannelShowView_ viewChannel;
		GridView viewChannelGrid;
		HorizontalListView viewDoorbellList;
		TextView viewDoorbellNoEvent;

        RelativeLayout viewBottomTips;
        FrameLayout viewLoginTip;
        LinearLayout viewAddTip;
        Button viewAddButton;
        Button viewLoginButton;
		Button viewQuickAddButton;
        ImageView iconShare;
        ImageView iconDetection;
        ImageView iconChannel;

        View viewMask;
        RelativeLayout viewTip;
        ImageView viewIconTip;
        TextView viewTipText;
        TextView viewTipOfflineText;
        TextView viewTipOfflineTimeText;
		RelativeLayout doorbellOfflineHelp;

		/**
		 * Both child adapters are created the first time this row needs them; later binds refill
		 * them through initData.
		 */
		ChannelGridAdapter channelGridAdapter;
		DoorbellListAdapter doorbellListAdapter;
    }
}
