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
		result = -100;
		in = "";
		err = "";
	}
	public static CmdResult runCmd(String cmd)
	{
		GWLogger.log("runCmd: "+cmd);
		CmdResult result = new CmdResult();
		try
		{
			Process process = Runtime.getRuntime().exec(cmd);
			LineNumberReader input = new LineNumberReader(new InputStreamReader(
					process.getInputStream()));
			LineNumberReader error = new LineNumberReader(new InputStreamReader(
					process.getErrorStream()));
			String lineInput = "", lineError = null;
			while ((lineInput = input.readLine()) != null
					|| (lineError = error.readLine()) != null)
			{
				if(null != lineInput)
					result.in += lineInput + SEP;
				if(null != lineError)
					result.err += lineError + SEP;
			}
			process.waitFor();
			process.destroy();
			result.result = process.exitValue();
			return result;
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
}
