/*
 * Starts every API reply as a failure (result -1, null data and the localized server-data-error
 * text) until the public fields are overwritten.
 */
package lanvitia.model.bean.cloud;

import com.uniarch.mobile.phone.R;

import java.io.Serializable;

import lanvitia.application.CustomApplication;

public class HttpResponseBean implements Serializable {
    private static final long serialVersionUID = -8161638713433845602L;
    public Object data = null;
    /**
     * Evaluated on each construction, so CustomApplication.getInstance() must already return the
     * running application.
     */
    public String description = CustomApplication.getInstance().getString(R.string.api_server_data_error);
    public int result = -1;
}
