/*
 * Picks the language code sent for push notifications by comparing a numeric language id, read as
 * a string resource, with the simplified Chinese id.
 */
package lanvitia.operation.util;

import android.content.Context;

import com.uniarch.mobile.phone.R;

import lanvitia.application.BaseApplication;

public class LanguageUtil {

    /**
     * The ids are the strings "1" to "29" and are compared with equals, so "01" would not match
     * "1".
     */
    public static final String LANGUAGE_NAME_ZH_SC = "1";//中文-简体
    public static final String LANGUAGE_NAME_EN = "2";
    public static final String LANGUAGE_NAME_ZH_TC = "3";//中文-繁体
    public static final String LANGUAGE_NAME_IT = "4";
    public static final String LANGUAGE_NAME_TH = "5";
    public static final String LANGUAGE_NAME_ES_PE = "6";
    public static final String LANGUAGE_NAME_ES_AM = "7";
    public static final String LANGUAGE_NAME_KO = "8";
    public static final String LANGUAGE_NAME_FR = "9";
    public static final String LANGUAGE_NAME_JA = "10";
    public static final String LANGUAGE_NAME_AR = "11";
    public static final String LANGUAGE_NAME_VI = "12";
    public static final String LANGUAGE_NAME_BG = "13";
    public static final String LANGUAGE_NAME_CS = "14";
    public static final String LANGUAGE_NAME_DA = "15";
    public static final String LANGUAGE_NAME_DE = "16";
    public static final String LANGUAGE_NAME_EL = "17";
    public static final String LANGUAGE_NAME_HE = "18";
    public static final String LANGUAGE_NAME_HR = "19";
    public static final String LANGUAGE_NAME_HU = "20";
    public static final String LANGUAGE_NAME_LT = "21";
    public static final String LANGUAGE_NAME_LV = "22";
    public static final String LANGUAGE_NAME_NL = "23";
    public static final String LANGUAGE_NAME_PL = "24";
    public static final String LANGUAGE_NAME_PT = "25";
    public static final String LANGUAGE_NAME_RO = "26";
    public static final String LANGUAGE_NAME_RU = "27";
    public static final String LANGUAGE_NAME_SK = "28";
    public static final String LANGUAGE_NAME_TR = "29";

    /**
     * 中文
     */
    private static final String LANGUAGE_CHINESE = "zh";
    /**
     * 简体中文
     */
    private static final String SIMPLIFIED_CHINESE = LANGUAGE_NAME_ZH_SC;


    /**
     * Returns "zh" only when the resource id equals the simplified Chinese id and the current
     * setting's isContainChinese flag is true, and "en" otherwise. For example, an id of "3" gives
     * "en".
     */
    public static String getPushLanguage(Context context) {
        String language = "en";
        if (isSimplifiedChinese(context) && BaseApplication.mCurrentSetting.isContainChinese) {
            language = LANGUAGE_CHINESE;
        }

        return language;
    }
    
    public static boolean isSimplifiedChinese(Context context){		
    	// system_language is a string resource, so the result follows whichever resource set this
    	// context resolves.
    	if (context.getResources().getString(R.string.system_language).equals(SIMPLIFIED_CHINESE)) {
			return true;
		}else{
			return false;			
		}
	}
}
