/*
 * Runs an external command to completion and gathers its exit code, standard output and standard
 * error into one result. Each captured line is followed by SEP, so callers can split the text back
 * into lines.
 */
package org.gw.cli.up;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.gw.cli.GWLogger;

public class CmdResult
{
	public static final String SEP = "#FL#";
	public int result;
	public String in;
	public String err;
	private CmdResult()
	{
		// -100 stays as the exit code when launching or reading the process throws, so callers can
		// tell that no real status was obtained.
		result = -100;
		in = "";
		err = "";
	}
	public static CmdResult runCmd(String cmd)
	{
		GWLogger.log("runCmd: "+cmd);
		// Declared final so the anonymous error-reading thread can append to its err field.
		final CmdResult result = new CmdResult();
		Process process = null;
		try
		{
			process = Runtime.getRuntime().exec(cmd);
			LineNumberReader input = new LineNumberReader(new InputStreamReader(
					process.getInputStream()));
			final LineNumberReader error = new LineNumberReader(new InputStreamReader(
					process.getErrorStream()));
			// the error stream is read beside the output, so that neither pipe fills up
			Thread errorReader = new Thread()
			{
				public void run()
				{
					try
					{
						String lineError;
						while ((lineError = error.readLine()) != null)
							result.err += lineError + SEP;
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			};
			errorReader.start();
			String lineInput;
			while ((lineInput = input.readLine()) != null)
			{
				result.in += lineInput + SEP;
			}
			// Joining first ensures err is complete before the exit code is read and the result
			// returned.
			errorReader.join();
			process.waitFor();
			result.result = process.exitValue();
			return result;
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			if(null != process)
				process.destroy();
		}
		return result;
	}
}
