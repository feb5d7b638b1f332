package com.ibm.micro.client.mqttv3;

/**
 * Stand-in for the IBM MQTT client that the push service was written against (not served by any
 * registry). It hands the work on to the Eclipse Paho client, translating the older callback shapes.
 */
public class MqttClient {

	private final org.eclipse.paho.client.mqttv3.MqttClient client;

	public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
		try {
			client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId,
					persistence != null ? persistence : new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void setCallback(final MqttCallback callback) {
		client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
			public void connectionLost(Throwable cause) {
				callback.connectionLost(cause);
			}

			public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
				// Only the payload is carried over, so the QoS, retained and duplicate flags of
				// Paho's message are lost.
				callback.messageArrived(new MqttTopic(topic), new MqttMessage(message.getPayload()));
			}

			public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
				callback.deliveryComplete(new MqttDeliveryToken(token));
			}
		});
	}

	public void connect(MqttConnectOptions options) throws MqttException {
		try {
			client.connect(options.options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void subscribe(String[] topicFilters, int[] qos) throws MqttException {
		try {
			client.subscribe(topicFilters, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void disconnect() throws MqttException {
		try {
			client.disconnect();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public boolean isConnected() {
		return client.isConnected();
	}
}
