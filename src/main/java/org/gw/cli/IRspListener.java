/*
 * Lets workers pass a response up and pull the next queued request, or null when there is none.
 */
package org.gw.cli;

public interface IRspListener {

	void recvrsp(int rspID, String param);

	Req getreq();

}
