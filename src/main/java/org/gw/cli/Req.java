/*
 * A queued request pairs an ID with a parameter, and a null parameter is stored as an empty
 * string.
 */
package org.gw.cli;

public class Req {
	public int reqid;	//请求号
	public String param; //参数
	
	public Req(int reqid, String param) {
		this.reqid = reqid;
		this.param = (null != param ? param : "");
	}
}
