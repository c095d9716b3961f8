package lanvitia.playgrid.view.Interface;

/**
 * State of one play window: the stream shows (its handle), or failed, and the result of a PTZ
 * command sent through it.
 */
public interface OnPlayViewStateChangeListener {

    void onPlayOk(long ulStreamHandle);

    void onPlayFail(int sdkType, int errCode);

    void onYunTaiOperateOk();

    void onYunTaiOperateFail(int errCode);
}
