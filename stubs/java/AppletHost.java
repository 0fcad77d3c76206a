/*
 * Stand-in for the applet's host: the browser's Java plug-in and the portal
 * page that embeds GWApplet, which can't be had here. It gives the applet a
 * code base on the stand-in gateway (https://127.0.0.1:$GW_PORT/) and the
 * parameters named on its command line as name=value, calls init() and
 * start() as the plug-in does, and passes on the page script's calls read
 * from standard input, one a line:
 *   login <ip> <port> <ticket> <finger> <uid>
 *   sendreq <id> [<param>]
 * At the end of input it calls stop() and destroy(), as when the page is left.
 * The page's window is the JSObject stand-in, which prints each recvrsp.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.gw.cli.GWApplet;
import org.gw.cli.GWLogger;

public class AppletHost implements AppletStub {
	private final URL codeBase;
	private final Map<String, String> params = new HashMap<String, String>();

	public AppletHost(URL codeBase, String[] args) {
		this.codeBase = codeBase;
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) params.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) {}

	public static void main(String[] args) throws Exception {
		String port = System.getenv("GW_PORT");
		GWApplet applet = new GWApplet();
		applet.setStub(new AppletHost(new URL("https://127.0.0.1:" + (null != port ? port : "8443") + "/"), args));
		applet.init();
		applet.start();
		BufferedReader page = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = page.readLine()) != null;) {
			String[] word = line.trim().split("\\s+");
			try {
				if (word[0].equals("login") && word.length == 6) {
					applet.login(word[1], Integer.parseInt(word[2]), word[3], word[4], word[5]);
				} else if (word[0].equals("sendreq") && word.length > 1) {
					applet.sendreq(Integer.parseInt(word[1]), word.length > 2 ? line.trim().split("\\s+", 3)[2] : null);
				} else if (!word[0].isEmpty()) {
					throw new NumberFormatException();
				}
			} catch (NumberFormatException e) {
				GWLogger.log("usage: login <ip> <port> <ticket> <finger> <uid> | sendreq <id> [<param>]");
			}
		}
		applet.stop();
		applet.destroy();
		System.exit(0);
	}
}
