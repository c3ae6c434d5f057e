// Stands in for Oracle's RIDC client library.
package oracle.stellent.ridc.protocol;

import oracle.stellent.ridc.model.DataBinder;

public class ServiceResponse {
	DataBinder binder;

	public ServiceResponse(DataBinder binder) {
		this.binder = binder;
	}

	public DataBinder getResponseAsBinder() {
		return binder;
	}
}
