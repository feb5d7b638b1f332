package com.zaltetro.smack;

import com.zaltetro.smack.packet.Packet;

/**
 * Stand-in for the chat library's repackaged XMPP (Smack) packet listener.
 */
public interface PacketListener {

	void processPacket(Packet packet);
}
