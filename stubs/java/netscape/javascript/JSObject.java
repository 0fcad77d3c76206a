/*
 * Stand-in for the browser Java plug-in's netscape.javascript.JSObject, which
 * can't be had here. Its window stands for the portal page: each call that the
 * applet makes on it is printed as one line, e.g. "recvrsp[118, /portal]".
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

public class JSObject {

	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}

	public Object call(String methodName, Object[] args) {
		System.out.println(methodName + Arrays.toString(args));
		return null;
	}
}
