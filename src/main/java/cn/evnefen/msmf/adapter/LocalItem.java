/*
 * Holds six string attributes of one item (id, name, bag URL, content, price and type), each
 * behind a plain getter and setter with no checks, so every field stays null until it is set.
 * MenueBo keeps one of these as its menueItem.
 */
package cn.evnefen.msmf.adapter;

public class LocalItem
{
  private String magic_bag_url;
  private String magic_content;
  private String magic_id;
  private String magic_name;
  private String magic_price;
  private String magic_type;
  
  public void setMagicId(String _id){
	  magic_id = _id;
  }
  public String getMagicId(){
	  return magic_id;
  }
  public void setMagicName(String _name){
	  magic_name = _name;
  }
  public String getMagicName(){
	  return magic_name;
  }
  /**
   * Reads and writes magic_bag_url, even though the accessor name is shortened to BUrl.
   */
  public void setMagicBUrl(String _url){
	  magic_bag_url = _url;
  }
  public String getMagicBUrl(){
	  return magic_bag_url;
  }
  public String getMagicContent() {
  	return magic_content;
  }
  public void setMagicContent(String mc) {
  	this.magic_content = mc;
  }
  public String getMagicPrice() {
  	return magic_price;
  }
  public void setMagicPrice(String mp) {
  	this.magic_price = mp;
  }
  public String getMagicType() {
  	return magic_type;
  }
  public void setMagicType(String mt) {
  	this.magic_type = mt;
  }
}
