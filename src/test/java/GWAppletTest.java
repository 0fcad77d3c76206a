import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixmeza.util.CaptureOutputStream;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;

import org.gw.cli.GWApplet;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GWAppletTest {
	// one home for the tests that install and load the library: a JVM links each
	// native once, so a second copy of the library would not share its queue
	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	private final PrintStream out = System.out;
	/**
	 * Keeps only the last 1 << 20 = 1,048,576 bytes written; older output drops off the front.
	 */
	private final CaptureOutputStream page = new CaptureOutputStream(out, 1 << 20);
	private final GWApplet applet = new GWApplet();

	private void start(File home, int port, String... params) throws Exception {
		// Set before init(), so anything the applet reads from user.home while starting sees this
		// folder.
		System.setProperty("user.home", home.getPath());
		System.setOut(new PrintStream(page, true));
		applet.setStub(new AppletHost(new URL("https://127.0.0.1:" + port + "/"), params));
		applet.init();
		applet.start();
	}

	private void awaitPage(String line) throws Exception {
		// Polls every 100 ms, up to 600 times (about 60 seconds), rereading the whole capture each
		// time, before the assertion below fails with the missing line.
		for (int i = 0; i < 600 && !new String(page.getCaptured()).contains(line); i++)
			Thread.sleep(100);
		assertTrue("page never printed " + line, new String(page.getCaptured()).contains(line));
	}

	@After
	public void leavePage() {
		applet.stop();
		applet.destroy();
		System.setOut(out);
	}

	@Test
	public void pageReceivesThePortalThenTheAnswerToARequest() throws Exception {
		start(home.getRoot(), Integer.parseInt(System.getenv("GW_PORT")), "host=127.0.0.1", "port=x", "ticket=T1",
				"finger=F1", "uid=alice", "portal=/portal");
		// Each wait scans all output captured so far, so two waits in a row check that both lines
		// appear, not their order.
		awaitPage("recvrsp[118, /portal]");
		awaitPage("recv login: 127.0.0.1, 443, ***, F1, alice");
		applet.sendreq(123, "hello");
		awaitPage("recvrsp[123, hello]");
	}

	@Test
	public void aStopWhileInstallingLeavesNoThreadRunning() throws Exception {
		start(home.getRoot(), Integer.parseInt(System.getenv("GW_PORT")));
		applet.stop();
		for (int i = 0; i < 300 && running(); i++)
			Thread.sleep(100);
		assertFalse("the applet's threads went on after stop()", running());
	}

	private static boolean running() {
		// Matches on the thread object's class name, so only Thread subclasses declared in
		// org.gw.cli or its subpackages count.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().startsWith("org.gw.cli."))
				return true;
		return false;
	}

	@Test
	public void aGatewayThatIsDownReports14() throws Exception {
		// A new, empty home and port 1 on loopback, where nothing is expected to answer; the page
		// must get id 14 with an empty parameter.
		start(home.newFolder(), 1, "portal=/portal");
		awaitPage("recvrsp[14, ]");
	}
}
