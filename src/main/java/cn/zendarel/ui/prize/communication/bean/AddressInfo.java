/*
 * Holds one postal address record, filled by jsonToObject from a JSON object whose values are all
 * read as strings. toString formats it for display, isAvaliable checks its four text fields, and
 * getDefaultValue turns the default flag back into "1" or "0".
 */
package cn.zendarel.ui.prize.communication.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfo implements Serializable {

    public int address_id;
    public String site;// 地址
    public String postcode;
    public String name;
    public String mobile;
    public boolean is_default;

    public AddressInfo() {

    }

    public AddressInfo(int address_id, String site, String postcode, String name, String mobile,
                       boolean is_default) {
        this.address_id = address_id;
        this.site = site;
        this.postcode = postcode;
        this.name = name;
        this.mobile = mobile;
        this.is_default = is_default;
    }

    @Override
    public String toString() {
        return site + "  （" + postcode + "）" + "\n收件人：" + name + "\n电话：" + mobile;
    }

    /**
     * True only when site, postcode, name and mobile are all non-null and non-empty; address_id
     * and is_default are not checked.
     */
    public boolean isAvaliable() {
        return !TextUtils.isEmpty(site) && !TextUtils.isEmpty(postcode) && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(mobile);
    }

    public static AddressInfo jsonToObject(JSONObject json) {
        AddressInfo info = new AddressInfo();
        try {
            // An absent or non-numeric id makes parseInt throw; the catch below logs it and
            // returns the object with the later fields still null.
            String addressId = json.has("addressId") ? json.getString("addressId") : "";
            info.address_id = Integer.parseInt(addressId);
            info.mobile = json.has("phoneNum") ? json.getString("phoneNum") : "";
            info.postcode = json.has("zipCode") ? json.getString("zipCode") : "";
            info.name = json.has("receiver") ? json.getString("receiver") : "";
            info.site = json.has("address") ? json.getString("address") : "";
            String isDflt = json.has("isDefault") ? json.getString("isDefault") : "";
            // Only a value of exactly 1 marks the address as default, so "0" or "2" gives false.
            info.is_default = Integer.parseInt(isDflt) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public String getDefaultValue() {
        return is_default ? "1" : "0";
    }

}
