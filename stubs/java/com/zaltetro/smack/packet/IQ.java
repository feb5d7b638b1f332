package com.zaltetro.smack.packet;

/**
 * Stand-in for the chat library's repackaged XMPP (Smack) info/query packet.
 */
public abstract class IQ extends Packet {

	/** The IQ's child element as XML, or null for none. */
	public abstract String getChildElementXML();
}
