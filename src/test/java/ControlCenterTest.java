/*
 * Tests ControlCenter's flags in two ways: the version flags run in a child JVM whose output and
 * exit code are checked, and the mode flags run by calling the private checkParam in this JVM.
 * checkParam writes public static fields, so keepModes records every public non-final static field
 * of RoseConst, RoseTools and GuiCenter before each test, and restoreModes writes them back
 * afterwards. This keeps one test's modes from reaching the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.GuiCenter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sys.RoseConst;
import sys.RoseProduct;

import util.RoseTools;

/**
 * The program's flags: the version ones print and exit before any window is made (the child runs
 * headless, where a window would fail), the others switch modes.
 */
public class ControlCenterTest {

	private static String run(String... flags) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// There are four fixed slots (java binary, headless flag, -cp, this JVM's class path), and
		// the flags follow them, the first flag being the main class to run.
		String[] cmd = new String[4 + flags.length];
		cmd[0] = java;
		cmd[1] = "-Djava.awt.headless=true";
		cmd[2] = "-cp";
		cmd[3] = System.getProperty("java.class.path");
		System.arraycopy(flags, 0, cmd, 4, flags.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// All output is read before waitFor, so a child that fills its pipe cannot hang. stderr is
		// merged into stdout, so any stack trace becomes the assertion message.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	@Test
	public void versionFlagsPrintAndExit() throws Exception {
		assertEquals(RoseProduct.PRCC_BUILD_SVNLOG + "." + RoseProduct.PRCC_BUILD_DATE, run("ControlCenter", "-version"));
		// A numeric -pkgno replaces the build number, zero-padded to four digits (37 gives 0037).
		// A non-numeric one falls back to PRCC_BUILD_NUMBER, padded the same way.
		assertTrue(run("ControlCenter", "-pkgno=37", "-realver").endsWith(" build:0037"));
		String build = String.format("%04d", RoseProduct.PRCC_BUILD_NUMBER);
		assertTrue(run("ControlCenter", "-pkgno=abc", "-realver").endsWith(" build:" + build));
	}

	/** The switches as they were, put back after the test. */
	private final Map<Field, Object> switches = new HashMap<Field, Object>();

	@Before
	public void keepModes() throws Exception {
		for (Class<?> c : new Class<?>[] { RoseConst.class, RoseTools.class, GuiCenter.class }) {
			for (Field f : c.getFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					switches.put(f, f.get(null));
				}
			}
		}
	}

	@After
	public void restoreModes() throws Exception {
		for (Map.Entry<Field, Object> e : switches.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
	}

	@Test
	public void advanceAndDebugSwitchTheirModes() throws Exception {
		Method checkParam = ControlCenter.class.getDeclaredMethod("checkParam", String[].class);
		checkParam.setAccessible(true);
		checkParam.invoke(null, (Object) new String[] { "-advance", "-debug" });
		assertEquals(1, RoseTools.showNoneTakeOver);
		assertTrue(RoseConst.isSupportReplaceIP);
		assertTrue(GuiCenter.isDebug);
	}
}
