package com.ibm.micro.client.mqttv3;

/** Stand-in for the IBM MQTT client's exception (see MqttClient), wrapping Paho's. */
public class MqttException extends Exception {

	public MqttException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
