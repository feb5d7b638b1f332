/*
 * Parses a marketing-robotgetall IQ child into a MarketingGetAll. parseIQ steps the pull parser
 * forward and turns each "item" start tag into a MarketingItem built from its id and title
 * attributes. It stops at the closing marketing-robotgetall tag and leaves the parser on that tag.
 */
package com.zaltetro.lib.xmpp.iq;

import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.smack.packet.IQ;
import com.zaltetro.smack.provider.IQProvider;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketingGetAllProvider implements IQProvider{

	public MarketingGetAllProvider() {
	}
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		
		KFLog.d(parser.toString());
		
		MarketingGetAll marketingGetAll = new MarketingGetAll();
		ArrayList items = new ArrayList();
		
		boolean done = false;
		
		// Item tags at any depth before the closing tag are collected, and other tags are skipped.
		// For example, <item id="1" title="A"/><item id="2" title="B"/> yields two items in
		// document order.
		while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
            	if(parser.getName().equals("item")) {
            		MarketingItem  item = new MarketingItem();
            		// Attributes are read with an empty namespace; an absent attribute gives null.
            		item.setId(parser.getAttributeValue("", "id"));
            		item.setTitle(parser.getAttributeValue("", "title"));
            		items.add(item);
            	}
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("marketing-robotgetall")) {
                    done = true;
                }
            }
        }

		marketingGetAll.setItems(items);

		return marketingGetAll;
	}

}
