/*
 * A thread that polls the listener for queued requests and sends each one through the native
 * broker. It pauses 200 ms after a send and 1 s when the queue is empty. It ends only when
 * interrupted; other exceptions are printed and the loop goes on.
 */
package org.gw.cli;

class ReqWorker extends Thread {
	
	private JWinBroker broker;
	private IRspListener listener;
	
	public ReqWorker(JWinBroker broker, IRspListener listener) {
		this.broker = broker;
		this.listener = listener;
	}
	
	public void run() {
		GWLogger.log("ReqWorker running ...");
		while(true) {
			try {
				Req req = listener.getreq();
				if(null != req) {
					GWLogger.log("sendreq: id=%d, param='%s'", req.reqid, req.param);
					broker.sendreq(req.reqid, req.param);
					Thread.sleep(200);
				} else {
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				if (!(e instanceof InterruptedException)) {
					e.printStackTrace();
				} else {
					return;
				}
			}
		}		
	}
}
