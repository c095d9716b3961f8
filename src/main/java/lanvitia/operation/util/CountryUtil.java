/*
 * Builds, once per process, a lookup from region to phone calling code by splitting a packed
 * table. Each entry is keyed both by its two-letter ISO code and by the platform's English country
 * name, all lower-cased. getPhoneArea normalises its input the same way, so case and surrounding
 * spaces don't matter, and an unmatched region yields null.
 */
package lanvitia.operation.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Phone calling codes by region. The account's region is saved under its English name
 * (pref "region_area"); getPhoneArea gives that region's calling code as digits ("86", "44").
 */
public class CountryUtil {
    /**
     * ISO 3166 code and calling code pairs.
     */
    private static final String CODES = "AD376 AE971 AF93 AG1 AL355 AM374 AO244 AR54 AT43 AU61 AW297 AZ994 "
            + "BA387 BB1 BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BN673 BO591 BR55 BS1 BT975 BW267 BY375 BZ501 "
            + "CA1 CD243 CF236 CG242 CH41 CI225 CL56 CM237 CN86 CO57 CR506 CU53 CV238 CY357 CZ420 "
            + "DE49 DJ253 DK45 DM1 DO1 DZ213 EC593 EE372 EG20 ER291 ES34 ET251 FI358 FJ679 FR33 "
            + "GA241 GB44 GD1 GE995 GH233 GM220 GN224 GQ240 GR30 GT502 GW245 GY592 HK852 HN504 HR385 HT509 HU36 "
            + "ID62 IE353 IL972 IN91 IQ964 IR98 IS354 IT39 JM1 JO962 JP81 KE254 KG996 KH855 KM269 KN1 KP850 KR82 "
            + "KW965 KZ7 LA856 LB961 LC1 LI423 LK94 LR231 LS266 LT370 LU352 LV371 LY218 "
            + "MA212 MC377 MD373 ME382 MG261 MK389 ML223 MM95 MN976 MO853 MR222 MT356 MU230 MV960 MW265 MX52 MY60 MZ258 "
            + "NA264 NE227 NG234 NI505 NL31 NO47 NP977 NZ64 OM968 PA507 PE51 PG675 PH63 PK92 PL48 PR1 PS970 PT351 PY595 "
            + "QA974 RO40 RS381 RU7 RW250 SA966 SB677 SC248 SD249 SE46 SG65 SI386 SK421 SL232 SM378 SN221 SO252 SR597 "
            + "SS211 SV503 SY963 SZ268 TD235 TG228 TH66 TJ992 TL670 TM993 TN216 TO676 TR90 TT1 TW886 TZ255 "
            + "UA380 UG256 US1 UY598 UZ998 VA39 VC1 VE58 VN84 YE967 ZA27 ZM260 ZW263";
    private static CountryUtil mInstance;
    private final Map<String, String> mCodeByName = new HashMap<>();

    private CountryUtil() {
        // Each space-separated token is a two-letter code followed by its digits, such as CN86.
        for (String pair : CODES.split(" ")) {
            String iso = pair.substring(0, 2);
            // The name comes from the platform's locale data, so the exact spelling that matches
            // depends on it. For a code the platform cannot name, getDisplayCountry falls back to
            // the code itself.
            String name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
            // Both puts share one value, so "china" and "cn" both map to "86". Several regions may
            // share a code, as the many 1 entries do; a repeated key keeps the last value.
            mCodeByName.put(name.toLowerCase(Locale.ENGLISH), pair.substring(2));
            mCodeByName.put(iso.toLowerCase(Locale.ENGLISH), pair.substring(2));
        }
    }

    /**
     * Lazy and synchronized, so the table is split and the map filled only once.
     */
    public static synchronized CountryUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CountryUtil();
        }
        return mInstance;
    }

    /**
     * The calling code of the region (English name or ISO code), null when unknown.
     */
    public String getPhoneArea(String region) {
        // An input that StringUtil.isEmpty rejects returns null without a lookup.
        if (StringUtil.isEmpty(region)) {
            return null;
        }
        // Trimming and lower-casing match the keys as stored, so " China " finds "86".
        return mCodeByName.get(region.trim().toLowerCase(Locale.ENGLISH));
    }
}
