/*
 * Runs shell scripts through CmdResult.runCmd and checks that standard output, standard error and
 * exit code land apart in in, err and result, each line ending in "#FL#".
 */
package org.gw.cli.up;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CmdResultTest
{
	private static CmdResult runScript(String lines) throws Exception
	{
		File script = File.createTempFile("cmdresult", ".sh");
		script.deleteOnExit();
		Files.writeString(script.toPath(), lines);
		return CmdResult.runCmd("/bin/sh " + script);
	}

	@Test
	public void keepsOutErrAndExitCodeApart() throws Exception
	{
		CmdResult result = runScript("echo a\necho b\necho e >&2\nexit 3\n");
		assertEquals("a#FL#b#FL#", result.in);
		assertEquals("e#FL#", result.err);
		assertEquals(3, result.result);
	}

	@Test(timeout = 10000)
	public void aLongErrorStreamDoesNotBlockTheCommand() throws Exception
	{
		// The 15,000 lines on standard error must be read while the script runs, or the script
		// blocks and the 10-second timeout fails the test.
		CmdResult result = runScript("seq 15000 >&2\necho done\n");
		assertEquals("done#FL#", result.in);
		assertEquals(0, result.result);
	}
}
