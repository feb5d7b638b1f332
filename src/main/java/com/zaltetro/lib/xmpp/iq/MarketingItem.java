/*
 * Holds one marketing entry, an id and a title, both strings. It is Parcelable so lists of it can
 * be written with writeTypedList and read back through CREATOR. writeToParcel writes id then
 * title, and the Parcel constructor reads them in that same order; either value may be null.
 */
package com.zaltetro.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketingItem implements Parcelable {
    private String id;           // ID
    private String title;      // 标题

    public MarketingItem() {

    }

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public MarketingItem createFromParcel(Parcel source) {
			return new MarketingItem(source);
		}

		public MarketingItem[] newArray(int size) {
			return new MarketingItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
	}

	MarketingItem(Parcel in) {
		// The read order must match writeToParcel: id first, then title.
		id = in.readString();
		title = in.readString();
	}
}
