/*
 * Runs Tester.main with no arguments and checks that java.version is printed on its own line after
 * one space. Restoring System.out in finally keeps a failure from capturing later output.
 */
package org.gw.cli;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TesterTest
{
	@Test
	public void printsAPropertyPerLine()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			Tester.main(new String[0]);
		} finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("\n java.version=" + System.getProperty("java.version") + "\n"));
	}
}
