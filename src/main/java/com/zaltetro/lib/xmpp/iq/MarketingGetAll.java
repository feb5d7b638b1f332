/*
 * Holds the marketing item list from an XMPP IQ response. It is Parcelable so a listener can put
 * it into a broadcast intent. The provider fills it through setItems. writeToParcel and the Parcel
 * constructor carry the list across as MarketingItem objects.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.smack.packet.IQ;

import java.util.ArrayList;

public class MarketingGetAll extends IQ implements Parcelable {
	
	/**
	 * Must hold only MarketingItem objects, since toString casts each element and parceling uses
	 * MarketingItem.CREATOR.
	 */
	private ArrayList items = new ArrayList();
	
	public MarketingGetAll() {
	}

	public String getChildElementXML() {
		return null;
	}

	public ArrayList getItems() {
		return items;
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public String toString(){
		String result = "";
		
		for(int i=0; i < items.size(); i++){
			MarketingItem m = (MarketingItem)(items.get(i));
			// Items are joined with no separator. For example, items (1,"A") and (2,"B") give "
			// items:id1 question:Aid2 question:B" once the prefix is added below.
			result += "id" + m.getId() + " question:" + m.getTitle();
		}
		
		result = " items:" + result;
		
		KFLog.d(result);
		
		return result;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public MarketingGetAll createFromParcel(Parcel source) {
			return new MarketingGetAll(source);
		}

		@Override
		public MarketingGetAll[] newArray(int size) {
			return new MarketingGetAll[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(items);
	}

	MarketingGetAll(Parcel in) {
		// The field initializer has already made items an empty list, so readTypedList fills that
		// list in place.
		in.readTypedList(items, MarketingItem.CREATOR);
	}
}
