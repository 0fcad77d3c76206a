package app.authkit.test;

import ixmeza.authkit.Authorization;
import ixmeza.authkit.imp.plain.GrantAllAuthorization;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.gw.cli.GWLogger;

/**
 * TestAuth.java -- Runs a command line with privileges: makes the exec
 * Privilege for its first word, authorizes it, runs the command through the
 * Authorization, relays its output and error lines and prints its exit code.
 * It runs inside the applet's JVM, so it never exits the JVM.
 */

public class TestAuth
{
	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
		{
			GWLogger.log("usage: TestAuth command [argument ...]");
			return;
		}
		Authorization auth = new GrantAllAuthorization();
		auth.authorize(auth.makeExecPrivilege(args[0]), true);
		Process child = auth.execPrivileged(args);
		Thread errRelay = relay(child.getErrorStream(), "err: ");
		relay(child.getInputStream(), "out: ").join();
		errRelay.join();
		GWLogger.log("exit code: %d", child.waitFor());
		auth.detach(true);
	}

	private static Thread relay(final InputStream stream, final String prefix)
	{
		Thread relay = new Thread()
		{
			public void run()
			{
				try
				{
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(stream));
					for (String line; (line = reader.readLine()) != null;)
						GWLogger.log("%s%s", prefix, line);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		};
		relay.start();
		return relay;
	}

}
