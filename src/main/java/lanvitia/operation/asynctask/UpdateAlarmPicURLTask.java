/*
 * Refreshes the download URLs of a cloud alarm's media entries in the background and saves the
 * updated list. The constructor looks up the device by the alarm's device ID. doInBackground
 * fetches fresh URL info for each media ID and copies the URL and expiry onto that entry. It then
 * serialises the whole list to JSON, sets it on the alarm bean and writes it to the local database
 * under the cloud alarm ID. On success, onPostExecute posts a picture-URL-update event.
 */
package lanvitia.operation.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import io.dcloud.feature.audio.recorder.RecorderUtil;

import java.util.List;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.AlarmEventBean;
import lanvitia.model.bean.cloud.HttpResponseBean;
import lanvitia.model.bean.custom.AlarmThreadSafeBean;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;

public class UpdateAlarmPicURLTask extends AsyncTask <String, Void , Boolean>
{
    final Context context ;
    /**
     * The entries in this list are changed in place, so the caller's list objects see the new
     * URLs.
     */
    final List<AlarmEventBean.MediaListBean> mMediaList;
    final String mCloudAlarmID ;
    final AlarmInfoListBean mEvenListBean ;
    final DeviceInfoBean mDeviceInfoBean ;

    public UpdateAlarmPicURLTask(Context context , List<AlarmEventBean.MediaListBean> mediaList , String cloudAlarmID , AlarmInfoListBean evenListBean)   {
        this.context = context ;
        this.mMediaList = mediaList;
        this.mCloudAlarmID = cloudAlarmID;
        this.mEvenListBean = evenListBean;

        // The lookup runs on the thread that builds the task. A null device makes doInBackground
        // return false without changing anything.
        this.mDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mEvenListBean.getDeviceId());
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
                if(mDeviceInfoBean != null){
                    for (AlarmEventBean.MediaListBean mediaListBean : mMediaList) {
                        AlarmEventBean.MediaListBean tempMediaIfno =  getUpdateMediaURL(mediaListBean.getMediaID() , mDeviceInfoBean);
                        // The old URL and expiry are kept unless the reply has a non-null URL and
                        // a positive expiry. A failed or timed-out request yields an empty bean,
                        // which fails this check.
                        if(tempMediaIfno != null && tempMediaIfno.getURL() != null && tempMediaIfno.getExpire() > 0){
                            mediaListBean.setURL(tempMediaIfno.getURL());
                            mediaListBean.setExpire(tempMediaIfno.getExpire());
                        }
                    }
                    // The whole list is stored, including entries whose URLs were not refreshed.
                    String jsonList = new Gson().toJson(mMediaList);//内部有含存储图片/视频的信息 , 更新URL地址
                    mEvenListBean.setMediaList(jsonList);
                    LocalDataModel.getInstance().updateMediaList(jsonList , mCloudAlarmID);//重新保存数据库
                    return true ;
                }
        } catch (Exception e) {
          // Any exception gives false, so no event is posted.
          return false ;
        }
        return false ;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess)
    {
        // Runs on the main thread. The event is sent with a null payload, and only when the update
        // was saved.
        if(isSuccess){
            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.CLOUD_ALARM_PICTURE_URL_UPDATE , null));
        }
    }

    private AlarmEventBean.MediaListBean getUpdateMediaURL(String mediaID , DeviceInfoBean deviceInfoBean){
        AlarmEventBean.MediaListBean mediaListBean = new AlarmEventBean.MediaListBean();
        final AlarmThreadSafeBean alarmThreadSafeBean = new AlarmThreadSafeBean();
        // If the stored "versionType" is 1 (read with -1 as the default), the fixed SDK server is
        // used; otherwise the device's getKi value is used as host.
        final String serverAddress = SharedXmlUtil.getInstance(RecorderUtil.getContext()).read("versionType" ,-1) == 1 ?
                HttpUrlConstant.SDK_SERVER_URL_STRING : deviceInfoBean.getKi() ;
        final long startTime = System.currentTimeMillis() ;
        // The GET runs on its own thread while this thread spins on isFinish for up to 15000 ms,
        // blocking the task's worker for that time.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String gatURL = "http://" + serverAddress + "/LAPI/V1.0/CosMedia/" + mediaID + "/URLInfo";
                alarmThreadSafeBean.httpResult = LAPIAsyncTask.getInstance().cloudDoGet(gatURL);
                alarmThreadSafeBean.isFinish = true;
            }
        }.start() ;
        // 等待请求完成，最多15秒
        while (!alarmThreadSafeBean.isFinish && (System.currentTimeMillis() - startTime < 15000)){
        }
        // If httpResult is still null after the wait, the request is treated as timed out.
        try {
            Gson gson = new Gson() ;
            if(alarmThreadSafeBean.httpResult != null ){
                HttpResponseBean responseBean = gson.fromJson(alarmThreadSafeBean.httpResult ,HttpResponseBean.class) ;
                responseBean.description = ErrorCodeUtil.matchingErrorCode(CustomApplication.getInstance() , responseBean.result) ;
                if(responseBean.result!=0){//查询失败
                    LogUtil.i(true ,"Alarm cloud update Url get data failed");
                }else{
                    // The response data is turned back into JSON and parsed as a MediaListBean to
                    // get a typed object.
                    mediaListBean = gson.fromJson(gson.toJson(responseBean.data) ,AlarmEventBean.MediaListBean.class) ;
                    LogUtil.i(true ,"Alarm cloud update Url get data success") ;
                }
            }else{
                LogUtil.i(true ,"Alarm cloud update Url http timeout") ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a successful reply, the empty bean created at the start is returned.
        return mediaListBean ;
    }

}
