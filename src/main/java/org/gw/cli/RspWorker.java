/*
 * A thread that polls the native broker for responses and passes each one to the listener. It ends
 * only when interrupted, and other exceptions are printed without stopping it.
 */
package org.gw.cli;

class RspWorker extends Thread {
	
	private JWinBroker broker;
	private IRspListener listener;
	
	public RspWorker(JWinBroker broker, IRspListener listener) {
		this.broker = broker;
		this.listener = listener;
	}
	
	public void run() {
		GWLogger.log("RspWorker running ...");
		while(true) {
			try {
				boolean wait = true;
				String []rsp = broker.getrsp();
				// Fewer than two entries, or an ID of 0, counts as no response and leads to a 1 s
				// wait; a null parameter is passed on as an empty string.
				if(rsp.length > 1) {
					int rspid = Integer.parseInt(rsp[0]);
					if(rspid != 0) {
						listener.recvrsp(rspid, rsp[1] == null ? "" : rsp[1]);
						wait = false;
						Thread.sleep(200);
					}
				}
				if(wait) {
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
