/*
 * Holds one LAPI answer with its payload left untyped as Object. A caller must cast or convert
 * Data to the bean it expects before reading it.
 */
package lanvitia.model.bean.lapi;

/**
 * The body of a device's LAPI answer: {ResponseURL, ResponseCode, StatusCode, StatusString, Data}.
 */
public class Response {
    private String ResponseURL;
    private int ResponseCode;
    private int StatusCode;
    private String StatusString;
    private Object Data;

    /**
     * ResponseCode is not among the arguments, so an object built through this constructor reports
     * 0 for it.
     */
    public Response(Object data, String responseURL, int statusCode, String statusString) {
        this.Data = data;
        this.ResponseURL = responseURL;
        this.StatusCode = statusCode;
        this.StatusString = statusString;
    }

    public String getResponseURL() {
        return ResponseURL;
    }

    public int getResponseCode() {
        return ResponseCode;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public String getStatusString() {
        return StatusString;
    }

    public Object getData() {
        return Data;
    }
}
