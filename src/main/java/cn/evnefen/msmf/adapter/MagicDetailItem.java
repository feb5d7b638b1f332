/*
 * Describes one downloadable item for a detail view. It holds identifiers (magic id, content id,
 * product id and background id), a provider name and number, display text, image and package URLs,
 * and mutable download progress. All values are plain fields behind getters and setters with no
 * validation. Strings such as price and size are stored as given and never parsed. The four int
 * constants name the values meant for loadState, and loadPercent tracks progress alongside it.
 */
package cn.evnefen.msmf.adapter;

public class MagicDetailItem
{
  /**
   * UNLOAD, LOADING, FINISH_LOAD and LOAD_INTERRUPT are the states 0 to 3. setLoadState accepts
   * any int, so keeping to this range is up to callers.
   */
  public static final int FINISH_LOAD = 2;
  public static final int LOADING = 1;
  public static final int LOAD_INTERRUPT = 3;
  public static final int UNLOAD = 0;
  private int animalCount;
  private String contentID;
  private String cpName;
  private String cpNumber;
  /**
   * isFree and isStatement both start false until their setters are called.
   */
  private boolean isFree;
  private boolean isStatement;
  /**
   * No range is enforced here. A fresh object reports 0 for this field and UNLOAD (0) for its
   * state.
   */
  private int loadPercent;
  private int loadState;
  private String magic_bg_id;
  private String magic_id;
  private String magic_imag_url;
  private String magic_introduce;
  private String magic_name;
  private String magic_package_url;
  /**
   * Exposed through getMagicPicUrl/setMagicPicUrl, while magic_imag_url is a separate image URL
   * with its own accessors.
   */
  private String magic_picbag_url;
  private String magic_price;
  private String magic_size;
  private String magic_type;
  private String product_id;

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
  
  public String getCpNumber() {
	return cpNumber;  
  }
  
  public void setCpNumber(String cpNumber) {
	this.cpNumber = cpNumber;  
  }
  
  public String getCpName() {
	return cpName;  
  }
  
  public void setCpName(String cpName) {
	this.cpName = cpName;  
  }
  
  /**
   * Returns magic_bg_id, and the BgId accessors are the only route to that field.
   */
  public String getBgId()
  {
    return this.magic_bg_id;
  }
  
  public boolean getIsFree()
  {
    return this.isFree;
  }

  public int getLoadPercent()
  {
    return this.loadPercent;
  }

  public int getLoadState()
  {
    return this.loadState;
  }

  public String getMagicId()
  {
    return this.magic_id;
  }

  public String getMagicImageUrl()
  {
    return this.magic_imag_url;
  }

  public String getMagicIntroduce()
  {
    return this.magic_introduce;
  }

  public String getMagicName()
  {
    return this.magic_name;
  }

  public String getMagicPicUrl()
  {
    return this.magic_picbag_url;
  }

  public String getMagicPkUrl()
  {
    return this.magic_package_url;
  }

  public String getMagicPrice()
  {
    return this.magic_price;
  }

  public String getMagicSize()
  {
    return this.magic_size;
  }

  public String getMagicType()
  {
    return this.magic_type;
  }

  public void setBgId(String magicBgId)
  {
    this.magic_bg_id = magicBgId;
  }

  public void setIsFree(boolean paramBoolean)
  {
    this.isFree = paramBoolean;
  }

  public void setLoadPercent(int percent)
  {
    this.loadPercent = percent;
  }

  public void setLoadState(int state)
  {
    this.loadState = state;
  }

  public void setMagicId(String magicId)
  {
    this.magic_id = magicId;
  }

  public void setMagicImageUrl(String imageUrl)
  {
    this.magic_imag_url = imageUrl;
  }

  public void setMagicIntroduce(String introduce)
  {
    this.magic_introduce = introduce;
  }

  public void setMagicName(String magicName)
  {
    this.magic_name = magicName;
  }

  public void setMagicPicUrl(String picUrl)
  {
    this.magic_picbag_url = picUrl;
  }

  public void setMagicPkUrl(String pkUrl)
  {
    this.magic_package_url = pkUrl;
  }

  public void setMagicPrice(String price)
  {
    this.magic_price = price;
  }
  public void setMagicSize(String size) {
    this.magic_size = size;
  }

  public void setMagicType(String type)
  {
    this.magic_type = type;
  }
  
  public boolean getIsStatement() {
  	return isStatement;
  }
  
  public void setIsStatement(boolean isStatement) {
  	this.isStatement = isStatement;
  }
  
  /**
   * animalCount is a plain counter that defaults to 0, and nothing in this class derives it from
   * other fields.
   */
  public int getAnimalCount() {
	return animalCount;
  }
  
  public void setAnimalCount(int count) {
	animalCount = count;
  }
}
