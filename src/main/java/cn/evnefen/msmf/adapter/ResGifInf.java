/*
 * Serializable holder for one GIF resource record, with a getter and setter for each field and no
 * other logic. ResGifGridAdapter reads it to show the screenshot URL, hot value and head count.
 */
package cn.evnefen.msmf.adapter;

import java.io.Serializable;

/**
 * Simple class for resource gif
 */
public class ResGifInf implements Serializable {
    /**
     * Keeping this value fixed lets instances serialized earlier still deserialize; changing it
     * makes Java serialization reject them with InvalidClassException.
     */
    private static final long serialVersionUID = 3178564484325423515L;
    
    private int resourcesGifID;           // 素材ID
    private String resourcesGifCode;      // 素材编码
    private String upLoadDateTime;        // 上传日期时间
    private String screenshotGifUrl;      // 截图GIF地址
    private String gifUrl;                // GIF地址
    private String localExampleGif;       // 本地示例GIF
    private String gifTitle;              // 标题
    private String gifSummary;            // 描述
    private int hotValue;                 // 热度值
    private int howMuchGoods;
    /**
     * ResGifGridAdapter treats a value of 1 differently from every other value.
     */
    private int headerOfCounts;
    private int gifTypeID;
    private int isAndroidShow;
    
    private float price;                  // 价格
    
    private int pageView_RowNo;           // 序号

    public int getResourcesGifID() {
        return resourcesGifID;
    }
    public void setResourcesGifID(int resourcesGifID) {
        this.resourcesGifID = resourcesGifID;
    }
    
    public String getGifUrl() {
        return gifUrl;
    }
    public void setGifUrl(String url) {
        this.gifUrl = url;
    }
    
    public String getLocalExampleGif() {
        return localExampleGif;
    }
    public void setLocalExampleGif(String localExampleGif) {
        this.localExampleGif = localExampleGif;
    }
    
    /**
     * ResGifGridAdapter passes this value through StringUtils.addHostToUrl before loading it, and
     * shows a default image when it is null or empty.
     */
    public String getScreenshotGifUrl() {
        return screenshotGifUrl;
    }
    public void setScreenshotGifUrl(String screenshotGifUrl) {
        this.screenshotGifUrl = screenshotGifUrl;
    }
    
    public String getGifTitle() {
        return gifTitle;
    }
    public void setGifTitle(String gifTitle) {
        this.gifTitle = gifTitle;
    }
    
    public String getGifSummary() {
        return gifSummary;
    }
    public void setGifSummary(String gifSummary) {
        this.gifSummary = gifSummary;
    }
    
    public int getGifTypeID() {
        return gifTypeID;
    }
    public void setGifTypeID(int gifTypeID) {
        this.gifTypeID = gifTypeID;
    }
    
    public float getPrice() {
        return price;
    }
    public void setPrice(float price) {
        this.price = price;
    }
    
    /**
     * The grid formats this value into the hot_value_text string resource.
     */
    public int getHotValue() {
        return hotValue;
    }
    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }
    
    public int getHowMuchGoods() {
        return howMuchGoods;
    }
    public void setHowMuchGoods(int howMuchGoods) {
        this.howMuchGoods = howMuchGoods;
    }

    /**
     * In ResGifGridAdapter, 1 selects the ic_danren icon; any other value, including the default
     * 0, selects ic_duoren.
     */
    public int getHeaderOfCounts() {
        return headerOfCounts;
    }
    public void setHeaderOfCounts(int headerOfCounts) {
        this.headerOfCounts = headerOfCounts;
    }
    
    public String getResourcesGifCode() {
        return resourcesGifCode;
    }
    public void setResourcesGifCode(String resourcesGifCode) {
        this.resourcesGifCode = resourcesGifCode;
    }

    public int getIsAndroidShow() {
        return isAndroidShow;
    }
    public void setIsAndroidShow(int isAndroidShow) {
        this.isAndroidShow = isAndroidShow;
    }
    
    public String getUpLoadDateTime() {
        return upLoadDateTime;
    }
    public void setUpLoadDateTime(String upLoadDateTime) {
        this.upLoadDateTime = upLoadDateTime;
    }
    
    public int getPageView_RowNo() {
        return pageView_RowNo;
    }
    public void setPageView_RowNo(int pageView_RowNo) {
        this.pageView_RowNo = pageView_RowNo;
    }
    
    /**
     * Static accessor for the serialization constant; it has no link to any instance's state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
