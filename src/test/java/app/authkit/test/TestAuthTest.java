/*
 * Checks that TestAuth.main waits for its command: the shell sleeps a second before touching the
 * file, which must then exist.
 */
package app.authkit.test;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class TestAuthTest
{
	@Test
	public void runsTheCommandToItsEnd() throws Exception
	{
		File made = new File(File.createTempFile("testauth", "").getPath() + ".made");
		TestAuth.main(new String[] { "/bin/sh", "-c", "sleep 1; touch " + made });
		assertTrue(made.delete());
	}
}
