/*
 * Runs the whole app once for a manual look: start, teardown, then every line the app logged
 * printed to standard output.
 */
package com.selrarix;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app under Robolectric as Android would, answers nothing for the user,
 * then pauses and destroys it and prints what the app logged. Run with mvn test -Dtest=Start.
 */
public class Start extends AppTest {
	@Test
	public void launch() {
		super.start();
		finish();
		// The tag matches Util's TAG, so only the app's own log lines are printed.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("selrarix"))
			System.out.println("selrarix: " + item.msg);
	}
}
