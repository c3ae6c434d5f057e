/*
 * Deploys a component zip to a content server through the RIDC client library. main reads one
 * '#'-separated entry from ./environment.properties, keyed by the first argument, and splits it
 * into URL, user, password and id. execute then sends two requests on one shared binder and one
 * login context. The first sends GET_COMPONENT_INSTALL_FORM with the zip attached, and the second
 * sends UPLOAD_NEW_COMPONENT using values returned by the first.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcClientManager;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ServiceResponse;

public class DeployComponent {

	String serverDetail = null;
	String componentName = null;
	/**
	 * Needs two arguments, the properties key and the component name; with fewer, args[0] or
	 * args[1] throws ArrayIndexOutOfBoundsException before anything else runs.
	 */
	public static void main(String[] args){
		String envPath="./environment.properties";
		String serverDetail = args[0];
		String componentName = args[1];
		System.out.println("Setting keys for Server : " + serverDetail + " & Component : " + componentName);
		DeployComponent dc=new DeployComponent();
		String serverUrl = null;
		String serverUser = null;
		String serverPassword = null;
		String serverId = null;
		try{
			String serverDetailVal = dc.getProperty(serverDetail, envPath);
			// getProperty returns null for a missing key, and an empty value is treated the same
			// way, so both print "Key Not found".
			if(null != serverDetailVal && serverDetailVal.length() > 0){
				// value layout: url#user#password#id
				String[] splitValue = serverDetailVal.split("#", -1);
				// The -1 limit keeps trailing empty fields, so "u#a#p#" gives length 4 with an
				// empty id rather than length 3.
				System.out.println("Splitted array length : " + splitValue.length);
				// Needs at least four '#'-separated parts, or this throws
				// ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
				// A '#' inside any field shifts every later field.
				serverUrl = splitValue[0];
				serverUser = splitValue[1];
				serverPassword = splitValue[2];
				serverId = splitValue[3];
				System.out.println("Values : " + "server URL = " + serverUrl + ", Username =  " + serverUser + ", Password = ****" + ", serverId = " + serverId);
				dc.execute(serverUrl, serverUser, serverPassword, serverId, serverDetail, componentName);
			}else{
				System.out.println("Key Not found");
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the whole file on every call, and a missing file raises FileNotFoundException, which
	 * main's IOException handler prints.
	 */
	public static String getProperty(String keyName, String filePath) throws IOException {
		Properties mainProperties = new Properties();
		FileInputStream file;
		file = new FileInputStream(filePath);
		mainProperties.load(file);
		file.close();
		return mainProperties.getProperty(keyName);
	}
	
	/**
	 * An IdcClientException from either request skips the rest of the method, and it is only
	 * printed, not rethrown.
	 */
	public void execute(String sUrl, String sUser, String sPass, String sId, String sDetail, String cName) {
		IdcClientManager manager = new IdcClientManager();
		try {
			IdcContext user = new IdcContext(sUser, sPass);
			IdcClient idcClient = manager.createClient(sUrl);
			DataBinder binder = idcClient.createBinder();
			System.out.println("Step 1 GET_COMPONENT_INSTALL_FORM started");
			binder.putLocal("IdcService", "GET_COMPONENT_INSTALL_FORM");
			binder.putLocal("IDC_Id", sId);

			// The path is relative to the working directory. For example, detail "DEV" and
			// component "Comp" give ./../DEV/Comp/Comp.zip.
			String filePath = "./../" + sDetail + "/" + cName + "/" + cName + ".zip";
			File componentFile = new File(filePath);
			System.out.println(
					"componentFile Path : " + componentFile + ", isFileAvailable - " + componentFile.exists());
			// If attaching fails, only the message is printed and step 1 is still sent, without
			// the zip.
			try {
				binder.addFile("ComponentZipFile", componentFile);
			} catch (IOException ioe) {
				System.out.println(ioe.getMessage());
			}
			ServiceResponse response = idcClient.sendRequest(user, binder);

			DataBinder responseBinder = response.getResponseAsBinder();
			System.out.println("Server Status: " + responseBinder.getLocal("IdcServerStatus"));
			System.out.println("Step 1 GET_COMPONENT_INSTALL_FORM completed for Component - "
					+ responseBinder.getLocal("ComponentName"));

			System.out.println("Step 2 UPLOAD_NEW_COMPONENT started");
			// The binder is reused, so IDC_Id stays set and IdcService is overwritten; the three
			// fields below come from step 1's response.
			binder.putLocal("IdcService", "UPLOAD_NEW_COMPONENT");
			binder.putLocal("ComponentName", responseBinder.getLocal("ComponentName"));
			binder.putLocal("location", responseBinder.getLocal("location"));
			binder.putLocal("componentDir", responseBinder.getLocal("componentDir"));
			// Step 2 sends no file and refers to the earlier upload only through the location and
			// componentDir values copied from step 1.
			binder.removeFile("ComponentZipFile");
			response = idcClient.sendRequest(user, binder);
			responseBinder = response.getResponseAsBinder();
			System.out.println("Server Status: " + responseBinder.getLocal("IdcServerStatus"));
			System.out.println("Step 2 UPLOAD_NEW_COMPONENT completed for component - "
					+ responseBinder.getLocal("ComponentName"));
			// These values are read from step 2's response and print "null" when the server leaves
			// them unset.
			System.out.println("StatusMessage : " + responseBinder.getLocal("StatusMessage"));
			System.out.println("Enabled Components : " + responseBinder.getLocal("enabledComponents"));
			System.out.println("Installed Components : " + responseBinder.getLocal("installedComponents"));
			System.out.println("Back up file name : " + responseBinder.getLocal("logFileName"));
		} catch (IdcClientException e) {
			e.printStackTrace();
		}
	}
}
