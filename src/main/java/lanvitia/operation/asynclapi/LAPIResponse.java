package lanvitia.operation.asynclapi;

/**
 * The LAPI answer under the name the asynclapi callers use; the same shape as
 * lanvitia.model.bean.lapi.LAPIResponse.
 */
public class LAPIResponse extends lanvitia.model.bean.lapi.LAPIResponse {
    public LAPIResponse(lanvitia.model.bean.lapi.Response response) {
        super(response);
    }
}
