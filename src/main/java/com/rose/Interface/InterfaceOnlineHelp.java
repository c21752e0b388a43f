package com.rose.Interface;

/**
 * A dialog or wizard step with a help page. An empty or null name means no page.
 */
public interface InterfaceOnlineHelp {
	/**
	 * Returns the page for this dialog or step; null or empty means there is none.
	 */
	String getHelpPageName(Object context);
}
