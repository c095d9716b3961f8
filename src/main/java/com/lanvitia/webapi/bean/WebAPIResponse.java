/*
 * Carries the outcome of one web API call: the URL that answered, an integer result code, a text
 * description and an untyped payload. It has plain getters and setters and a one-line toString for
 * logging.
 */
package com.lanvitia.webapi.bean;

public class WebAPIResponse {
    /**
     * Typed as Object, so callers must cast it back to whatever type was put there.
     */
    public Object Data;
    public String Description;
    public int Result;
    public String ResponseURL;

    public WebAPIResponse(String responseURL, int result, String description, Object data) {
        // These empty-string defaults are overwritten by the next lines, so a null argument still
        // leaves the field null.
        this.ResponseURL = "";
        this.Description = "";
        this.ResponseURL = responseURL;
        this.Result = result;
        this.Description = description;
        this.Data = data;
    }

    public String getResponseURL() {
        return this.ResponseURL;
    }

    public void setResponseURL(String responseURL) {
        this.ResponseURL = responseURL;
    }

    public int getResult() {
        return this.Result;
    }

    public void setResult(int result) {
        this.Result = result;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public Object getData() {
        return this.Data;
    }

    public void setData(Object data) {
        this.Data = data;
    }

    @Override
    public String toString() {
        return "WebAPIResponse{ResponseURL='" + this.ResponseURL + "', Result=" + this.Result + ", Description='" + this.Description + "', Data=" + this.Data + '}';
    }
}
