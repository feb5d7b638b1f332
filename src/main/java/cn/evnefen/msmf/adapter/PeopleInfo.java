/*
 * Carries one contact for selection: display name, number, ids, spelled and abbreviated name
 * forms, photo URI, sort key and selection state. The fields are package-private, so code in this
 * package can read or write them directly and bypass the setters. Every field starts as null,
 * false or 0 until it is set.
 */
package cn.evnefen.msmf.adapter;

import android.net.Uri;

import java.io.Serializable;

public class PeopleInfo	implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	String peopleName, peopleNumber, peopleId,contactId;
	String contactNameSpell,contactNameAbbreviations;
	Uri photoImageUri;
	/**
	 * isSelected and isChecked are independent flags with separate accessors, so setting one never
	 * changes the other.
	 */
	boolean isSelected, isMorePhone, isChecked;
	/**
	 * A fixed, public array of ten slots, all null at construction. Nothing in this class fills or
	 * grows it, so writing an eleventh entry throws ArrayIndexOutOfBoundsException.
	 */
	public String[] moreUids = new String[10];
	String sortKey;
	/**
	 * selectCount is stored as given, and the class does not tie it to isSelected or moreUids.
	 */
	int selectCount;
	
	public String getContactId() {
		return contactId;
	}
	public String getContactNameAbbreviations() {
		return contactNameAbbreviations;
	}
	public String getContactNameSpell() {
		return contactNameSpell;
	}
	public String getPeopleId() {
		return peopleId;
	}
	public String getPeopleName() {
		return peopleName;
	}
	public String getPeopleNumber() {
		return peopleNumber;
	}
	public Uri getPhotoImageUri() {
		return photoImageUri;
	}
	public int getSelectCount() {
		return selectCount;
	}
	public String getSortKey() {
		return sortKey;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public boolean isMorePhone() {
		return isMorePhone;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public void setContactNameAbbreviations(String contactNameAbbreviations) {
		this.contactNameAbbreviations = contactNameAbbreviations;
	}
	public void setContactNameSpell(String contactNameSpell) {
		this.contactNameSpell = contactNameSpell;
	}
	public void setMorePhone(boolean isMorePhone) {
		this.isMorePhone = isMorePhone;
	}
	public void setPeopleId(String peopleId) {
		this.peopleId = peopleId;
	}
	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}
	public void setPeopleNumber(String peopleNumber) {
		this.peopleNumber = peopleNumber;
	}
	public void setPhotoImageUri(Uri photoImageUri) {
		this.photoImageUri = photoImageUri;
	}
	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
