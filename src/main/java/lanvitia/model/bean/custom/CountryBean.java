/*
 * Builds the country list once, on first use, from a packed text table and serves it to the picker
 * as a fresh copy to filter and as a lookup by ISO code, while each instance offers search
 * matching and side-bar grouping. The parsed list is shared by every caller and kept unmodifiable.
 * Each CountryBean is immutable, since its three fields are final strings set only by the
 * constructor.
 */
package lanvitia.model.bean.custom;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A country of the country code picker: its ISO 3166 code (name code), its international phone
 * code and its English name. The master list is sorted by name; a country with several phone codes
 * (Dominican Republic, Puerto Rico) has one adjacent entry per code.
 */
public class CountryBean {

    /** "ISO code,phone code,English name" entries, separated by '|' */
    private static final String COUNTRIES = "AF,93,Afghanistan|AL,355,Albania|DZ,213,Algeria|AS,1684,American Samoa"
            + "|AD,376,Andorra|AO,244,Angola|AI,1264,Anguilla|AQ,672,Antarctica|AG,1268,Antigua and Barbuda"
            + "|AR,54,Argentina|AM,374,Armenia|AW,297,Aruba|AU,61,Australia|AT,43,Austria|AZ,994,Azerbaijan"
            + "|BS,1242,Bahamas|BH,973,Bahrain|BD,880,Bangladesh|BB,1246,Barbados|BY,375,Belarus|BE,32,Belgium"
            + "|BZ,501,Belize|BJ,229,Benin|BM,1441,Bermuda|BT,975,Bhutan|BO,591,Bolivia"
            + "|BA,387,Bosnia and Herzegovina|BW,267,Botswana|BR,55,Brazil|IO,246,British Indian Ocean Territory"
            + "|VG,1284,British Virgin Islands|BN,673,Brunei|BG,359,Bulgaria|BF,226,Burkina Faso|BI,257,Burundi"
            + "|KH,855,Cambodia|CM,237,Cameroon|CA,1,Canada|CV,238,Cape Verde|KY,1345,Cayman Islands"
            + "|CF,236,Central African Republic|TD,235,Chad|CL,56,Chile|CN,86,China|CX,61,Christmas Island"
            + "|CC,61,Cocos Islands|CO,57,Colombia|KM,269,Comoros|CK,682,Cook Islands|CR,506,Costa Rica"
            + "|HR,385,Croatia|CU,53,Cuba|CW,599,Curacao|CY,357,Cyprus|CZ,420,Czech Republic"
            + "|CD,243,Democratic Republic of the Congo|DK,45,Denmark|DJ,253,Djibouti|DM,1767,Dominica"
            + "|DO,1809,Dominican Republic|DO,1829,Dominican Republic|DO,1849,Dominican Republic"
            + "|TL,670,East Timor|EC,593,Ecuador|EG,20,Egypt|SV,503,El Salvador|GQ,240,Equatorial Guinea"
            + "|ER,291,Eritrea|EE,372,Estonia|ET,251,Ethiopia|FK,500,Falkland Islands|FO,298,Faroe Islands"
            + "|FJ,679,Fiji|FI,358,Finland|FR,33,France|GF,594,French Guiana|PF,689,French Polynesia|GA,241,Gabon"
            + "|GM,220,Gambia|GE,995,Georgia|DE,49,Germany|GH,233,Ghana|GI,350,Gibraltar|GR,30,Greece"
            + "|GL,299,Greenland|GD,1473,Grenada|GP,590,Guadeloupe|GU,1671,Guam|GT,502,Guatemala|GG,44,Guernsey"
            + "|GN,224,Guinea|GW,245,Guinea-Bissau|GY,592,Guyana|HT,509,Haiti|HN,504,Honduras|HK,852,Hong Kong"
            + "|HU,36,Hungary|IS,354,Iceland|IN,91,India|ID,62,Indonesia|IR,98,Iran|IQ,964,Iraq|IE,353,Ireland"
            + "|IM,44,Isle of Man|IL,972,Israel|IT,39,Italy|CI,225,Ivory Coast|JM,1876,Jamaica|JP,81,Japan"
            + "|JE,44,Jersey|JO,962,Jordan|KZ,7,Kazakhstan|KE,254,Kenya|KI,686,Kiribati|XK,383,Kosovo"
            + "|KW,965,Kuwait|KG,996,Kyrgyzstan|LA,856,Laos|LV,371,Latvia|LB,961,Lebanon|LS,266,Lesotho"
            + "|LR,231,Liberia|LY,218,Libya|LI,423,Liechtenstein|LT,370,Lithuania|LU,352,Luxembourg|MO,853,Macau"
            + "|MG,261,Madagascar|MW,265,Malawi|MY,60,Malaysia|MV,960,Maldives|ML,223,Mali|MT,356,Malta"
            + "|MH,692,Marshall Islands|MQ,596,Martinique|MR,222,Mauritania|MU,230,Mauritius|YT,262,Mayotte"
            + "|MX,52,Mexico|FM,691,Micronesia|MD,373,Moldova|MC,377,Monaco|MN,976,Mongolia|ME,382,Montenegro"
            + "|MS,1664,Montserrat|MA,212,Morocco|MZ,258,Mozambique|MM,95,Myanmar|NA,264,Namibia|NR,674,Nauru"
            + "|NP,977,Nepal|NL,31,Netherlands|NC,687,New Caledonia|NZ,64,New Zealand|NI,505,Nicaragua"
            + "|NE,227,Niger|NG,234,Nigeria|NU,683,Niue|KP,850,North Korea|MK,389,North Macedonia"
            + "|MP,1670,Northern Mariana Islands|NO,47,Norway|OM,968,Oman|PK,92,Pakistan|PW,680,Palau"
            + "|PS,970,Palestine|PA,507,Panama|PG,675,Papua New Guinea|PY,595,Paraguay|PE,51,Peru"
            + "|PH,63,Philippines|PL,48,Poland|PT,351,Portugal|PR,1787,Puerto Rico|PR,1939,Puerto Rico"
            + "|QA,974,Qatar|CG,242,Republic of the Congo|RE,262,Reunion|RO,40,Romania|RU,7,Russia|RW,250,Rwanda"
            + "|BL,590,Saint Barthelemy|SH,290,Saint Helena|KN,1869,Saint Kitts and Nevis|LC,1758,Saint Lucia"
            + "|MF,590,Saint Martin|PM,508,Saint Pierre and Miquelon|VC,1784,Saint Vincent and the Grenadines"
            + "|WS,685,Samoa|SM,378,San Marino|ST,239,Sao Tome and Principe|SA,966,Saudi Arabia|SN,221,Senegal"
            + "|RS,381,Serbia|SC,248,Seychelles|SL,232,Sierra Leone|SG,65,Singapore|SX,1721,Sint Maarten"
            + "|SK,421,Slovakia|SI,386,Slovenia|SB,677,Solomon Islands|SO,252,Somalia|ZA,27,South Africa"
            + "|KR,82,South Korea|SS,211,South Sudan|ES,34,Spain|LK,94,Sri Lanka|SD,249,Sudan|SR,597,Suriname"
            + "|SZ,268,Swaziland|SE,46,Sweden|CH,41,Switzerland|SY,963,Syria|TW,886,Taiwan|TJ,992,Tajikistan"
            + "|TZ,255,Tanzania|TH,66,Thailand|TG,228,Togo|TK,690,Tokelau|TO,676,Tonga"
            + "|TT,1868,Trinidad and Tobago|TN,216,Tunisia|TR,90,Turkey|TM,993,Turkmenistan"
            + "|TC,1649,Turks and Caicos Islands|TV,688,Tuvalu|VI,1340,U.S. Virgin Islands|UG,256,Uganda"
            + "|UA,380,Ukraine|AE,971,United Arab Emirates|GB,44,United Kingdom|US,1,United States"
            + "|UY,598,Uruguay|UZ,998,Uzbekistan|VU,678,Vanuatu|VA,379,Vatican|VE,58,Venezuela|VN,84,Vietnam"
            + "|WF,681,Wallis and Futuna|EH,212,Western Sahara|YE,967,Yemen|ZM,260,Zambia|ZW,263,Zimbabwe";

    /**
     * Null until the first call to getMasterCountries, which fills it under the class lock;
     * afterwards every reader gets the same unmodifiable list.
     */
    private static List<CountryBean> masterCountries;

    private final String nameCode;
    private final String phoneCode;
    private final String name;

    /**
     * Stores the values as given with no checks; a null name or code later makes
     * isEligibleForQuery throw, and an empty name makes getSortLetters throw.
     */
    public CountryBean(String nameCode, String phoneCode, String name) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    /**
     * A new list of every country, sorted by English name, so callers may filter it freely.
     */
    public static List<CountryBean> getLibraryMasterCountriesEnglish() {
        // The copy holds the same CountryBean objects as the master list; removing or reordering
        // entries touches only the copy, and the objects themselves cannot change.
        return new ArrayList<>(getMasterCountries());
    }

    /**
     * The first country whose ISO code equals nameCode (any case), or null when there is none.
     */
    public static CountryBean getCountryForNameCodeFromLibraryMasterList(String nameCode) {
        // Without this the scan would still find nothing, since equalsIgnoreCase returns false for
        // null, but it would first force the list to be built.
        if (nameCode == null) {
            return null;
        }
        // A linear scan in sorted order, so for an ISO code with several entries the first wins:
        // "do" gives Dominican Republic with 1809, "PR" gives Puerto Rico with 1787.
        for (CountryBean country : getMasterCountries()) {
            if (country.nameCode.equalsIgnoreCase(nameCode)) {
                return country;
            }
        }
        return null;
    }

    /**
     * Synchronized so two threads cannot both see null and build two lists; the lock is taken on
     * every call, even once the list exists.
     */
    private static synchronized List<CountryBean> getMasterCountries() {
        if (masterCountries == null) {
            List<CountryBean> countries = new ArrayList<>();
            // The bar is escaped because split takes a regular expression, in which a lone |
            // matches the empty string and would cut the table into single characters.
            for (String entry : COUNTRIES.split("\\|")) {
                // Each entry needs three comma-separated fields and no comma inside a name; fewer
                // fields throw ArrayIndexOutOfBoundsException, and any beyond the third are
                // dropped.
                String[] fields = entry.split(",");
                countries.add(new CountryBean(fields[0], fields[1], fields[2]));
            }
            // The sort is stable, so the entries of one country keep their phone code order.
            Collections.sort(countries, new Comparator<CountryBean>() {
                @Override
                public int compare(CountryBean lhs, CountryBean rhs) {
                    // Case is ignored, so order follows letters alone; entries of one country
                    // compare as 0 and stay adjacent.
                    return lhs.name.compareToIgnoreCase(rhs.name);
                }
            });
            // Wrapped so callers of the shared list cannot add, remove or reorder entries;
            // attempts throw UnsupportedOperationException.
            masterCountries = Collections.unmodifiableList(countries);
        }
        return masterCountries;
    }

    /**
     * True when the lower-case query is part of the name, the ISO code or the phone code.
     */
    public boolean isEligibleForQuery(String query) {
        // Only the stored values are lower-cased, so the caller must lower-case the query: "44"
        // matches United Kingdom but also Angola through 244 and Bermuda through 1441, an empty
        // query matches every country and a null query throws.
        return name.toLowerCase().contains(query) || nameCode.toLowerCase().contains(query)
                || phoneCode.contains(query);
    }

    public String getNameCode() {
        return nameCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getName() {
        return name;
    }

    /**
     * The letter of the side bar section the country belongs to: the upper-case first letter of
     * its name, or "#".
     */
    public String getSortLetters() {
        // Throws on an empty name, since charAt(0) needs a character.
        char first = Character.toUpperCase(name.charAt(0));
        // The range covers only ASCII letters, so a name starting with a digit or with a letter
        // such as Å, whose upper case lies past 'Z', is grouped under "#".
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * Every country gets the same drawable id, whatever its code.
     */
    public int getFlagID() {
        return R.drawable.country_flag;
    }
}
