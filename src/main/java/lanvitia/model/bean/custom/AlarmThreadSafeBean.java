package lanvitia.model.bean.custom;

/**
 * 云告警请求结果，请求线程写入，等待线程轮询读取
 */
public class AlarmThreadSafeBean {
    /**
     * Volatile so the polling thread sees the writer's result; httpResult is written before
     * isFinish, so a true isFinish means the result is visible too.
     */
    public volatile String httpResult;
    public volatile boolean isFinish = false;
}
