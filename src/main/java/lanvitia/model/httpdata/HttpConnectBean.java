package lanvitia.model.httpdata;

/**
 * Result of a PUT run on its own thread, polled by the thread that waits for it.
 */
public class HttpConnectBean {
    private volatile String httpResult;
    private volatile boolean httpFinish;

    public String getHttpResult() {
        return httpResult;
    }

    public void setHttpResult(String httpResult) {
        this.httpResult = httpResult;
    }

    public boolean isHttpFinish() {
        return httpFinish;
    }

    public void setHttpFinish(boolean httpFinish) {
        this.httpFinish = httpFinish;
    }
}
