package org.gw.cli.up;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CmdResultTest
{
	@Test
	public void keepsOutErrAndExitCodeApart() throws Exception
	{
		File script = File.createTempFile("cmdresult", ".sh");
		script.deleteOnExit();
		Files.writeString(script.toPath(), "echo a\necho b\necho e >&2\nexit 3\n");
		CmdResult result = CmdResult.runCmd("/bin/sh " + script);
		assertEquals("a#FL#b#FL#", result.in);
		assertEquals("e#FL#", result.err);
		assertEquals(3, result.result);
	}

	@Test(timeout = 10000)
	public void aLongErrorStreamDoesNotBlockTheCommand() throws Exception
	{
		File script = File.createTempFile("cmdresult", ".sh");
		script.deleteOnExit();
		Files.writeString(script.toPath(), "seq 15000 >&2\necho done\n");
		CmdResult result = CmdResult.runCmd("/bin/sh " + script);
		assertEquals("done#FL#", result.in);
		assertEquals(0, result.result);
	}
}
