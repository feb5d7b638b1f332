/*
 * Holds one poster or list entry. It carries the same identifiers as MagicDetailItem (magic,
 * content, product and background ids, plus provider name and number). It adds poster, thumbnail,
 * grey thumbnail, background thumbnail and image-bag URLs, star and sentiment strings, and an
 * advertisement flag with its URL. Every value is a plain field behind a getter and setter with no
 * validation. Several accessor names differ from their fields, so search by field name when
 * tracing a value. loadState and loadPercent hold download progress as plain ints, and both are 0
 * for a new object.
 */
package cn.evnefen.msmf.adapter;

public class PostersItem {
	private String advertisement_url;
	private int animalCount;
	private String bg_thum_img_url;
	private String contentID;
	private String cpName;
	private String cpNumber;
	private boolean isAdvertisement;
	private boolean isFree;
	private int loadPercent;
	private int loadState;
	private String magic_Image_bage_url;
	private String magic_bg_id;
	private String magic_grey_thumb_url;
	private String magic_id;
	private String magic_introduce;
	private String magic_name;
	private String magic_package_url;
	/**
	 * magic_poster_url is reached through getMagicPUrl/setMagicPUrl, and magic_sentiment through
	 * getMagicStiment/setMagicStiment. magic_Image_bage_url is reached through
	 * getImageBageUrl/setImageBageUrl.
	 */
	private String magic_poster_url;
	private String magic_price;
	private String magic_sentiment;
	private String magic_size;
	/**
	 * The star rating is kept as text, so callers that need a number must parse it themselves and
	 * handle bad input.
	 */
	private String magic_star;
	/**
	 * Exposed through getLeftThumbUrl/setLeftThumbUrl. magic_grey_thumb_url and bg_thum_img_url
	 * are separate images with their own accessors (GreyThumbUrl and BgThumImag).
	 */
	private String magic_thumb_url;
	private String magic_type;
	private String product_id;
	
	/**
	 * product_id keeps its underscore in the accessor names, unlike the other fields.
	 */
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	
	public String getContentID() {
		return contentID;  
	}
	  
	public void setContentID(String contentID) {
		this.contentID = contentID;  
	}
	
	public String getCpName() {
		return cpName;  
	}
	  
	public void setCpName(String cpName) {
		this.cpName = cpName;  
	}
	
	public String getCpNumber() {
		return cpNumber;  
	}
	  
	public void setCpNumber(String cpNumber) {
		this.cpNumber = cpNumber;  
	}
  
	public void setMagicId(String _id){
		  magic_id = _id;
	}
	public String getMagicId(){
		  return magic_id;
	}
	public void setMagicType(String _type){
		  magic_type = _type;
	}
	public String getMagicType(){
		  return magic_type;
	}
	public void setBgId(String paramString){
	  magic_bg_id = paramString;
	}
	public String getBgId(){
		  return magic_bg_id;
	}
	public void setMagicName(String _name){
		  magic_name = _name;
	}
	public String getMagicName(){
		  return magic_name;
	}
	public void setMagicStar(String _star){
		  magic_star = _star;
	}
	public String getMagicStar(){
		  return magic_star;
	}
	public void setMagicPUrl(String _pos_url){
		  magic_poster_url = _pos_url;
	}
	public String getMagicPUrl(){
		  return magic_poster_url;
	} 
	public void  setMagicPrice(String _price){
		  magic_price = _price;
		}
	public String getMagicPrice(){
		  return magic_price;
	}
	public void setMagicStiment(String _stiment){
		  magic_sentiment = _stiment;
	}
	public String getMagicStiment(){
		  return magic_sentiment;
	}
	public void setMagicPkUrl(String _pk_url){
		  magic_package_url = _pk_url;
		}
	public String getMagicPkUrl(){
		  return magic_package_url;
	}
	public void setImageBageUrl(String _image_url){
		  magic_Image_bage_url = _image_url;
	} 
	public String getImageBageUrl(){
		  return magic_Image_bage_url;
	}
	/**
	 * Any int is accepted. The state constants are defined on MagicDetailItem, not in this class.
	 */
	public void setLoadState(int _state){
		  loadState = _state;
	} 
	public String getLeftThumbUrl(){
		  return magic_thumb_url;
	}
	
	public void setLeftThumbUrl(String thum_url){
		  magic_thumb_url = thum_url;
	}
	
	public int getLoadState(){
		  return loadState;
	}
	public void setLoadPercent(int _percent){
		  loadPercent = _percent;
	} 
	public int getLoadPercent(){
		  return loadPercent;
	}
  
    public boolean getIsFree(){
    	return isFree;
    }
    
    public void setIsFree(boolean paramBoolean){
    	this.isFree = paramBoolean;
    }
  
    public void setGreyThumbUrl(String url){
    	this.magic_grey_thumb_url = url;
    }
  
    public String getGreyThumbUrl(){
    	return magic_grey_thumb_url;
    }
    
    /**
     * setSize/getSize map to magic_size, and setIntroduce/getIntroduce map to magic_introduce.
     */
    public void setSize(String size){
  	  this.magic_size = size;
    }
    
    public String getSize(){
    	  return magic_size;
    }
    
    public void setIntroduce(String introduce){
  	  this.magic_introduce = introduce;
    }
    
    public String getIntroduce(){
  	  return magic_introduce;
    }
    
    public void setBgThumImag(String imgUrl){
    	  this.bg_thum_img_url = imgUrl;
    }
    
    public String getBgThumImag(){
    	  return bg_thum_img_url;    	
    }
    
    /**
     * isAdvertisement starts false. The advertisement URL is stored independently, so a non-null
     * URL does not by itself mark the entry as an advertisement.
     */
    public boolean getIsAdvertisement() {
    	return isAdvertisement;
    }
    
    public void setIsAdvertisement(boolean isAdvertisement) {
    	this.isAdvertisement = isAdvertisement;
    }
    
    public String getAdvertisementUrl() {
    	return advertisement_url;
    }
    
    public void setAdvertisementUrl(String advertisement_url) {
    	this.advertisement_url = advertisement_url;
    }
    
    /**
     * A plain counter that stays 0 until it is set.
     */
    public int getAnimalCount() {
    	return animalCount;
    }
    
    public void setAnimalCount(int animalCount) {
    	this.animalCount = animalCount;
    }

  
}
