/*
 * Rebroadcasts each MarketingGetDetail packet that its filter lets through. The packet goes out as
 * Parcelable extra "marketingdetail" under the MIGU_MARKETING_GET_DETAIL_RESPONSE action, sent on
 * the context given at construction.
 */
package com.zaltetro.lib.xmpp.iq;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.smack.PacketListener;
import com.zaltetro.smack.packet.Packet;

public class MarketingGetDetailPacketListener implements PacketListener{

	private Context context;
	
	public MarketingGetDetailPacketListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void processPacket(Packet packet) {
		MarketingGetDetail marketinggetdetail = (MarketingGetDetail)packet;
		// The returned string is not used.
		marketinggetdetail.toString();
		
		Intent intent = new Intent("com.zaltetro.lib.action.MIGU_MARKETING_GET_DETAIL_RESPONSE");
		intent.putExtra("marketingdetail", marketinggetdetail);
		context.sendBroadcast(intent);
	}
}
