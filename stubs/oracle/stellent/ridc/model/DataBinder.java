// Stands in for Oracle's RIDC client library.
package oracle.stellent.ridc.model;

import java.io.*;
import java.util.*;

public class DataBinder {
	public final Properties locals = new Properties(), files = new Properties();

	public void putLocal(String name, String value) {
		locals.setProperty(name, value);
	}

	public String getLocal(String name) {
		return locals.getProperty(name);
	}

	/**
	 * Loads the file now as Base64; RIDC streams it later.
	 */
	public void addFile(String name, File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			files.setProperty(name, Base64.getEncoder().encodeToString(in.readAllBytes()));
		}
	}

	public void removeFile(String name) {
		files.remove(name);
	}
}
