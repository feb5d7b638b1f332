/*
 * Passes only MarketingGetDetail instances, so the paired listener can cast each packet it
 * receives without checking.
 */
package com.zaltetro.lib.xmpp.iq;

import com.zaltetro.smack.filter.PacketFilter;
import com.zaltetro.smack.packet.Packet;

public class MarketingGetDetailPacketFilter implements PacketFilter {

	@Override
	public boolean accept(Packet packet) {
		if (packet instanceof MarketingGetDetail) {
            return true;
		}
		
		return false;
	}
}
