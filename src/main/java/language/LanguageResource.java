package language;

/**
 * The languages the console knows, by id and locale name. Only English text ships, so every
 * language shows the English file.
 */
public class LanguageResource {
	public static final int LANG_CHINESE = 1;
	public static final int LANG_ENGLISH = 2;
	public static final int LANG_KOREAN = 14;

	/**
	 * Each row is {id, locale name}, with the id boxed as an Integer.
	 */
	private static final Object[][] LANGUAGES = {
		{ LANG_CHINESE, "zh_CN" },
		{ LANG_ENGLISH, "en" },
		{ LANG_KOREAN, "ko_KR" },
	};

	/**
	 * The id of a locale name such as "en_US" (matched on the language part when the whole name
	 * is unknown), or -1.
	 */
	public static int get_language_id(String locale) {
		if (locale == null) {
			return -1;
		}
		for (Object[] lang : LANGUAGES) {
			// An exact match wins over a match on the language part alone.
			if (lang[1].equals(locale)) {
				return (Integer) lang[0];
			}
		}
		for (Object[] lang : LANGUAGES) {
			// "en_US" matches "en" and "zh_TW" matches "zh_CN"; the first row whose part matches
			// wins.
			if (((String) lang[1]).split("_")[0].equals(locale.split("_")[0])) {
				return (Integer) lang[0];
			}
		}
		return -1;
	}

	/**
	 * The locale name of a language id, or null.
	 */
	public static String get_language_string(int id) {
		for (Object[] lang : LANGUAGES) {
			if ((Integer) lang[0] == id) {
				return (String) lang[1];
			}
		}
		return null;
	}
}
