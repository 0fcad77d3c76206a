package org.gw.cli.up;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnixInstallerTest
{
	// the stand-in gateway's port, exported by stubs/gateway
	private static final int PORT = Integer.parseInt(System.getenv("GW_PORT"));

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Before
	public void useNewHome()
	{
		System.setProperty("user.home", home.getRoot().getPath());
	}

	@Test
	public void linuxInstallsFindsItUpToDateAndPutsBackAChange() throws Exception
	{
		UnixInstaller installer = new UnixInstaller("Linux", "127.0.0.1", PORT);
		// Constructing the installer already makes downloadPath, open to its owner only.
		assertEquals(PosixFilePermissions.fromString("rwx------"),
				Files.getPosixFilePermissions(Paths.get(UnixInstaller.downloadPath)));
		assertEquals(0, installer.checkAndUpdate());
		File gwloader = new File(UnixInstaller.installPath, "gwloader");
		assertTrue(new File(UnixInstaller.installPath, "libgwuimng.so").isFile());
		long installed = gwloader.lastModified();
		// A second check with nothing changed leaves gwloader's modification time as it was.
		assertEquals(0, installer.checkAndUpdate());
		assertEquals(installed, gwloader.lastModified());
		File sslvpn = new File(UnixInstaller.installPath, "sslvpn.sh");
		String original = Files.readString(sslvpn.toPath());
		// After a line is appended, a check must put sslvpn.sh back byte for byte.
		Files.writeString(sslvpn.toPath(), "exit 1\n", StandardOpenOption.APPEND);
		assertEquals(0, installer.checkAndUpdate());
		assertEquals(original, Files.readString(sslvpn.toPath()));
	}

	@Test
	public void macInstallsThroughTestAuth()
	{
		assertEquals(0, new UnixInstaller("Mac OS X", "127.0.0.1", PORT).checkAndUpdate());
		assertTrue(new File(home.getRoot(), "Library/Java/Extensions/libAuthKit.jnilib").exists());
	}

	@Test
	public void refusesAGatewayWhoseCertificateIsForAnotherName() throws Exception
	{
		assertFalse(UnixInstaller.httpsDownload("https://localhost:" + PORT + "/download/linux/check.sh",
				home.newFile().getPath()));
	}

	@Test
	public void aGatewayThatIsDownGivesFive()
	{
		// Nothing is expected to listen on port 1; checkAndUpdate must return 5.
		assertEquals(5, new UnixInstaller("Linux", "127.0.0.1", 1).checkAndUpdate());
	}
}
