package rose.res;

import org.junit.After;
import org.junit.Before;

/**
 * A test against the first agent of stubs/agents.conf as seeded: the stand-in and the console
 * logged on to it start before each test and stop after it.
 */
public abstract class ResStandInTestBase {
	protected ResStandIn si;

	@Before
	public void start() throws Exception {
		// A fresh agent for each test, so changes do not carry over to the next.
		si = new ResStandIn();
	}

	@After
	public void stop() {
		si.stop();
	}
}
