/*
 * Holds one native broker and two worker threads for a session. start() stops any earlier session,
 * loads the broker, starts the response worker and sets the state to LOGIN. login() waits for the
 * broker, and a zero return sets ONLINE and starts the request worker. stop() interrupts both
 * workers, and release() drops them and sets NONE. The state is an atomic int, so other threads
 * can read it without a lock.
 */
package org.gw.cli;

import java.util.concurrent.atomic.AtomicInteger;

public class AppletCenter {
	public static final int STATE_NONE = 0;
	/**
	 * The states count up from NONE, so NONE=0, LOGIN=1, ONLINE=2.
	 */
	public static final int STATE_LOGIN = STATE_NONE + 1;
	public static final int STATE_ONLINE = STATE_LOGIN + 1;
	
	private IRspListener rspListener = null;
	private ReqWorker reqWkr = null;
	private RspWorker rspWkr = null;
	private JWinBroker broker;	//native library wrapper
	private AtomicInteger state = new AtomicInteger(STATE_NONE); 
	
	public int sendreq(int reqid, String param) {
		return (null != broker) ? broker.sendreq(reqid, param) : -1;
	}

	public int getState() {
		return state.get();
	}
	
	public void setRspListener(IRspListener rspListener) {
		this.rspListener = rspListener;
	}
	
	public int login(	String ip,			//STS server ip
						int port, 			//STS server port
						String ticket,		//所有者登录票据
						String finger, 		//本机硬件指纹
						String uid) {		//applet uid
		GWLogger.log("recv login: %s, %d, ***, %s, %s", ip, port, finger, uid);
		int ret = -1;
		// The broker is set only by start(); if it is still null after the wait, ret stays -1.
		if(waitBroker()) {
			broker.init();
			ret = broker.login(ip, port, ticket, finger, uid);
			if(0 == ret) {
				state.set(STATE_ONLINE);
				// Requests reach the broker only after a successful login; the response worker has
				// been running since start().
				reqWkr.start();
			}
		}
		return ret;
	}

	private boolean waitBroker() {
		// This polls once a second for at most 20 tries, about 20 seconds in all, and ignores
		// interruptions.
		for(int i=0; i<20 && null == broker; i++) {
			try {
				Thread.sleep(1000);
			} catch (Exception e1) {
			}
		}
		return (null != broker);
	}
	
	public void start() {
		// The old broker and workers are torn down first, so a repeated start() does not keep the
		// previous session.
		stop();
		try {
			broker = new JWinBroker();
			reqWkr = new ReqWorker(broker, rspListener);
			rspWkr = new RspWorker(broker, rspListener);
			rspWkr.start();
			state.set(STATE_LOGIN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stop() {
		// Interrupting ends each worker's loop, because both return on InterruptedException.
		if(null != reqWkr) reqWkr.interrupt();
		if(null != rspWkr) rspWkr.interrupt();
		release();
	}
	
	private void release() {
		state.set(STATE_NONE);
		if(null != broker) broker.release();
		broker = null;
		reqWkr = null;
		rspWkr = null;
		System.gc();
	}
}
