/*
 * Starts the desktop client. Command-line flags are parsed on the launching thread first, so
 * -version and -realver can print and exit, and -advance, -pkgno= and -debug can change shared
 * static settings before any window exists. Everything else runs as one task on the Swing event
 * thread. That task sets the look and feel and fonts, then initializes the component factory, the
 * IO server manager and the language. It then builds the main window, sizes it according to the
 * OEM flags in RoseConst, shows it and registers it as the root frame. The status log singleton is
 * fetched last, and only when RoseConst.isSupportStatusLog is set.
 */
import com.rose.util.ComponentsFactory;

import extend.comp.RsbComponentFactory;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiMain;
import gui.GuiResStateLog;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServerManager;

import sys.RoseConst;
import sys.RoseProduct;
import sys.SysDefine;
import sys.SysTools;

import util.RoseString;
import util.RoseTools;

/**
 * 程序入口,负责初始化系统各组件及启动主窗口.
 */
public class ControlCenter
{
	/**
	 * Main window, created once inside the event-thread task queued by main.
	 */
	private static GuiMain guiMain;
	/**
	 * Assigned only when RoseConst.isSupportStatusLog is true; otherwise it stays null.
	 */
	public static GuiResStateLog guiStateLog;
	
	/**
	 * 程序入口方法, 负责接收命令行参数且驱动主窗口完成其他操作.
	 * 
	 * @param args 参数数组
	 */
	public static void main(final String[] args)
	{
		// Runs before the Swing task is queued, so settings changed by -advance or -debug are
		// already in place when the window is built, and -version or -realver exit without
		// creating any UI.
		checkParam(args);

		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run()
			{
			    // The look and feel and font defaults are set before any component is created;
			    // components created earlier would keep their old UI delegates and fonts.
			    setUILookLike();
			    
				// Runs before GuiMain is constructed, so the component factory, IO servers and
				// selected language are already set up when the window's constructor runs.
				sysInitial();
				guiMain = new GuiMain();			
				RoseTools.toCenter(guiMain);
				
				// 海康微型版本不做全屏处理
				if(!RoseConst.isOemHIK_MINI)
				{
					// Full-screen sizing applies only when isOemHIK_MINI is false; otherwise the
					// window keeps the centered position from toCenter.
					RoseTools.fullScreen(guiMain);
					guiMain.setLocationRelativeTo(null);
					// Nuctech OEM 不设置最大化
					if(!RoseConst.isOemNuctech)
					{
						guiMain.setExtendedState(GuiMain.MAXIMIZED_BOTH);
					}
				}

				guiMain.updateChineseItemFont();
				guiMain.setVisible(true);
				
				 /** 系统范围的根框架的引用，可能被多个类引用. */
				RoseConst.setRootFrame(guiMain);
				SysTools.setRootTitleHeight(guiMain.getTitleHeight());
				
				if(RoseConst.isSupportStatusLog)
				{
					guiStateLog = GuiResStateLog.getInstance();
				}
			}
		});
	}

	/**
	 * Uses Nimbus when isOemHIK is set and the platform look and feel otherwise, then replaces
	 * every Font default with SysDefine.GLOABLE_FONT. Any exception is printed and startup
	 * continues with whatever look and feel is then in effect.
	 */
	private static void setUILookLike()
    {
        try
        {
            if(RoseConst.isOemHIK)
            {
                UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
            }
            else
            {
                // 把GUI风格设置为系统风格
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            
            /* 将所有默认字体替换为全局字体 */
            Enumeration<Object> keys = UIManager.getLookAndFeelDefaults().keys();
            // Keys come from the look-and-feel defaults, but values are read through
            // UIManager.get, so a key is replaced whenever its effective value is a Font.
            while(keys.hasMoreElements())
            {
                final Object key = keys.nextElement();
                final Object value = UIManager.get(key);
                if(value instanceof Font)
                {
                    UIManager.put(key, SysDefine.GLOABLE_FONT);
                }
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

	/**
	 * GUI启动前的环境初始化
	 * 
	 */
	private static void sysInitial()
	{
		// The factory and IO servers are set up before the language is chosen; the language ID
		// comes from GuiConfig and is then loaded by reinitLanguage.
		ComponentsFactory.setComponentFactory(new RsbComponentFactory());
		IOServerManager.initialize();

		GuiLanguageTools.select_language(GuiConfig.getLanguageID());
		GuiLanguage.instance().reinitLanguage();
	}

	
	/**
	 * 显示当前程序的构建版本(SVN日志号与构建日期).
	 * 
	 */
	private static void showVersion()
	{
		String version = RoseProduct.PRCC_BUILD_SVNLOG + "." + RoseProduct.PRCC_BUILD_DATE;
		System.out.println(version);
		return;
	}

	/**
	 * 显示当前程序的版本号码及构建号.
	 * 
	 */
	private static void showRealVer()
	{
		String version = "" + RoseProduct.PRCC_VERSION_MAJOR 
		+ "." + RoseProduct.PRCC_VERSION_MINOR 
		+ "." + RoseProduct.PRCC_VERSION_PHASE;
		
		// The build number is padded on the left with '0' to width 4, so a build number of 37
		// prints as 0037.
		String build = RoseString.paddingLeft("" + RoseProduct.PRCC_BUILD_NUMBER, 4, '0');
		
		System.out.println("version:" + version + " build:" + build);
		
		return;
	}

	/**
	 * 判断命令行参数.<br>
	 * <code>-version</code>: 显示当前的构建版本后退出.<br>
	 * <code>-realver</code>: 显示当前的版本号及构建号后退出.<br>
	 * <code>-advance</code>: 开启高级模式.<br>
	 * <code>-pkgno=</code>: 设置构建号.<br>
	 * <code>-debug</code>: 开启调试输出.
	 */
	private static void checkParam(final String[] param)
	{
		int i;

		if (param == null)
		{
			return;
		}

		// Arguments are handled left to right, and unknown ones are ignored. Because -version and
		// -realver exit at once, flags after them are never processed, while an earlier -pkgno is
		// applied first: -pkgno=12 -realver prints build 0012.
		for (i = 0; i < param.length; i++)
		{
			if ("-version".equals(param[i]))
			{
				showVersion();
				System.exit(0);
			}
			else if ("-realver".equals(param[i]))
			{
				showRealVer();
				System.exit(0);
			}
			else if ("-advance".equals(param[i]))
			{
				// Difference verification is turned on only when SUPPORT_DIFF_SYNC is 1; the other
				// settings below are forced whatever build is running.
				if(RoseProduct.SUPPORT_DIFF_SYNC == 1)
				{
					RoseConst.isSupportDifVerify = true;
				}

				RoseTools.showNoneTakeOver	=	1;	// 高级模式参数为：-advance
				
				RoseConst.isSupportVirtualMacAddress	= true;
				RoseConst.isSupportReplaceIP			= true;
				
				// Clearing isOemHIK_MINI also makes the main window take the full-screen path in
				// main.
				RoseConst.isOemHIK_MINI			= false;
				RoseConst.isOemGospell			= false;
				RoseConst.isSupportChinese		= true;
				RoseConst.isSupportSimpleConfig = false;
				
				RoseConst.isShowSnapShotStatusDeviceColunm = true;
			}
			else if(param[i].startsWith("-pkgno="))
			{	/* 通过参数覆盖构建号，非法数字则忽略 */
				// For -pkgno=123 the text after the prefix is 123 and becomes PRCC_BUILD_NUMBER; a
				// value such as -pkgno=abc throws NumberFormatException, which is swallowed,
				// leaving the build number unchanged.
				String pkgno = param[i].substring("-pkgno=".length());
				try
				{
					int num = Integer.valueOf(pkgno);
					RoseProduct.PRCC_BUILD_NUMBER = num;
				}
				catch(Exception e)
				{
				}
			}
			else if("-debug".equals(param[i]))
			{
				GuiCenter.isDebug = true;
				GuiCenter.printf("Set Debug OK.....\n");
			}
		}
	}
}
