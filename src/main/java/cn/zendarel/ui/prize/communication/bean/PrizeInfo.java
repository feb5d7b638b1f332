/*
 * Holds one prize record and its delivery address, built by jsonToObject from a flat JSON object
 * in which prize and addressee fields sit side by side. The constructor fills every string with ""
 * and creates an empty AddressInfo, so the type checks and haveAddressInfo can run on a record
 * with missing fields.
 */
package cn.zendarel.ui.prize.communication.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeInfo implements Serializable {
    public String orderid;
    public String prizeName;
    public String prizeId;
    public String prizeGetWay;
    public String createTime;
    public String prizeInfo;
    public String prizeDesc;
    public String validity;
    public int receiveStatus;
    public String mallUrl;
    public int canEditAddress;//是否能编辑地址，1：能；2：不能
    public String prizeType;
    public String buttonTxt;

    public AddressInfo mAddressInfo;

    public PrizeInfo() {
        orderid = "";
        prizeName = "";
        prizeId = "";
        prizeGetWay = "";
        createTime = "";
        prizeInfo = "";
        prizeDesc = "";
        validity = "";
        receiveStatus = 0;
        mallUrl = "";
        // 2 is the cannot-edit value, so isCanEditAddress stays false until something sets 1.
        canEditAddress = 2;
        prizeType = "";
        buttonTxt = "";
        mAddressInfo = new AddressInfo();
    }

    public boolean isCanEditAddress() {
        return canEditAddress==1;
    }

    /**
     * Compares prizeType, read from the resourceType key, against the string "3"; an empty type
     * matches neither this nor isFlowPrizes.
     */
    public boolean isKindPrizes() {
        return "3".equals(prizeType);
    }

    public boolean isFlowPrizes() {
        return "1".equals(prizeType);
    }

    /**
     * Same four-field check as AddressInfo.isAvaliable, applied to mAddressInfo, which the
     * constructor and jsonToObject keep non-null.
     */
    public boolean haveAddressInfo() {
        return !TextUtils.isEmpty(mAddressInfo.name)
                && !TextUtils.isEmpty(mAddressInfo.site)
                && !TextUtils.isEmpty(mAddressInfo.mobile)
                && !TextUtils.isEmpty(mAddressInfo.postcode);
    }

    /**
     * validity, receiveStatus, mallUrl, canEditAddress and buttonTxt are not read here and keep
     * their constructor defaults.
     */
    public static PrizeInfo jsonToObject(JSONObject json) {
        PrizeInfo info = new PrizeInfo();
        try {
            info.orderid = json.has("orderId") ? json.getString("orderId") : "";
            info.prizeInfo = json.has("prizeInfo") ? json.getString("prizeInfo") : "";
            info.prizeId = json.has("prizeId") ? json.getString("prizeId") : "";
            info.createTime = json.has("createTime") ? json.getString("createTime") : "";
            info.prizeGetWay = json.has("prizeGetWay") ? json.getString("prizeGetWay") : "";
            info.prizeName = json.has("prizeName") ? json.getString("prizeName") : "";
            info.prizeDesc = json.has("prizeDesc") ? json.getString("prizeDesc") : "";
            info.prizeType = json.has("resourceType") ? json.getString("resourceType") : "";

            // The address comes from the addressee keys of this same object; address_id and
            // is_default stay at 0 and false, and zipCode is the key AddressInfo.jsonToObject also
            // reads.
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.name = json.has("addresseeName") ? json.getString("addresseeName") : "";
            addressInfo.site = json.has("addresseeAddress")
                    ? json.getString("addresseeAddress") : "";
            addressInfo.mobile = json.has("addresseeMobile")
                    ? json.getString("addresseeMobile") : "";
            addressInfo.postcode = json.has("zipCode") ? json.getString("zipCode") : "";
            info.mAddressInfo = addressInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
