package com.ibm.micro.client.mqttv3;

/** Stand-in for the IBM MQTT client's topic (see MqttClient): toString() is the topic name. */
public class MqttTopic {

	private final String name;

	MqttTopic(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
