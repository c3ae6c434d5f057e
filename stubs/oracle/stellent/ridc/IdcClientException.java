// Stands in for Oracle's RIDC client library.
package oracle.stellent.ridc;

public class IdcClientException extends Exception {
	public IdcClientException(String message) {
		super(message);
	}
}
