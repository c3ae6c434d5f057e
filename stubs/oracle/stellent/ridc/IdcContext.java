// Stands in for Oracle's RIDC client library.
package oracle.stellent.ridc;

public class IdcContext {
	String user, password;

	public IdcContext(String user, String password) {
		this.user = user;
		this.password = password;
	}
}
