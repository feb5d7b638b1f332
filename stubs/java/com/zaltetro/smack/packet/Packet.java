package com.zaltetro.smack.packet;

/**
 * Stand-in for the chat library's repackaged XMPP (Smack) packet base type.
 */
public abstract class Packet {
}
