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
}
