package org.gw.cli;

import java.io.File;

import org.gw.cli.up.UnixInstaller;

public class JWinBroker {
	public native void init();
	public native void release();
	/**
	 * login
	 * @param ip STS服务器地址
	 * @param port STS服务器端口
	 * @param ticket 所有者登录票据
	 * @param finger 本机硬件指纹
	 * @param uid 用户登录名
	 */
	public native int login(String ip, int port, String ticket, String finger, String uid);

	/**
	 * @param reqid 请求号
	 * @param param 参数
	 */
	public native int sendreq(long reqid, String param);
	
	/**
	 * 取回服务器来的数据。
	 * sz[0]: ID
	 * sz[1]: Param
	 */
	public native String[] getrsp();
	
	public JWinBroker() throws Exception {
		loadLib();
	}
	private void loadLib() throws Exception {
		String osname = System.getProperty("os.name").toLowerCase();
		System.out.println("Detected os.name=" + osname);
		if(osname.startsWith("windows")) { 
			// extract the bundled DLL into a temp file and load it from there
			String jniname = "/jwinbroker.dll";
			File tmpfile = File.createTempFile("jwinbroker", ".dll");
			UnixInstaller.loadInnerJni(jniname, tmpfile);
		} else if (osname.startsWith("linux")) { 
			System.load(UnixInstaller.installPath + "libgwuimng.so");
		} else if (osname.startsWith("mac os x")){ 
			String archmodel = System.getProperty("sun.arch.data.model").toLowerCase().trim();
			if(archmodel.equals("64")) {
				System.load(UnixInstaller.installPath + "libgwuimng.so");
			} else {
				System.load(UnixInstaller.installPath + "libgwuimng_x86.so");
			}
		} else {
			throw new Exception("Unsurported '" + osname + "', Load JNI failed.");
		}
	}
}
