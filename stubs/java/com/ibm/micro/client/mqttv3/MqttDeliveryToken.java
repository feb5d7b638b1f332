package com.ibm.micro.client.mqttv3;

/** Stand-in for the IBM MQTT client's delivery token (see MqttClient). */
public class MqttDeliveryToken {

	final org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token;

	MqttDeliveryToken(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
		this.token = token;
	}
}
