/*
 * Holds the single Response object of a device answer, set in the constructor and only read
 * afterwards.
 */
package lanvitia.model.bean.lapi;

/**
 * A device's LAPI answer: {"Response": {...}}.
 */
public class LAPIResponse {
    private Response Response;

    public LAPIResponse(Response response) {
        this.Response = response;
    }

    public Response getResponse() {
        return Response;
    }
}
