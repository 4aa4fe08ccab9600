/*
 * Serves localized SDK messages from two resource bundles, English and Simplified Chinese, both
 * loaded once when the singleton is built. Each lookup turns a language code into a Locale, then
 * maps that Locale's string form to one of the two bundles. Any language other than en/en_US or
 * zh/zh_CN goes to the English bundle. The current code comes from LocaleUtils and defaults to
 * zh_CN when blank.
 */
package com.galnovex.yht.sdkutils;

import java.util.Locale;
import java.util.ResourceBundle;

public class MultiLangUtil {
	private static volatile MultiLangUtil multiLangUtil = null;
	private ResourceBundle enResources = null;
	private ResourceBundle zhResources = null;
	
	/**
	 * Creates the shared instance lazily on the first call, and the private constructor loads both
	 * bundles up front.
	 */
	public static MultiLangUtil getInstance() {
		if(multiLangUtil == null) {
			multiLangUtil = new MultiLangUtil();
		}
		return multiLangUtil;
	}
	
	private MultiLangUtil() {
		init();
	}
	
	private void init() {
		if(this.enResources == null) {
			enResources = ResourceBundle.getBundle(getPropertiesFile(getLocale("en_US")), getLocale("en_US"));
		}
		
		if(this.zhResources == null) {
			zhResources = ResourceBundle.getBundle(getPropertiesFile(getLocale("zh_CN")), getLocale("zh_CN"));
		}
	}
	
	public String getMessage(String key) {
		return getMessage(key, getCurrentLocale());
	}
	
	public String getMessage(String key, Locale locale) {
		// ResourceBundle.getString throws MissingResourceException when the key is absent, so
		// callers get no null fallback.
		return getResourceBundle(locale).getString(key);
	}
	
	private String getPropertiesFile() {
		return getPropertiesFile(getCurrentLocale());
	}
	
	/**
	 * Picks the bundle base name with the same rules that getResourceBundle uses to pick a loaded
	 * bundle, so the two methods must stay in step.
	 */
	private String getPropertiesFile(Locale locale) {
        String localeName = locale.toString();
        if(localeName.equalsIgnoreCase("en") || localeName.equalsIgnoreCase("en_US")) {
            return "sdk_message_en";
        } else if(localeName.equalsIgnoreCase("zh") || localeName.equalsIgnoreCase("zh_CN")) {
            return "sdk_message_zh_CN";
        }
        return "sdk_message_en";
    }
	
	/**
	 * Matches on Locale.toString, so Locale.JAPAN ("ja_JP") and Locale.TRADITIONAL_CHINESE
	 * ("zh_TW") both land on the English bundle.
	 */
	private ResourceBundle getResourceBundle(Locale locale) {
        String localeName = locale.toString();
        if(localeName.equalsIgnoreCase("en") || localeName.equalsIgnoreCase("en_US")) {
            return enResources;
        } else if(localeName.equalsIgnoreCase("zh") || localeName.equalsIgnoreCase("zh_CN")) {
            return zhResources;
        }
        return enResources;
    }
	
	/**
	 * An empty code gives Locale.CHINA; init only ever passes en_US and zh_CN here.
	 */
	private Locale getLocale(String locale) {
		Locale l = null;
		if(StringUtils.isEmpty(locale)) {
			l = Locale.CHINA;
		}else {
			l = this.getLocaleByCode(locale);
		}
		return l;
	}
	
	/**
	 * Unlisted codes such as pt_BR fall to Simplified Chinese, which getResourceBundle then maps
	 * to the Chinese bundle rather than the English one.
	 */
	private Locale getLocaleByCode(String langCode) {
        Locale result = Locale.SIMPLIFIED_CHINESE;
        switch (langCode) {
            case "zh_CN":
                result = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh_TW":
                result = Locale.TRADITIONAL_CHINESE;
                break;
            case "en_US":
                result = Locale.US;
                break;
            case "en_GB":
                result = Locale.UK;
                break;
            case "ko_KR":
                result = Locale.KOREA;
                break;
            case "ja_JP":
                result = Locale.JAPAN;
                break;
            case "de_DE":
                result = Locale.GERMANY;
                break;
            case "fr_FR":
                result = Locale.FRANCE;
                break;
            case "it_IT":
                result = Locale.ITALY;
                break;
            case "en_CA":
                result = Locale.CANADA;
                break;
            case "fr_CA":
                result = Locale.CANADA_FRENCH;
                break;
            case "en":
                result = Locale.ENGLISH;
                break;
            case "zh":
                result = Locale.CHINESE;
                break;
            case "fr":
                result = Locale.FRENCH;
                break;
            case "de":
                result = Locale.GERMAN;
                break;
            case "it":
                result = Locale.ITALIAN;
                break;
            case "ja":
                result = Locale.JAPANESE;
                break;
            case "ko":
                result = Locale.KOREAN;
                break;
            default:
                result = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        return result;
    }

	
	/**
	 * Trace: LocaleUtils returns null, so the code becomes zh_CN and the result is
	 * Locale.SIMPLIFIED_CHINESE, whose toString "zh_CN" selects the Chinese bundle.
	 */
	public Locale getCurrentLocale() {
		String locale = LocaleUtils.getLocale();
		if(StringUtils.isBlank(locale)){
			locale = "zh_CN" ;
		}
		return getLocaleByCode(locale);
	}
}
