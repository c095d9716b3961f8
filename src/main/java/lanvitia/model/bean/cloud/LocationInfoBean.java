package lanvitia.model.bean.cloud;

/**
 * The answer of the IP location service: status, country, its code, city and the queried ip.
 */
public class LocationInfoBean {
    public String status;
    public String country;
    public String countryCode;
    public String city;
    public String query;
}
