package com.ibm.micro.client.mqttv3;

/** Stand-in for the IBM MQTT client's connect options (see MqttClient), kept as Paho's. */
public class MqttConnectOptions {

	final org.eclipse.paho.client.mqttv3.MqttConnectOptions options = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();

	public void setUserName(String userName) {
		options.setUserName(userName);
	}

	public void setPassword(char[] password) {
		options.setPassword(password);
	}

	public void setKeepAliveInterval(int seconds) {
		options.setKeepAliveInterval(seconds);
	}

	public void setCleanSession(boolean cleanSession) {
		options.setCleanSession(cleanSession);
	}

	public void setConnectionTimeout(int timeout) {
		options.setConnectionTimeout(timeout);
	}
}
