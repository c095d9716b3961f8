/*
 * A checked exception carrying either a message or a wrapped cause from a failed HTTP request.
 */
package lanvitia.operation.util.http;

/**
 * 网络请求异常, handed to AbHttpResponseListener.onFailure.
 */
public class AbAppException extends Exception {
    private static final long serialVersionUID = 1L;

    public AbAppException(String message) {
        super(message);
    }

    public AbAppException(Throwable cause) {
        super(cause);
    }
}
