/*
 * Formats a message in String.format style and prints it to standard output, one call at a time.
 */
package org.gw.cli;

public class GWLogger {

	public synchronized static void log(String fmt, Object... args) {
		System.out.println(String.format(fmt, args));
	}
	
}
