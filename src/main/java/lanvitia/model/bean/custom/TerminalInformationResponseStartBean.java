package lanvitia.model.bean.custom;

import com.google.gson.JsonObject;

/**
 * The cloud's answer to terminalInformationSet: {"lim":{...}}.
 */
public class TerminalInformationResponseStartBean {
    public JsonObject lim;
}
