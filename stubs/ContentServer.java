// Stands in for the content server: serves the RIDC stand-in's requests and keeps components in a folder.
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class ContentServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
	}

	public static HttpServer start(int port, String user, String password, File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Properties in = new Properties(), out = new Properties();
			in.load(exchange.getRequestBody());
			String code = "0";
			try {
				if (!user.equals(in.getProperty("user")) || !password.equals(in.getProperty("password"))) {
					throw new Exception("Wrong user or password");
				}
				serve(in, out, folder);
			} catch (Exception e) {
				code = "-1";
				out.setProperty("StatusMessage", String.valueOf(e.getMessage()));
			}
			out.setProperty("StatusCode", code);
			out.setProperty("IdcServerStatus", code);
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream body = exchange.getResponseBody()) {
				out.store(body, null);
			}
		});
		server.start();
		return server;
	}

	static void serve(Properties in, Properties out, File folder) throws Exception {
		String service = in.getProperty("IdcService"), name = null;
		if ("GET_COMPONENT_INSTALL_FORM".equals(service)) {
			byte[] zip = Base64.getDecoder().decode(in.getProperty("ComponentZipFile", ""));
			try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
				for (ZipEntry entry; (entry = entries.getNextEntry()) != null;) {
					String file = new File(entry.getName()).getName();
					if (file.endsWith(".hda") && !file.equals("manifest.hda")) {
						name = file.substring(0, file.length() - 4);
					}
				}
			}
			if (name == null) {
				throw new Exception("No component definition uploaded");
			}
			File upload = File.createTempFile(name, ".zip", folder);
			Files.write(upload.toPath(), zip);
			out.setProperty("location", upload.getPath());
			out.setProperty("componentDir", new File(folder, name).getPath());
		} else if ("UPLOAD_NEW_COMPONENT".equals(service)) {
			name = in.getProperty("ComponentName");
			File dir = new File(in.getProperty("componentDir")), zip = new File(dir, name + ".zip");
			dir.mkdirs();
			if (zip.exists()) {
				File backup = File.createTempFile(name, ".bak", folder);
				Files.move(zip.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
				out.setProperty("logFileName", backup.getName());
			}
			// Only moves the uploaded zip into the component folder, whereas the real server
			// unpacks the component's files there.
			Files.move(Paths.get(in.getProperty("location")), zip.toPath());
			out.setProperty("StatusMessage", "Component " + name + " installed");
			String installed = String.join(",", folder.list((parent, file) -> new File(parent, file).isDirectory()));
			out.setProperty("installedComponents", installed);
			// Reports every installed component as enabled, whereas the real server can keep
			// installed components disabled.
			out.setProperty("enabledComponents", installed);
		} else {
			throw new Exception("Unknown service " + service);
		}
		out.setProperty("ComponentName", name);
	}
}
