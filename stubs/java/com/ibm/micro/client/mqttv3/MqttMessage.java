package com.ibm.micro.client.mqttv3;

/** Stand-in for the IBM MQTT client's message (see MqttClient): toString() is the payload as text. */
public class MqttMessage {

	private final byte[] payload;

	public MqttMessage(byte[] payload) {
		this.payload = payload;
	}

	public byte[] getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		return new String(payload);
	}
}
