/*
 * Carries a marketing detail response: a content string plus a list of related MarketingItem
 * entries. It is Parcelable so it can travel in a broadcast intent. writeToParcel and the Parcel
 * constructor must use the same order, content first and then the list.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltetro.smack.packet.IQ;

import java.util.ArrayList;

public class MarketingGetDetail extends IQ implements Parcelable {
	private String content;
	/**
	 * Should hold only MarketingItem objects, because parceling reads the list back through
	 * MarketingItem.CREATOR.
	 */
	private ArrayList items = new ArrayList();
	
	public MarketingGetDetail() {
	}

	public String getChildElementXML() {
		return null;
	}

	public String getContent() {
		return content;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public MarketingGetDetail createFromParcel(Parcel source) {
			return new MarketingGetDetail(source);
		}

		@Override
		public MarketingGetDetail[] newArray(int size) {
			return new MarketingGetDetail[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeTypedList(items);
	}

	MarketingGetDetail(Parcel in) {
		// Reads fields in the order writeToParcel wrote them; swapping the two reads would misread
		// the parcel.
		content = in.readString();
		in.readTypedList(items, MarketingItem.CREATOR);
	}
}
