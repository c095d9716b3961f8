package lanvitia.model;

import android.content.Context;

import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.http.AbRequestParams;

/**
 * Base of the cloud data models.
 */
public class BaseModel {

    /**
     * The parameters every V1 GET carries: the logged-in account's user name and MD5 password, by
     * which the cloud finds the account.
     */
    public AbRequestParams getPublicParams(Context context) {
        AbRequestParams params = new AbRequestParams();
        params.put("u", StringUtil.getUserName(context));
        params.put("p", StringUtil.getPassWordAfterMD5(context));
        return params;
    }
}
