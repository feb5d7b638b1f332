package com.zaltetro.smack.provider;

import com.zaltetro.smack.packet.IQ;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the chat library's repackaged XMPP (Smack) parser of custom IQ elements.
 */
public interface IQProvider {

	IQ parseIQ(XmlPullParser parser) throws Exception;
}
