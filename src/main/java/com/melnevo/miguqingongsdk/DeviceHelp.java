/*
 * Returns the JVM's http.agent system property, which is null when that property is unset.
 */
package com.melnevo.miguqingongsdk;

public class DeviceHelp {
	
	public static String getUserAgent(){
		String resultValue = "";
		try{
			resultValue = System.getProperty("http.agent");
		} catch (Exception e){
			e.printStackTrace();
		}
		return resultValue;
	}
}
