/*
 * Fetches scripts and files over HTTPS from a server given by address and port, then runs them to
 * check, install and start a client on Linux or macOS. The constructor chooses the URL pattern
 * from the OS name and sets the static download and install directories. checkAndUpdate fetches
 * through download and runs check.sh via CmdResult. The script's exit code decides which listed
 * files to fetch and which install script to run, before sslvpn.sh is started through gwloader.
 * loadInnerJni copies a bundled classpath resource to a file and can load it as a native library.
 */
package org.gw.cli.up;

import app.authkit.test.TestAuth;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.net.ssl.HttpsURLConnection;

import org.gw.cli.GWLogger;

public class UnixInstaller
{
	private String ip;
	private int port;
	private String osname;
	private boolean isMAC;
	/**
	 * Static, so every constructor call overwrites the paths that all instances and the static
	 * helpers use.
	 */
	public static String installPath;
	public static String downloadPath;
	
	/**
	 * Stays null when the OS name is neither macOS nor Linux.
	 */
	private String urlFmt;
	
	public static void loadInnerJni(String jnipath, File jnidll)throws Exception
	{
		loadInnerJni(jnipath,jnidll,true);
	}
	public static void loadInnerJni(String jnipath, File jnidll, boolean load)throws Exception
	{
		GWLogger.log("loadInnerJni: %s, %s",jnipath,jnidll.getAbsoluteFile());
		try (InputStream in = UnixInstaller.class.getResource(jnipath).openStream();
				FileOutputStream out = new FileOutputStream(jnidll))
		{
			byte[] buf = new byte[10240];
			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		// The copied file is removed when the JVM exits normally, so it lasts only for this run,
		// including the copy made by loadMacAuthJni.
		jnidll.deleteOnExit();
		if(load)
		{
			GWLogger.log("load jni: "+jnidll.getAbsolutePath());
			System.load(jnidll.getAbsolutePath());
		}
	}
	public static File createFile(final String path)
	{
		return AccessController.doPrivileged(new PrivilegedAction<File>() {
	        public File run() {
				return new File(path);
	        }
		});
	}
	public static File createTempFile(final String name,final String subfix)
	{
		return AccessController.doPrivileged(new PrivilegedAction<File>() {
	        public File run() {
	    		try {
					return File.createTempFile(name, subfix);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Null is returned when the temporary file cannot be created.
				return null;
	        }
		});
	}	
	/**
	 * Returns true only after the whole response body has been copied. Both streams are closed
	 * afterwards whether or not the copy failed, and a partial file may be left behind.
	 */
	public static boolean httpsDownload(String urlstr, String tofile)
	{
		GWLogger.log("download: '"+urlstr+"' -> '"+tofile+"'");
		boolean ret = false;
		BufferedInputStream in = null;
		FileOutputStream fout = null;
		try {
			HttpsURLConnection conn = (HttpsURLConnection)new URL(urlstr).openConnection();
			conn.setDoOutput(true);
			in = new BufferedInputStream(conn.getInputStream());
			fout = new FileOutputStream(tofile);
			final int BUFFER_SIZE = 10*1024;
			byte data[] = new byte[BUFFER_SIZE];
			int count;
			while((count = in.read(data,0,BUFFER_SIZE)) != -1)
			{
				fout.write(data, 0, count);
			}
			ret = true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try
		{
			if(in!=null)
				in.close();
			if(fout!=null)
				fout.close();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}	
	public UnixInstaller(String osname, String ip, int port)
	{
		this.ip = ip;
		this.port = port;
		this.osname = osname.toLowerCase();
		isMAC = false;
		try
		{
			// The trailing slash matters because file names and command arguments are later
			// appended by plain concatenation.
			downloadPath = Files.createTempDirectory("gwdown") + "/";
		}catch(Exception ex)
		{
			GWLogger.log("warning: create directory 'gwdown' failed,"+ex.getMessage());
			downloadPath = "/tmp/";
		}
		installPath = System.getProperty("user.home")+"/gw/";
		// osname was lowercased, so a value such as "Mac OS X" matches here.
		if(this.osname.startsWith("mac os x"))
		{
			isMAC = true;
			urlFmt = "https://" + this.ip + ":" + this.port + "/download/mac/%s";
		}
		else if(this.osname.startsWith("linux"))
		{
			urlFmt = "https://" + this.ip + ":" + this.port + "/download/linux/%s";
		}
		GWLogger.log("installPath="+installPath);
		GWLogger.log("downloadPath="+downloadPath);
		try
		{
			new File(installPath).mkdirs();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public String download(String filename)
	{
		String tofile = downloadPath + filename;
		return httpsDownload(String.format(urlFmt, filename), tofile)?tofile:"";
	}
	public int checkAndUpdate()
	{
		try
		{
			/**
			 * 下载文件
			 * 检测/安装
			 * 启动客户端
			 */
			/**
			 * 下载文件
			 */
			GWLogger.log("Check & Update... for [%s:%d]", ip, port);
			
			/**
			 * 下载 md5 文件
			 */
			download("files.md5");
			
			
			/**
			 * 
			 * 下载并执行 check.sh 进行检测
			 */
			CmdResult.runCmd("/bin/chmod +x " + download("common.sh"));
			CmdResult.runCmd("/bin/chmod +x " + download("installNC.sh"));
			CmdResult.runCmd("/bin/chmod +x " + download("check.sh"));
			// check.sh receives the install and download directories as arguments, and its exit
			// code drives every later branch.
			CmdResult checkResult = CmdResult.runCmd(downloadPath + "check.sh " + installPath + " "
					+ downloadPath);
			GWLogger.log("Check Result: %s", checkResult.in);
			
			
			/**
			 * 根据 check.sh 返回值判断下一步操作
			 */
			if (checkResult.result == 1)
			{
				GWLogger.log("Unsupported OS!");
				return 1;
			}
			else if(checkResult.result == 4)
			{
				GWLogger.log("Other version server is running, please logout and close all other applications!");
				return 4;
			}
			else if (checkResult.result == 2 || checkResult.result == 3)
			{
				/**
				 * 
				 * 下载文件
				 */
				String[] ss = checkResult.in.split(CmdResult.SEP);
				for (int c = 0; c < ss.length; c++)
				{
					String fn = ss[c].trim();
					if (fn.length() > 0)
					{
						fn = download(fn);
						if (ss[c].trim().indexOf(".sh") != -1)
						{
							CmdResult
									.runCmd("/bin/chmod +x " + fn);
						}
					}
				}
				
				if (isMAC)
				{
					GWLogger.log("Mac Install...");
					
					/**
					 * 根据返回值判断是否需要安装
					 */
					/**
					 * 执行安装
					 */
					loadMacAuthJni();
					
					
					// Code 2 passes the installNC.sh command, split on spaces into arguments, to
					// TestAuth.main. Code 3 runs the same script through the installed gwloader.
					if (checkResult.result == 2)
					{
						/**
						 * 需要安装
						 * 提权安装
						 */
						String cmd = downloadPath+"installNC.sh"+" "+ installPath + " "+downloadPath;
						TestAuth.main(cmd.split(" "));
						
					}
					else
					{
						/**
						 * 不需要安装
						 * 通过 gwloader 执行即可
						 */
						String cmd = installPath+"gwloader "+downloadPath+"installNC.sh"+" "+ installPath + " "+downloadPath;
						CmdResult
								.runCmd(cmd);
					}
				}
				else
				{
					StringBuilder cmd = new StringBuilder();
					// On Linux, code 2 runs xlaunchNC.sh and code 3 runs installNC.sh, both given
					// the install and download directories.
					if (checkResult.result == 2)
					{
						cmd.append(downloadPath).append("xlaunchNC.sh ").append(installPath).append(" ").append(downloadPath);				
						
					}
					else
					{
						cmd.append(downloadPath).append("installNC.sh ").append(installPath).append(" ").append(downloadPath);
						
					}
					CmdResult.runCmd(cmd.toString());
				}
				
			}
			
			
			
			/**
			 * 启动服务
			 */
			StringBuilder cmd = new StringBuilder();
			// Reached for every exit code other than 1 and 4, including codes where nothing was
			// downloaded. It returns 0 if sslvpn.sh start exits with 0, and 5 otherwise.
			cmd.append(installPath).append("gwloader ").append(installPath).append("sslvpn.sh ")
					.append(installPath).append(" ").append(downloadPath).append(" start");
			if (CmdResult.runCmd(cmd.toString()).result == 0)
			{
				/**
				 * 启动成功
				 */
				
				return 0;
			}
			else
			{
				GWLogger.log("Please logout and try again.");
			}
			return 5;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// -1 marks any exception thrown during the check, download or start steps.
			return -1;
		}
		
	}
	
	/**
	 * mac 系统
	 * 释放 AuthKit jnilib 到 Library/Java/Extensions
	 * 
	 */
	
	void loadMacAuthJni()throws Exception
	{
		// The library is placed in the user's Library/Java/Extensions folder without being loaded
		// here. Any existing copy is deleted first so the new one replaces it.
		String mac_lib_path = System.getProperty("user.home") + File.separator + "Library" + File.separator + "Java" + File.separator + "Extensions" + File.separator;
		new File(mac_lib_path).mkdirs();
		File jniLib = new File(mac_lib_path+"libAuthKit.jnilib");
		if(jniLib.exists())jniLib.delete();
		String osVersion = System.getProperty("os.version");
		String jniname = "";
		// An os.version containing 10.4 or 10.5 selects the matching build; any other version gets
		// the 10.6 build.
		if(osVersion.contains("10.4"))
		{
			jniname = "/macjni/libAuthKit_10.4.jnilib";
		}
		else if(osVersion.contains("10.5"))
		{
			jniname = "/macjni/libAuthKit_10.5.jnilib";
		}
		else
		{
			jniname = "/macjni/libAuthKit_10.6.jnilib";
		}
		loadInnerJni(jniname, jniLib, false);
	}
	
}
