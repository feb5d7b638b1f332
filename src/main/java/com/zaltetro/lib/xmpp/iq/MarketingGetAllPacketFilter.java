/*
 * Accepts only MarketingGetAll instances, so a listener paired with it can cast each packet
 * without checking.
 */
package com.zaltetro.lib.xmpp.iq;

import com.zaltetro.smack.filter.PacketFilter;
import com.zaltetro.smack.packet.Packet;

public class MarketingGetAllPacketFilter implements PacketFilter {

	@Override
	public boolean accept(Packet packet) {
		if (packet instanceof MarketingGetAll) {
            return true;
		}
		
		return false;
	}
}
