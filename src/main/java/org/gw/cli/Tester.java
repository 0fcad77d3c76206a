/*
 * Prints the system properties with commas turned into line breaks, then logs two test lines.
 */
package org.gw.cli;

public class Tester {

	public static void main(String[] args) {
		
		String props = System.getProperties().toString();
		props = props.replaceAll(",", "\n");
		System.out.println(props);
		
		GWLogger.log("Hello Log");
		GWLogger.log("Hello Log %d", 1);

	}
}
