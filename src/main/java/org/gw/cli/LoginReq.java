package org.gw.cli;

public class LoginReq {

	public String ip; //STS server ip
	public int port;  //STS server port
	public String ticket; //所有者登录票据
	public String finger; //本机硬件指纹
	public String uid;	  //applet uid
	
	public LoginReq(String ip, int port, String ticket, String finger,
			String uid) {
		this.ip = ip;
		this.port = port;
		this.ticket = ticket;
		this.finger = finger;
		this.uid = uid;
	}
}
