package lanvitia.operation.util.http;

/**
 * Listener that receives the response body as text.
 */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

    public void onSuccess(int statusCode, String content) {
    }
}
