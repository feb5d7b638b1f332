/*
 * Rebroadcasts each MarketingGetAll packet that its filter passes. The packet goes out as
 * Parcelable extra "marketingall" under the MIGU_MARKETING_GET_ALL_RESPONSE action, sent on the
 * context given at construction.
 */
package com.zaltetro.lib.xmpp.iq;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.smack.PacketListener;
import com.zaltetro.smack.packet.Packet;

public class MarketingGetAllPacketListener implements PacketListener{

	private Context context;
	
	public MarketingGetAllPacketListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void processPacket(Packet packet) {
		MarketingGetAll marketinggetall = (MarketingGetAll)packet;
		// Called for its logging; the returned string is not used.
		marketinggetall.toString();
		
		Intent intent = new Intent("com.zaltetro.lib.action.MIGU_MARKETING_GET_ALL_RESPONSE");
		intent.putExtra("marketingall", marketinggetall);
		context.sendBroadcast(intent);
	}
}
