/*
 * Runs DeployComponent.main end to end against a local ContentServer and judges it by what it
 * prints. The class setup starts the server on a free port and writes environment.properties with
 * a DEV and a BAD key. It also builds ../DEV/Comp/Comp.zip and ../BAD/Comp/Comp.zip.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.junit.*;

public class DeployComponentTest {
	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, so the real port is read back from the started
		// server. DEV's suffix carries the password the server was started with; BAD's does not.
		String url = "http://localhost:" + ContentServer.start(0, "sysadmin", "idc", new File("cs")).getAddress().getPort() + "/#sysadmin#";
		Files.writeString(Path.of("environment.properties"), "DEV=" + url + "idc#\nBAD=" + url + "wrong#1\n");
		for (String key : new String[] { "DEV", "BAD" }) {
			new File("../" + key + "/Comp").mkdirs();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("../" + key + "/Comp/Comp.zip"))) {
				// One empty entry is enough, because the server takes the component name, Comp,
				// from the first .hda file that is not manifest.hda.
				zip.putNextEntry(new ZipEntry("component/Comp/Comp.hda"));
			}
		}
	}

	/**
	 * Swaps System.out so that everything main prints for this key and component comes back as a
	 * string.
	 */
	static String deploy(String key, String component) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		DeployComponent.main(new String[] { key, component });
		System.setOut(console);
		return out.toString();
	}

	@Test
	public void deploysComponent() {
		String out = deploy("DEV", "Comp");
		assertTrue(out, out.contains("Step 2 UPLOAD_NEW_COMPONENT completed for component - Comp"));
		assertTrue(out, out.contains("Installed Components : Comp"));
		// The server stores the upload as componentDir/ComponentName.zip, which here is
		// cs/Comp/Comp.zip.
		assertTrue(new File("cs/Comp/Comp.zip").exists());
	}

	@Test
	public void refusesBadRequests() {
		String out = deploy("NONE", "Comp");
		// An unknown key must be reported before any step starts.
		assertTrue(out, out.contains("Key Not found") && !out.contains("Step 1"));
		// A wrong password for BAD, or a component with no folder, must each keep step 1 from
		// completing.
		assertFalse(deploy("BAD", "Comp").contains("Step 1 GET_COMPONENT_INSTALL_FORM completed"));
		assertFalse(deploy("DEV", "None").contains("Step 1 GET_COMPONENT_INSTALL_FORM completed"));
	}
}
