/*
 * Parses a marketing-robotgetdetail IQ child into a MarketingGetDetail. The content attribute is
 * taken first, from the element the parser is on when called. The loop then collects each "item"
 * start tag as a MarketingItem until the closing marketing-robotgetdetail tag.
 */
package com.zaltetro.lib.xmpp.iq;

import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.smack.packet.IQ;
import com.zaltetro.smack.provider.IQProvider;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketingGetDetailProvider implements IQProvider{

	public MarketingGetDetailProvider() {
	}
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		
		KFLog.d(parser.toString());
		
		MarketingGetDetail marketingGetDetail = new MarketingGetDetail();
		// Must run before parser.next() moves off the opening element, because attributes belong
		// to the current start tag. It uses a null namespace, while the item reads use an empty
		// one.
		marketingGetDetail.setContent(parser.getAttributeValue(null, "content"));
		ArrayList items = new ArrayList();
		
		boolean done = false;
		
		while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
            	if(parser.getName().equals("item")) {
            		MarketingItem  item = new MarketingItem();
            		item.setId(parser.getAttributeValue("", "id"));
            		item.setTitle(parser.getAttributeValue("", "title"));
            		items.add(item);
            	}
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only this closing tag ends the loop, and the parser is left on it. For example,
                // one <item id="7" title="X"/> inside gives a single item.
                if (parser.getName().equals("marketing-robotgetdetail")) {
                    done = true;
                }
            }
        }

		marketingGetDetail.setItems(items);

		return marketingGetDetail;
	}

}
