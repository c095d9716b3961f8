/*
 * Declares the cloud HTTP requests the app can make, with one method per operation and a request
 * bean or plain strings as input. Every method returns void, so no caller gets a result from the
 * call itself. Only cancelEquipmentBind and cancelEquipmentShared also take an HttpHandler from
 * the caller. cancelEquipmentShared and modifyShareEquipmentName also take an sIsAppAbove2_3_0
 * flag, so a caller must choose that flag for each call. Because the interface extends AppConstant
 * and EventConstant, any implementing class can use those constants without naming their
 * interfaces.
 */
package lanvitia.model.httpdata;

import lanvitia.model.bean.cloud.BindEquipmentBean;
import lanvitia.model.bean.cloud.CancelEquipmentBindBean;
import lanvitia.model.bean.cloud.CancelSharedEquipmentBean;
import lanvitia.model.bean.cloud.CheckVerificationCodeBean;
import lanvitia.model.bean.cloud.ConfirmQRCodePassWordBean;
import lanvitia.model.bean.cloud.CreateQRCodeBean;
import lanvitia.model.bean.cloud.DeleteQRCodeBean;
import lanvitia.model.bean.cloud.ModifyDeviceNameBean;
import lanvitia.model.bean.cloud.ModifyPasswordBean;
import lanvitia.model.bean.cloud.ModifySharedEquipmentNameBean;
import lanvitia.model.bean.cloud.NetWorkTest;
import lanvitia.model.bean.cloud.RegisteredBean;
import lanvitia.model.bean.cloud.ResetPasswordBean;
import lanvitia.model.bean.cloud.SharedDeviceBean;
import lanvitia.model.bean.cloud.TempPasswordRequestBean;
import lanvitia.model.bean.cloud.VerificationCodeBean;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.handler.HttpHandler;

/**
 * 云端 HTTP 数据接口
 */
public interface HttpDataInterface extends AppConstant, EventConstant {

    /**
     * 获取APP码流参数等信息
     * 
     * @param noUpdate
     *            控制码流参数是否更新
     */
    public void requestAdvertise(boolean noUpdate);

    /**
     * 获取所有设备列表
     * 
     */
    public void getDeviceInfo();

    /**
     * 手机APP查询公告
     * 
     */
    public void getEZCloudNotice();

    /**
     * 修改设备的名称
     * 
     */
    public void modifyDeviceName(ModifyDeviceNameBean modifyDeviceNameBean);

    /**
     * 注册
     * 
     * @param registeredBean
     */
    public void userRegister(RegisteredBean registeredBean);

    /**
     * APP端提交获取验证码请求
     * 
     * @param verifyCodeGetBean
     */
    public void getVetificationCod(VerificationCodeBean verifyCodeGetBean);

    /**
     * APP提交验证码校验请求
     * 
     * @param checkVerificationCodeBean
     */
    public void checkVetificationCod(CheckVerificationCodeBean checkVerificationCodeBean);

    /**
     * 重置密码
     * 
     * @param resetPasswordBean
     */
    public void resetPassWord(ResetPasswordBean resetPasswordBean);

    /**
     * 修改密码
     * 
     * @param modifyPasswordBean
     */
    public void modifyPassWord(ModifyPasswordBean modifyPasswordBean);

    /**
     * 绑定设备完整接口
     * 
     * @param bindEquipmentBean
     */
    public void bindEquipment(BindEquipmentBean bindEquipmentBean);

    /**
     * 取消设备绑定接口
     * 
     */
    public void cancelEquipmentBind(final CancelEquipmentBindBean cancelEquipmentBindBean, final HttpHandler httpHandler);

    /**
     * 查询单个设备信息的完整接口
     * 
     * @param deviceLogo
     *            序列号
     */
    public void getSingleDeviceInfo(String deviceLogo);

    /**
     * 查询单个设备信息（一键配置）
     * 
     * @param deviceLogo
     *            序列号
     */
    public void getSingleDeviceInfoOneKey(String deviceLogo);

    /**
     * 手机APP分享设备完整接口
     * 
     */
    public void shareEquipment(SharedDeviceBean sharedDeviceBean);

    /**
     * 取消分享设备
     * 
     * @param sIsAppAbove2_3_0
     *            是否是app版本大于2.3.0
     * 
     */
    public void cancelEquipmentShared(final CancelSharedEquipmentBean bean, final HttpHandler httpHandler, boolean sIsAppAbove2_3_0);

    /**
     * 检查版本更新
     * 
     */
    public void checkUpdateVersion();

    /**
     * 创建设备临时二维码分享
     * 
     */
    public void createQRCode(CreateQRCodeBean createQRCodeBean);

    /**
     * Uses the same DeleteQRCodeBean type as deleteMultiplyQRCode, so the bean type alone does not
     * tell the two requests apart. The caller picks which request is made by choosing which method
     * to call.
     */
    public void deleteSingleQRCode(DeleteQRCodeBean deleteQRCodeBean);

    /**
     * Takes the same DeleteQRCodeBean as deleteSingleQRCode, so any change to that bean's fields
     * reaches both delete requests at once.
     */
    public void deleteMultiplyQRCode(DeleteQRCodeBean deleteQRCodeBean);

    /**
     * Takes its own ConfirmQRCodePassWordBean and not the create or delete beans. Its inputs can
     * therefore change without touching the other QR code methods.
     */
    public void confirmQRCode(ConfirmQRCodePassWordBean confirmQRCodePassWordBean);

    /**
     * 获取网络服务品质
     * 
     */
    public void netWorkTest(String address, NetWorkTest msg);

    /**
     * 获取实时分享记录
     * 
     * 
     */
    public void getSharedRecord();

    /**
     * 根据服务器地址获取单个设备信息（智能设备快速向导）
     * 
     */

    public void getSingleDeviceInfoByServerAddress(String serverAddress, String serverPort, String deviceLogo);

    /**
     * 应用定制配置信息获取
     *
     */

    public void getAppCfg();

    /**
     * 根据开发者授权码获取设备的临时验证码
     * @param request
     */
    public void findDeviceTempPassword(TempPasswordRequestBean request);

    /**修改设备共享分享名称
     * @param modifyDeviceNameBean 参数
     * @param sIsAppAbove2_3_0 是否是2.3.0以上的版本
     */
    void modifyShareEquipmentName(ModifySharedEquipmentNameBean modifyDeviceNameBean, boolean sIsAppAbove2_3_0);

}
