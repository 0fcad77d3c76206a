/*
 * Bridges page script calls to an AppletCenter. login() and sendreq() only queue a LoginReq or a
 * Req. start() runs a starter thread that, on non-Windows systems, first runs the installer check.
 * It then builds the center, queues a login from the applet parameters and, within 20 seconds,
 * hands a queued login to the center. The ReqWorker drains reqList through getreq(), and responses
 * come back through recvrsp() to the page's recvrsp function. stop() and destroy() clear starter,
 * so a running starter thread stops its own center instead of publishing it.
 */
package org.gw.cli;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JApplet;
import javax.swing.JButton;

import netscape.javascript.JSObject;

import org.gw.cli.up.UnixInstaller;

public class GWApplet extends JApplet implements IRspListener {
	private static final long serialVersionUID = 3798382032273991732L;
	private JSObject jso;
	private AppletCenter center = null;
	/**
	 * Each start() replaces this field; a starter thread compares itself with it to find out
	 * whether stop(), destroy() or a later start() has happened.
	 */
	private volatile Thread starter = null;	//the start thread that may set center
	/**
	 * This holds at most one pending login, so a newer login() overwrites one that has not been
	 * read.
	 */
	private AtomicReference<LoginReq> loginreq = new AtomicReference<LoginReq>(null);
	/**
	 * This is used as a FIFO queue: sendreq() appends, and getreq() removes index 0 on the
	 * ReqWorker thread.
	 */
	private List<Req> reqList = Collections.synchronizedList(new ArrayList<Req>());
	
	@Override
	public void init() {	
		GWLogger.log("Applet init.");
		
		super.init();
		
		// Any center left from an earlier run is stopped before the applet is used again.
		release();		
		
		try {
			jso = JSObject.getWindow(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void test() {
		JButton btn = new JButton("Login");
        this.add(btn, BorderLayout.CENTER);
        btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login("192.168.128.1", 443, 
						"TICKET_PLACEHOLDER", 
						"FINGER_PLACEHOLDER", 
						"a:locahost");
			}
		});
		btn = new JButton("Req");
        this.add(btn, BorderLayout.SOUTH);
        btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendreq(123, "1");
			}
		});        
	}
	
	@Override
	public void destroy() {
		GWLogger.log("Applet destroy.");
		
		starter = null;
		release();
		super.destroy();
	}
	
	/**
	 * This is synchronized on the applet, the same lock the starter thread takes to check starter
	 * and store its center, so a release cannot fall between that check and the store.
	 */
	private synchronized void release() {
		if(center != null) {
			center.stop();
			center = null;
			loginreq.set(null);
			reqList.clear();
			System.gc();
		}
	}
	@Override
	public void start() {
		GWLogger.log("Applet start.");
		
		super.start();
		
		//Is in Applet's thread scope, cannot exec dialog, please dispatch it to new thread.
		starter = new Thread() { public void run() {
			release();
			
			//check update
			String osname = System.getProperty("os.name").toLowerCase();
			GWLogger.log("os.name=" + osname);
			if(!osname.startsWith("windows")) {
				URL url = GWApplet.this.getCodeBase();
				String ip = url.getHost();
				int port = url.getPort();
				// A code base URL with no explicit port reports -1, so 443 is used then.
				if (port <= 0) port = 443;
				
				UnixInstaller ins = new UnixInstaller(osname, ip, port);
				// A nonzero result ends startup, reports response 14 to the page, and builds no
				// center.
				if(ins.checkAndUpdate() != 0) {
					GWApplet.this.recvrsp(14, "");
					return;
				}
			}
			
			//new center
			AppletCenter center = new AppletCenter();
			center.setRspListener(GWApplet.this);
			center.start();
			synchronized(GWApplet.this) {
				// starter is cleared by stop() and destroy() and replaced by a new start(); in
				// either case this center is stopped and not published.
				if(starter != this) {	//stopped meanwhile
					center.stop();
					return;
				}
				GWApplet.this.center = center;
			}
			GWLogger.log("center is ok now.");			
			// This queues a login from the applet parameters, so the wait loop below usually finds
			// one on its first pass.
			GWApplet.this.getLoginReqParams();
			
			//wait request
			for(int i=0; i<20; i++) {
				LoginReq loginr = GWApplet.this.loginreq.get();
				if(null != loginr) {
					synchronized(GWApplet.this) {
						// The login is forwarded only if this thread is still current and the
						// center has not logged in yet.
						if(starter == this && center.getState() == AppletCenter.STATE_LOGIN)
							center.login(loginr.ip, loginr.port, loginr.ticket, loginr.finger, loginr.uid);
					}
					// The request is consumed even when it was not forwarded.
					GWApplet.this.loginreq.set(null); 
					break;
				} else {
					GWLogger.log("Waiting for Login request...");
					try { Thread.sleep(1000); } catch (Exception e) {}
				}
			}			

		}};
		starter.start();
		
	}
	
	@Override
	public void stop() {
		GWLogger.log("Applet stop.");
		
		starter = null;
		release();
		
		super.stop();
	}

	public int login(	String ip,			//STS server ip
						int port, 			//STS server port
						String ticket,		//所有者登录票据
						String finger, 		//本机硬件指纹
						String uid) {		//applet uid
		GWLogger.log("Applet login.");
		// This only stores the request and the starter thread performs the login, so the 0
		// returned means queued, not logged in.
		this.loginreq.set(new LoginReq(ip, port, ticket, finger, uid)); 
		return 0;
	}

	private void getLoginReqParams() {
		String ip = getParameter("host");
		int port = 443;
		// A missing or non-numeric port parameter keeps 443, and values below 1 also fall back to
		// 443.
		try { port = Integer.parseInt(getParameter("port")); } catch (Exception e) {}
		if (port < 1) port = 443;
		String ticket = getParameter("ticket");	
		String finger = getParameter("finger");
		String uid = getParameter("uid"); 	 
		this.login(ip, port, ticket, finger, uid);
		// The portal request goes through the normal queue, so it is sent only after a successful
		// login has started the ReqWorker.
		this.sendreq(118, getParameter("portal"));
	}
	
	public void recvrsp(int rspID, String param) {
		// jso stays null if the window lookup in init() failed, and responses are then dropped.
		if(null != jso) {
			try {
				GWLogger.log("firersp, id=%d, param='%s'", rspID, param);
				// The page function receives the response ID as a string, followed by the
				// parameter.
				jso.call("recvrsp", new String[]{Integer.toString(rspID), param});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Req getreq() {
		// This returns the oldest queued request, or null when the queue is empty.
		return reqList.isEmpty() ? null : reqList.remove(0);
	}
	
	public int sendreq(int reqid, String param) {
		GWLogger.log("recv sendreq [%d]: reqid=%d, param='%s'", reqList.size(), reqid, param);
		this.reqList.add(new Req(reqid, param));
		return 0;
	}

}
