// Stands in for Oracle's RIDC client library.
package oracle.stellent.ridc;

public class IdcClientManager {
	public IdcClient createClient(String url) {
		return new IdcClient(url);
	}
}
