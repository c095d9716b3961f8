package lanvitia.operation.listener;

import lanvitia.model.bean.custom.CountryBean;

/**
 * Told which country the user tapped in the country code picker list.
 */
public interface CountryCodePickerListener {

    void getSelectedCountry(CountryBean country);
}
