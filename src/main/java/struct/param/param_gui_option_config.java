/*
 * Holds GUI option settings: network timing values, language, browser name, display toggles, the
 * online log count limit, list view scales, and two flags whose defaults come from RoseConst. Most
 * members are plain accessors. The string setters and getters convert the two display flags to and
 * from "Yes"/"No" text. getLanguageID resolves the stored language name to a numeric id, with
 * product-specific fallbacks.
 */
package struct.param;

import java.util.Locale;

import language.LanguageResource;

import sys.RoseConst;
import sys.RoseProduct;

import util.RoseString;

public final class param_gui_option_config {
	private String curLanguage = null;
	
	private int connection_status_refresh_interval;
	private int server_reconnect_interval;		
	private int heartbeat_timeout;
	private boolean view_detail_display = true;
	private boolean online_message_display = true;
	private int limit_online_log_count = 200;
	
	private String browsername = null;

	private double cluListViewScale = 1.0;
	private double grpListViewScale = 1.0;

	/**
	 * Both defaults are read from RoseConst static values when the object is created.
	 */
	private boolean isRealtimeNotify = RoseConst.isOemGoldWind;
	private boolean showThumbDisplay = RoseConst.SUPPORT_SHOW_CLUSTER_NAME;

	public param_gui_option_config() {}

	public void setNetworkValue(int cnnt_status_refresh_interval,int recnnt_interval,
			int heartbeat_timeout )
	{
		this.connection_status_refresh_interval = cnnt_status_refresh_interval;
		this.server_reconnect_interval = recnnt_interval;		
		this.heartbeat_timeout = heartbeat_timeout;
	}
	
	public void setBrowser(String name)
	{
		this.browsername = name;
	}

	public String getLanguageName() {
		return curLanguage;
	}

	/**
	 * With no language set, some OEM constants return fixed ids before the system locale is
	 * consulted; otherwise the stored name is looked up. A lookup result of -1 falls back to 2, so
	 * an unrecognized locale yields 2.
	 */
	public int getLanguageID()
	{
		int id;

		if(RoseString.isNull(curLanguage)){
			if(RoseConst.isOemHIK_MINI || RoseProduct.OEM_DEF == 34)
			{
				return  2;
			}
			else if(RoseConst.isOemKorea)
			{
				if(RoseConst.IS_VM_PRODUCT)
					return 2;
				else
					return 14;
			}

			id = LanguageResource.get_language_id(Locale.getDefault().toString());
		}
		else
		{
			id = LanguageResource.get_language_id(curLanguage);
		}

		if(-1 == id)
			id = 2;

		return id;
	}

	public void setLanguage(String lang) {
		
		curLanguage = lang;
	}
	
	
	/**
	 * An id that LanguageResource cannot map stores Locale.ENGLISH's string "en" instead of null,
	 * so getLanguageID later looks up that name.
	 */
	public void setLanguage(int lang_id) {
		curLanguage = LanguageResource.get_language_string(lang_id);
		if(curLanguage == null)
			curLanguage = Locale.ENGLISH.toString();
	}
		
	public int getConnectionStatusRefreshInterval() {
		return connection_status_refresh_interval;
	}
	
	public int getServerReconnectInterval() {
		return server_reconnect_interval;
	}
	
	public int getHeartbeatTimeout() {
		return heartbeat_timeout;
	}
	
	/**
	 * Never returns null; surrounding whitespace is trimmed.
	 */
	public String getBrowserName()
	{
		return (null==browsername)? "": browsername.trim();
	}
	
	public void setViewDetailDisplay(boolean isDisplay) {
		view_detail_display = isDisplay;
	}
	
	public void setOnlineMessageDisplay(boolean isDisplay) {
		online_message_display = isDisplay;
	}

	/**
	 * Only an exact, case-sensitive "Yes" enables it; the argument must not be null, since equals
	 * is called on it.
	 */
	public void setViewDetailDisplay(String isDisplay) {
		view_detail_display = isDisplay.equals("Yes");
	}
	
	/**
	 * Unlike the detail flag, an empty string also counts as shown, so an unset value keeps
	 * messages visible; null is not accepted.
	 */
	public void setOnlineMessageDisplay(String display) {		
		online_message_display = display.equals("Yes") || display.equals("");
	}
	
	public String getDetailWehtherDisplayString() {
		return  view_detail_display? "Yes" : "No";
	}
	
	public String getOnlineMessageWhetherDisplayString() {
		return  online_message_display? "Yes" : "No";
	}
	
	public boolean isDetailDisplay() {
		return view_detail_display;
	}
	
	public boolean isOnlineMessageDisplay() {
		return online_message_display;
	}

	public void setLimitOnlineLogCount(int count)
	{
		this.limit_online_log_count = count;
	}

	public int getLiimitOnlineLogCount() {
		return this.limit_online_log_count;
	}

	public boolean isRealtimeNotify() {
		return isRealtimeNotify;
	}

	public void setRealtimeNotify(boolean isRealtimeNotify)
	{
		this.isRealtimeNotify = isRealtimeNotify;
	}

	public double getCluListViewScale() {
		return cluListViewScale;
	}

	public void setCluListViewScale(double cluListViewScale) {
		this.cluListViewScale = cluListViewScale;
	}

	public double getGrpListViewScale() {
		return grpListViewScale;
	}

	public void setGrpListViewScale(double grpListViewScale) {
		this.grpListViewScale = grpListViewScale;
	}

	public boolean isShowThumbDisplay() {
		return showThumbDisplay;
	}

	public void setShowThumbDisplay(boolean showThumbDisplay) {
		this.showThumbDisplay = showThumbDisplay;
	}

}
