package com.ibm.micro.client.mqttv3;

/** Stand-in for the IBM MQTT client's persistence type (see MqttClient); null means in memory. */
public interface MqttClientPersistence extends org.eclipse.paho.client.mqttv3.MqttClientPersistence {
}
