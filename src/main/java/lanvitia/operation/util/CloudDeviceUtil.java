/*
 * Builds request beans for cloud device actions and hands each one to the HttpDataModel singleton:
 * cancelling a share, cancelling a binding, renaming an owned or shared device, and sharing a
 * device. Every method first reads the stored user name and MD5 password through StringUtil and
 * copies them into its bean. The class keeps no state, so its methods can be called in any order.
 * The share-related calls pick both the request type and the boolean passed to HttpDataModel by
 * whether the share came from EZView.
 */
package lanvitia.operation.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.cloud.CancelEquipmentBindBean;
import lanvitia.model.bean.cloud.CancelSharedEquipmentBean;
import lanvitia.model.bean.cloud.ModifyDeviceNameBean;
import lanvitia.model.bean.cloud.ModifySharedEquipmentNameBean;
import lanvitia.model.bean.cloud.ShareLimitBean;
import lanvitia.model.bean.cloud.ShareRecordDetailBean;
import lanvitia.model.bean.cloud.SharedDeviceBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.handler.HttpHandler;

public class CloudDeviceUtil implements AppConstant {

	/**
	 * 取消共享，EZView来源与其他来源使用不同的请求类型
	 */
	public static void cancelEquipmentShared(Context context,
			ShareRecordDetailBean srb, HttpHandler httpHandler) {
		// Credentials are read from the context on each call, so a request carries whatever
		// account is stored at that moment.
		String user = StringUtil.getUserName(context);
		String passWordAfterMD5 = StringUtil.getPassWordAfterMD5(context);
		CancelSharedEquipmentBean cseb = new CancelSharedEquipmentBean();
		cseb.setN(srb.getN());
		// Of is "true" here, while the DeviceInfoBean overload sets it to "false" and sends an
		// empty St.
		cseb.setOf("true");
		cseb.setP(passWordAfterMD5);
		cseb.setU(user);
		cseb.setSt(srb.getStu());
		// EZView records send "ShareCancel" with no Ch and the flag true. All other records send
		// "ShareCancelV2" with Ch copied from the record and the flag false. The caller's handler
		// is passed through unchanged.
		if (srb.isFromEZView()) {
			cseb.setT("ShareCancel");
			HttpDataModel.getInstance(context).cancelEquipmentShared(cseb,
					httpHandler, true);
		} else {
			cseb.setT("ShareCancelV2");
			cseb.setCh(srb.getCh());
			HttpDataModel.getInstance(context).cancelEquipmentShared(cseb,
					httpHandler, false);
		}
	}

	/**
	 * 取消共享，EZView来源与其他来源使用不同的请求类型
	 */
	public static void cancelEquipmentShared(Context context,
			DeviceInfoBean info) {
		String user = StringUtil.getUserName(context);
		String passWordAfterMD5 = StringUtil.getPassWordAfterMD5(context);
		CancelSharedEquipmentBean cseb = new CancelSharedEquipmentBean();
		cseb.setT("ShareCancelV2");
		cseb.setN(info.getN());
		cseb.setOf("false");
		cseb.setP(passWordAfterMD5);
		cseb.setU(user);
		cseb.setSt("");
		// Here the handler is built inside the method and tagged with the cancel-shared event and
		// info.getDeviceID(). The non-EZView branch reads Ch from getShareLimitBean(), which must
		// not be null.
		if (info.isShareFromEZView()) {
			cseb.setT("ShareCancel");
			HttpDataModel.getInstance(context)
					.cancelEquipmentShared(
							cseb,
							new HttpHandler(
									EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED,
									String.class, info.getDeviceID()), true);
		} else {
			cseb.setT("ShareCancelV2");
			cseb.setCh(info.getShareLimitBean().getCh());
			HttpDataModel.getInstance(context)
					.cancelEquipmentShared(
							cseb,
							new HttpHandler(
									EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED,
									String.class, info.getDeviceID()), false);
		}

	}

	public static void cancelEquipmentBind(Context context, DeviceInfoBean info) {
		String user = StringUtil.getUserName(context);
		String passWordAfterMD5 = StringUtil.getPassWordAfterMD5(context);
		CancelEquipmentBindBean cancel = new CancelEquipmentBindBean();
		// Unbinding reuses the "Register" type with Cf "false" and an empty N2, and the device is
		// identified by info.getSn().
		cancel.setT("Register");
		cancel.setCf("false");
		cancel.setN2("");
		cancel.setSn(info.getSn());
		cancel.setU(user);
		cancel.setP(passWordAfterMD5);
		HttpDataModel.getInstance(context).cancelEquipmentBind(cancel,
				new HttpHandler(EventConstant.APIEVENT_CANAEL_EQUIPMENT_BIND,
						String.class, info.getDeviceID()));
	}

	public static void modifyDeviceName(Context context, DeviceInfoBean info,
			String newName) {
		String user = StringUtil.getUserName(context);
		String passWordAfterMD5 = StringUtil.getPassWordAfterMD5(context);
		ModifyDeviceNameBean modify = new ModifyDeviceNameBean();
		modify.setCf("false");
		modify.setN(info.getN());
		modify.setN2(newName);
		modify.setP(passWordAfterMD5);
		modify.setSn(info.getSn());
		modify.setT("Register");
		modify.setU(user);
		// Unlike the cancel calls, this call passes no HttpHandler.
		HttpDataModel.getInstance(context).modifyDeviceName(modify);
	}

	public static void modifySharedEquiomentName(Context context,
			DeviceInfoBean info, String newName) {
		String user = StringUtil.getUserName(context);
		String passWordAfterMD5 = StringUtil.getPassWordAfterMD5(context);
		ModifySharedEquipmentNameBean msen = new ModifySharedEquipmentNameBean();
		msen.setOn(info.getN());
		msen.setNn2(newName);
		msen.setP(passWordAfterMD5);
		msen.setU(user);
		// Same EZView split as cancelling a share: EZView sends "ShareModify" with the flag true.
		// Everything else sends "ShareModifyV2" with Ch from getShareLimitBean() and the flag
		// false.
		if (info.isShareFromEZView()) {
			msen.setT("ShareModify");
			HttpDataModel.getInstance(context).modifyShareEquipmentName(msen,
					true);
		} else {
			msen.setT("ShareModifyV2");
			msen.setCh(info.getShareLimitBean().getCh());
			HttpDataModel.getInstance(context).modifyShareEquipmentName(msen,
					false);
		}
	}

	public static void shareEquipment(Context context, DeviceInfoBean info,
			String st, ShareLimitBean slb) {
		String user = StringUtil.getUserName(context);
		String passWordAfterMD5 = StringUtil.getPassWordAfterMD5(context);
		// The single limit bean is wrapped in a one-element list because setSc takes a List.
		// Sharing always uses "ShareSetV2", with no EZView branch and no handler.
		List<ShareLimitBean> sc = new ArrayList<ShareLimitBean>();
		sc.add(slb);
		SharedDeviceBean shareBean = new SharedDeviceBean();
		shareBean.setT("ShareSetV2");
		shareBean.setN(info.getN());
		shareBean.setSt(st);
		shareBean.setSc(sc);
		shareBean.setU(user);
		shareBean.setP(passWordAfterMD5);
		HttpDataModel.getInstance(context).shareEquipment(shareBean);
	}
}
