package com.zaltetro.smack.filter;

import com.zaltetro.smack.packet.Packet;

/**
 * Stand-in for the chat library's repackaged XMPP (Smack) packet filter.
 */
public interface PacketFilter {

	boolean accept(Packet packet);
}
