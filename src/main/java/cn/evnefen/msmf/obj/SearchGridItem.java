/*
 * Mutable data holder for one search result entry, with a plain getter and setter for each field.
 * Setters store whatever they receive without checks. String fields stay null until they are set,
 * and the holder enforces no rule on how the fields relate to each other.
 */
package cn.evnefen.msmf.obj;

public class SearchGridItem {
	private static final long serialVersionUID = 1L;
	private String magicType;
	private String magicId;
	private String animalId;
	private String animalName;
	private String animalPicPath;
	/**
	 * Both URL fields are plain strings, and nothing in the holder checks or fetches them.
	 */
	private String animalUrlZIP;
	private String animalUrlPIC;
	/**
	 * Defaults to false and is read through isFree rather than a get-prefixed accessor.
	 */
	private boolean isFree;
	/**
	 * Defaults to 0 until setMagicCount is called.
	 */
	private int magicCount;
	private String cpNumber;
	private String cpName;
	/**
	 * Defaults to false and is read through getIsStatement.
	 */
	private boolean isStatement;
	private String smallPosterUrl;

	private String magicSelfThumbnailUrl;
	/**
	 * Kept as text, so any numeric use must parse it first and handle null.
	 */
	private String magicPrice;
	private String description;
	private String size;
	private String expressionUrl;
	private String apperanceName;
	private String apperanceNumber;
	private String contentCode;
	/**
	 * Its accessors keep the underscore form of the field name: getProduct_id and setProduct_id.
	 */
	private String product_id;
	
	public String getProduct_id(){
		return product_id;
	}
	public void setProduct_id(String id){
		product_id = id;
	}
	public String getContentCode(){
	    return contentCode;
	}
	public void setContentCode(String code){
	    contentCode=code;
	}
	public String getApperanceName(){
	    return apperanceName;
	}
	public void setApperanceName(String name){
	    apperanceName=name;
	}
	public String getApperanceNumber(){
	    return apperanceNumber;
	}
	public void setApperanceNumber(String number){
	    apperanceNumber=number;
	}
	public String getMagicPrice() {
		return magicPrice;
	}

	public void setMagicPrice(String magicPrice) {
		this.magicPrice = magicPrice;
	}
	
	public String getExpressionUrl() {
		return expressionUrl;
	}

	public void setExpressionUrl(String expressionUrl) {
		this.expressionUrl = expressionUrl;
	}
	
	public String getMagicSelfThumbnailUrl() {
		return magicSelfThumbnailUrl;
	}

	public void setMagicSelfThumbnailUrl(String magicSelfThumbnailUrl) {
		this.magicSelfThumbnailUrl = magicSelfThumbnailUrl;
	}
	
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getSmallPosterUrl() {
		return smallPosterUrl;
	}

	public void setSmallPosterUrl(String smallPosterUrl) {
		this.smallPosterUrl = smallPosterUrl;
	}
	
	public boolean  getIsStatement() {
		return isStatement;
	}

	public void setIsStatement(boolean isStatement) {
		this.isStatement = isStatement;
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
	
	public int getMagicCount() {
		return magicCount;
	}

	public void setMagicCount(int magicCount) {
		this.magicCount = magicCount;
	}
	
	public boolean  isFree() {
		return isFree;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public String getAnimalUrlZIP() {
		return animalUrlZIP;
	}

	public void setAnimalUrlZIP(String animalUrlZIP) {
		this.animalUrlZIP = animalUrlZIP;
	}
	public String getAnimalUrlPIC() {
		return animalUrlPIC;
	}

	public void setAnimalUrlPIC(String animalUrlPIC) {
		this.animalUrlPIC = animalUrlPIC;
	}
	public String getMagicType() {
		return magicType;
	}

	public void setMagicType(String magicType) {
		this.magicType = magicType;
	}
	
	public String getMagicId() {
		return magicId;
	}

	public void setMagicId(String magicId) {
		this.magicId = magicId;
	}
	
	public String getAnimalId() {
		return animalId;
	}

	public void setAnimalId(String animalId) {
		this.animalId = animalId;
	}
	
	public String getAnimalName() {
		return animalName;
	}

	public void setAnimalName(String animalName) {
		this.animalName = animalName;
	}
	
	public String getAnimalPicPath() {
		return animalPicPath;
	}

	public void setAnimalPicPath(String animalPicPath) {
		this.animalPicPath = animalPicPath;
	}
}
