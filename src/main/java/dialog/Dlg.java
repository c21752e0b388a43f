/*
 * Shows message, confirm and input dialogs built on JOptionPane; each is centered with
 * RoseTools.toCenter and blocks until closed. The showConfirm and showMessage overloads funnel
 * into showOption, after getErrorMessage has filled format placeholders from match and appended an
 * error tag when errorNo is nonzero. showOption builds a pane and swaps the standard button sets
 * for strings read from UIManager for the default locale. It then shows the pane and maps the
 * chosen button back to the YES, NO, OK and CANCEL codes, or to an index into options supplied by
 * the caller. showInput uses an OK/Cancel input pane with the look and feel's own buttons.
 */
package dialog;

import config.LvGetComponents;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.HeadlessException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import language.GuiLanguage;
import language.GuiLanguageTools;

import query.InterfaceGetErrorStr;

import sys.SysTools;

import util.RoseString;
import util.RoseTools;

public class Dlg extends JOptionPane
{
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to the question icon and no format matches.
     */
    public static int showConfirm(final Component parent, final Object msg, final int errorNo, final Object title, final int btn_list)
    {
        return showConfirm(parent, msg, errorNo, title, JOptionPane.QUESTION_MESSAGE, btn_list);
    }

    public static int showConfirm(final Component parent, final Object msg, final int errorNo, final Object title, final int msgType, final int btn_list)
    {
        return showConfirm(parent, msg, null, errorNo, title, msgType, btn_list);
    }
    
    public static void showMessage(final Component parent, final Object msg, final int errorNo, final Object title, final int icon)
    {
        showMessage(parent, msg, null, errorNo, title, icon);
    }

    // 不带错误号的确认框
    public static int showConfirm(final Component parent, final Object msg)
    {
        // errorNo 0 adds no error tag; the buttons become the localized Yes and No, and the result
        // is 0 for Yes and 1 for No.
        return showConfirm(parent, msg, 0, GuiLanguage.msgbox_title_query, JOptionPane.QUESTION_MESSAGE, YES_NO_OPTION);
    }

    /**
     * These three shortcuts go through showMessage with no format matches and no error number
     * except for showErrMsg, which appends one.
     */
    public static void showInfoMsg(final Component parent, final Object msg)
    {
        showMessage(parent, msg, null, 0, GuiLanguage.msgbox_title_message, INFORMATION_MESSAGE);
    }

    public static void showWarnMsg(final Component parent, final Object msg)
    {
        showMessage(parent, msg, null, 0, GuiLanguage.msgbox_title_warn, WARNING_MESSAGE);
    }

    public static void showErrMsg(final Component parent, final Object msg, final int errorNo)
    {
        showMessage(parent, msg, null, errorNo, GuiLanguage.msgbox_title_error, ERROR_MESSAGE);
    }

    // 带有带格式符的字符转换

    /***********************************************************************
     * 根据MATCH的字符串,转换字符串中的需要转义的字符串后显示确认框.
     *
     * @param match   格式化字符串
     * @param msg     显示的字符串
     * @param btn_list 按钮类型
     * @return        选中的按钮
     ***********************************************************************/
    public static int showConfirm(final Component parent,
                                  final Object msg,
                                  final String[] match,
                                  final int errorNo,
                                  final Object title,
                                  final int btn_list)
    {
        return showConfirm(parent, msg, match, errorNo, title, JOptionPane.QUESTION_MESSAGE, btn_list);
    }

    /***********************************************************************
     * 显示确认对话框.
     *
     * @param msgType 消息类型
     * @param match   格式字符串
     * @param msg     显示的字符串
     * @param btn_list 按钮类型
     * @param errorNo 错误号, 0表示无错误
     * @return        选中的按钮
     ***********************************************************************/
    public static int showConfirm(final Component parent,
                                  final Object msg,
                                  final String[] match,
                                  final int errorNo,
                                  final Object title,
                                  final int msgType,
                                  final int btn_list)
    {
        // title.toString() needs a non-null title, while a null msg is shown as empty text.
        return showOption(parent, getErrorMessage(msg, match, errorNo), title.toString(),
                          btn_list, msgType, null, null, null);
    }

    /***********************************************************************
     * 根据MATCH的字符串,转换字符串中的需要转义的字符串后显示消息框.
     *
     * @param match   格式化字符串
     * @param msg     显示的字符串
     * @param errorNo 错误号, 0表示无错误
     * @param title   标题
     * @param icon    消息类型
     ***********************************************************************/
    public static void showMessage(final Component parent,
                                   final Object msg,
                                   final String[] match,
                                   final int errorNo,
                                   final Object title,
                                   final int icon)
    {
        // Option type -1 is JOptionPane.DEFAULT_OPTION, so getOptions keeps the look-and-feel
        // buttons, and the button code returned by showOption is discarded.
        showOption(parent, getErrorMessage(msg, match, errorNo), title.toString(), -1,
                    icon, null, null, null);
        return;
    }

    public static String getErrorMessage(final Object msg, final String[] match, final int errorNo)
    {
        // A null msg becomes empty text before placeholders are replaced from match.
        String formatString = msg == null ? "" : msg.toString();
        formatString = RoseString.convertFormatString(formatString, match);

        if(errorNo != 0 && errorNo != 0)
        {
            // The localized text for the error key is tried first; only when it is empty is the
            // error-string component from LvGetComponents asked, and either path may still leave
            // errorStr null.
            String errorStr = GuiLanguageTools.getResource(SysTools.getErrorKey(errorNo));
            if(RoseString.isNull(errorStr))
            {
                InterfaceGetErrorStr interfaceError = (InterfaceGetErrorStr)LvGetComponents.getComponents(52,new Object[]{});
                if(interfaceError != null)
                {
                    errorStr = interfaceError.getErrorStr(errorNo);
                }
            }

            // Example: msg Save failed with errorNo 5 and no text found gives "Save failed [
            // Error:5] "; with text T found it gives "Save failed [ Error:5 T] ".
            formatString = formatString + " [ Error:" + errorNo;
            if (null != errorStr)
            {
                formatString = formatString + " " + errorStr;
            }
            formatString = formatString + "] ";
        }

        return formatString;
    }

    /**
     * Keeps the pane's own button texts and maps the result like JOptionPane.showOptionDialog: a
     * null value gives CLOSED_OPTION, an Integer is returned as is when options is null, and
     * otherwise the index of the chosen option is returned.
     */
    public static int showOption__(Component parentComponent, Object message,
    		String title, int optionType,
    		int messageType, Icon icon, Object[] options, Object initialValue)
    		throws HeadlessException
    		{
    	JOptionPane pane = new JOptionPane(message, messageType,
    			optionType, icon,
    			options, initialValue);

    	pane.setInitialValue(initialValue);
    	pane.setComponentOrientation(((parentComponent == null) ?
    			getRootFrame() : parentComponent).getComponentOrientation());

    	JDialog dialog = pane.createDialog(parentComponent, title);

    	pane.selectInitialValue();

    	RoseTools.toCenter(dialog);
    	
    	// Application modality makes setVisible block until the dialog closes, so getValue below
    	// reads the user's final choice.
    	dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    	dialog.pack();
    	dialog.setVisible(true);

    	Object selectedValue = pane.getValue();

    	if(selectedValue == null)
    		return CLOSED_OPTION;
    	if(options == null) {
    		if(selectedValue instanceof Integer)
    			return ((Integer)selectedValue).intValue();
    		return CLOSED_OPTION;
    	}
    	int maxCounter = options.length;
    	for(int counter = 0; counter < maxCounter; counter++) {
    		if(options[counter].equals(selectedValue))
    			return counter;
    	}
    	return CLOSED_OPTION;
    		}
    
	// 使用本地化的按钮文字显示选择对话框
	public static int showOption(Component parent,
			Object msg, String title, int opType,
			int msgType, Icon icon, Object[] options, Object initialValue) throws HeadlessException
			{
		// Created without options. initialOptionPanel may then replace the standard buttons with
		// localized strings, which is why getSelectedValue decodes the answer by text instead of
		// by Integer code.
		JOptionPane panel = new JOptionPane(msg, msgType, opType, icon);
		initialOptionPanel(parent, panel, options, initialValue);
		showDlg(parent, panel, title);
		return getSelectedValue(panel, options);
			}

	private static void initialOptionPanel(Component parent, JOptionPane panel, Object[] options, Object initialValue)
	{
		// With no caller options the option type picks the buttons, and the last one is
		// preselected: No for YES_NO, Cancel for YES_NO_CANCEL and OK_CANCEL. DEFAULT_OPTION
		// yields null and keeps the pane's standard button. The options parameter is changed only
		// locally, so showOption still passes null to getSelectedValue.
		if(null == options)
		{
			// 按选项类型替换为本地化的按钮文字, 默认选中最后一个按钮
			options = getOptions(panel.getOptionType());
			if(null != options)
			{
				initialValue = options[options.length - 1];
				panel.setOptions(options);
				panel.setInitialValue(initialValue);
			}
		}
		else
		{
			panel.setOptions(options);
			panel.setInitialValue(initialValue);
		}
		
		// A null parent is replaced only here to read the component orientation; showDlg still
		// receives the caller's original null parent.
		if(null == parent)
		{
			parent = getRootFrame();
		}
		
		panel.setComponentOrientation(parent.getComponentOrientation());

	}

	private static void showDlg(Component parent, JOptionPane panel, String title)
	{
		JDialog dlg = panel.createDialog(parent, title);
		
		RoseTools.toCenter(dlg);
		
		// Application modality makes setVisible block until the user answers, so getSelectedValue
		// reads a final value.
		dlg.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		dlg.pack();
		dlg.setVisible(true);
	}

	private static int getSelectedValue(JOptionPane panel, Object[] options)
	{
		// Holds the clicked option object, an Integer for the look-and-feel buttons, or null when
		// the window was closed without a choice.
		Object selectedValue = panel.getValue();

		if(null == selectedValue)
		{
			return JOptionPane.CLOSED_OPTION;
		}

		// A null options argument means the buttons were either localized strings or the pane's
		// defaults; reading them back from the pane tells which.
		if(null == options)
		{
			options = panel.getOptions();
			if(null != options)
			{
				// The answer is decoded by comparing it with the same UIManager strings that
				// getOptions used. Yes and OK both give 0 and No gives 1; anything else falls
				// through to 2. For example, Cancel in a YES_NO_CANCEL dialog matches none of the
				// three tests and returns 2.
				Locale locale = Locale.getDefault();
				if(selectedValue.equals(UIManager.getString("OptionPane.yesButtonText", locale)))
				{	// YES_OPTION 的定义在JOptionPane里面定义为0
					return 0;
				}
				else if(selectedValue.equals(UIManager.getString("OptionPane.noButtonText", locale)))
				{	// NO_OPTION 的定义在JOptionPane里面定义为1
					return 1;
				}
				else if(selectedValue.equals(UIManager.getString("OptionPane.okButtonText", locale)))
				{	// OK_OPTION 的定义在JOptionPane里面定义为0
					return 0;
				}
				else // CANCEL_OPTION，同样根据JOptionPane对2的定义
				{
					return 2;
				}
			}
			else if(selectedValue instanceof Integer)
			{
				// Without an options array the standard buttons store an Integer code, which is
				// returned directly.
				return ((Integer)selectedValue).intValue();
			}
			else
			{
				return JOptionPane.CLOSED_OPTION;
			}
		}
		else
		{
			// Caller options are matched with equals and their index is returned; for options {A,
			// B, C}, a click on B gives 1, and a value matching none gives CLOSED_OPTION.
			int maxCounter = options.length;
			for(int counter = 0; counter < maxCounter; counter++)
			{
				if(options[counter].equals(selectedValue))
				{	// 如外部定义，则就按其定义的返回
					return counter;
				}
			}
		}

		return JOptionPane.CLOSED_OPTION;
	}

	/**
	 * Returns null for DEFAULT_OPTION and any unrecognized type, which leaves the pane's standard
	 * buttons in place; for the other types the texts come from UIManager for the default locale.
	 */
	private static Object[] getOptions(int optionType)
	{
		Object[] options = null;
		Locale locale = null;
		
		switch(optionType)
        {
            // DEFAULT_OPTION 保持系统默认按钮
            case DEFAULT_OPTION:
            default:
                break;

            case YES_NO_OPTION:
                options = new String[2];
        		locale = Locale.getDefault();
                options[0] = UIManager.getString("OptionPane.yesButtonText", locale);
                options[1] = UIManager.getString("OptionPane.noButtonText", locale);
                break;

            case YES_NO_CANCEL_OPTION:
                options = new String[3];
        		locale = Locale.getDefault();
                options[0] = UIManager.getString("OptionPane.yesButtonText", locale);
                options[1] = UIManager.getString("OptionPane.noButtonText", locale);
                options[2] = UIManager.getString("OptionPane.cancelButtonText", locale);
                break;

            case OK_CANCEL_OPTION:
                options = new String[2];
        		locale = Locale.getDefault();
                options[0] = UIManager.getString("OptionPane.okButtonText", locale);
                options[1] = UIManager.getString("OptionPane.cancelButtonText", locale);
                break;
        }

		return options;
	}

    /**
     * When selectionValues is non-null the pane offers a choice among them instead of a free text
     * field. Unlike showDlg it does not set the modality type, relying on the modal dialog that
     * createDialog returns, and it keeps the default button texts.
     */
    public static Object showInput(Component parentComponent,
                                    Object message, String title, int messageType, Icon icon,
                                    Object[] selectionValues, Object initialSelectionValue) throws HeadlessException {
	JOptionPane pane = new JOptionPane(message, messageType,
					   OK_CANCEL_OPTION, icon,
					   null, null);

	pane.setWantsInput(true);
	pane.setSelectionValues(selectionValues);
	pane.setInitialSelectionValue(initialSelectionValue);
	pane.setComponentOrientation(((parentComponent == null) ?
				getRootFrame() : parentComponent).getComponentOrientation());

	JDialog dialog = pane.createDialog(parentComponent, title);

	pane.selectInitialValue();

	RoseTools.toCenter(dialog);
	
	dialog.pack();
	
	dialog.setVisible(true);

	// getInputValue stays UNINITIALIZED_VALUE unless OK commits the input, so Cancel or closing
	// the window returns null; otherwise the typed text or the chosen selection value is returned.
	Object value = pane.getInputValue();

	if(value == UNINITIALIZED_VALUE) {
	    return null;
	}
	return value;
    }
}
