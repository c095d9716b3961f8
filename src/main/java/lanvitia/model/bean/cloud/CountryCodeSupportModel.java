/*
 * Pairs a support flag with a country code. The flag is fixed at construction, while the code can
 * be replaced later through setCountryCode.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * WebAPI answer of VerificationCode/country: whether the cloud serves the country.
 */
public class CountryCodeSupportModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean supportFlag;
    private String countryCode;

    /**
     * No no-argument constructor is declared, so every instance must be given both values here.
     */
    public CountryCodeSupportModel(boolean supportFlag, String countryCode) {
        this.supportFlag = supportFlag;
        this.countryCode = countryCode;
    }

    public boolean isSupportFlag() {
        return supportFlag;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
