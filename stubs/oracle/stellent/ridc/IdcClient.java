// Stands in for Oracle's RIDC client library: posts a binder to the server as Properties text.
package oracle.stellent.ridc;

import java.io.*;
import java.net.*;
import java.util.Properties;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ServiceResponse;

public class IdcClient {
	String url;

	IdcClient(String url) {
		this.url = url;
	}

	public DataBinder createBinder() {
		return new DataBinder();
	}

	public ServiceResponse sendRequest(IdcContext context, DataBinder binder) throws IdcClientException {
		Properties request = new Properties();
		request.putAll(binder.locals);
		request.putAll(binder.files);
		request.setProperty("user", context.user);
		request.setProperty("password", context.password);
		DataBinder answer = new DataBinder();
		try {
			// Always posts over HTTP, while real RIDC also speaks its own socket protocol for idc
			// URLs.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				request.store(out, null);
			}
			try (InputStream in = connection.getInputStream()) {
				answer.locals.load(in);
			}
		} catch (IOException e) {
			throw new IdcClientException(e.toString());
		}
		if (!"0".equals(answer.getLocal("StatusCode"))) {
			throw new IdcClientException(answer.getLocal("StatusMessage"));
		}
		return new ServiceResponse(answer);
	}
}
