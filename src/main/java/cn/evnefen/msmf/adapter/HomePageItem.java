/*
 * Data holder for one emoticon pack as shown on the home page: ids, names, urls, price, mood tags,
 * download count and size, all kept as strings, plus flags and a download state with progress.
 * Every member is a plain field whose getter and setter store and return values without checks or
 * conversion. The int constants give the values expected in loadState.
 */
package cn.evnefen.msmf.adapter;

public class HomePageItem {

	private String contentID;// 内容ID
	private String cpName;// CP名称
	private String cpNumber;// CP号码
	private String magic_id;// 表情ID 大类042->表情ID 如：042000010
	private String magic_bg_id;// 背景id 如：bg_128
	private String magic_type;// 表情类型（大类+小类）如：042000
	/**
	 * Separate from magic_name. setMagicNmae and getMagicNmae read and write this field, while
	 * setMagicName and getMagicName use magic_name.
	 */
	private String magic_nmae;// 动物简称 如：拽狗
	private String magic_star;// 推荐星级
	private String magic_introduce;// 表情简介
	private String magic_poster_url;// 表情海报小图地址
	private String magic_expression_url;// 表情列表中的表情图地址
	private String magic_price;// 表情售价，单位元
	private String magic_name;// 表情名称 如：心碎~
	private String magic_sentiment;// 表情心情标签
	private String magic_package_url;// 表情包下载地址
	private String magic_Image_bage_url;// 图片包下载地址
	private String magic_self_thumb_nail_url;// 表情包大类的缩略图地址
	private String magic_downloads;// 表情包的下载次数
	private String product_id;

	/**
	 * Defaults to false, so entries are not formal until setIsStatement(true) is called.
	 */
	private boolean isStatement = false;
	/**
	 * An unset boolean, so it is false unless setIsFree is called.
	 */
	private boolean isFree;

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

	public void setMagicId(String _id) {
		this.magic_id = _id;
	}

	public String getMagicId() {
		return magic_id;
	}

	public void setMagicType(String _type) {
		this.magic_type = _type;
	}

	public String getMagicType() {
		return magic_type;
	}

	public void setBgId(String bgId) {
		this.magic_bg_id = bgId;
	}

	public String getBgId() {
		return magic_bg_id;
	}

	public void setMagicName(String _name) {
		this.magic_name = _name;
	}

	public String getMagicName() {
		return magic_name;
	}

	public void setMagicStar(String _star) {
		this.magic_star = _star;
	}

	public String getMagicStar() {
		return magic_star;
	}

	public void setMagicPUrl(String _pos_url) {
		this.magic_poster_url = _pos_url;
	}

	public String getMagicPUrl() {
		return magic_poster_url;
	}

	public void setMagicPrice(String _price) {
		this.magic_price = _price;
	}

	public String getMagicPrice() {
		return magic_price;
	}

	public void setMagicStiment(String _stiment) {
		this.magic_sentiment = _stiment;
	}

	public String getMagicStiment() {
		return magic_sentiment;
	}

	public void setMagicPkUrl(String _pk_url) {
		this.magic_package_url = _pk_url;
	}

	public String getMagicPkUrl() {
		return magic_package_url;
	}

	public void setImageBageUrl(String _image_url) {
		this.magic_Image_bage_url = _image_url;
	}

	public String getImageBageUrl() {
		return magic_Image_bage_url;
	}

	public String getIsNew() {
		// Returned as stored; the "0"/"1" convention documented on the field is not checked here.
		return isNew;
	}

	/** 0,不是新上架的 1,新上架的 **/
	private String isNew;

	/** 0,未购买 1,已购买 **/
	private String magic_isShow;

	public void setMagicIsShow(String _isShow) {
		this.magic_isShow = _isShow;
	}

	public String getMagicIsShow() {
		return magic_isShow;
	}

	public void setMagicSelfThumbnailUrl(String url) {
		this.magic_self_thumb_nail_url = url;
	}

	public String getMagicSelfThumbnailUrl() {
		return magic_self_thumb_nail_url;
	}

	public void setMagicNmae(String _id) {
		this.magic_nmae = _id;
	}
	public String getMagicNmae() {
		return magic_nmae;
	}

	
	public void setIsNew(String flag) {
		isNew = flag;
	}

	/** 下载状态 0未下载；1下载中 ；2已下载 ；3取消下载 **/
	private int loadState;

	public void setLoadState(int _state) {
		loadState = _state;
	}

	public int getLoadState() {
		return loadState;
	}

	/** 下载状态 0未下载；1下载中 ；2已下载 ；3取消下载 **/
	public static final int UNLOAD = 0;
	public static final int LOADING = 1;
	public static final int FINISH_LOAD = 2;
	public static final int LOAD_INTERRUPT = 3;
	/**
	 * An extra state beyond the four documented above; setLoadState accepts it like any other int.
	 */
	public static final int FREE_ORDER = 4;

	/**
	 * Download progress stored as given; nothing here clamps it to a range or ties it to
	 * loadState.
	 */
	private int loadPercent;

	public void setLoadPercent(int _percent) {
		loadPercent = _percent;
	}

	public int getLoadPercent() {
		return loadPercent;
	}

	/**
	 * 判断是否是默认赠送的
	 */
	public boolean getIsFree() {
		return isFree;
	}

	public void setIsFree(boolean free) {
		this.isFree = free;
	}

	/**
	 * 表情包大小
	 */
	private String magic_size;

	public void setSize(String size) {
		this.magic_size = size;
	}

	public String getSize() {
		return magic_size;
	}

	/**
	 * 表情介绍
	 */
	public void setIntroduce(String introduce) {
		this.magic_introduce = introduce;
	}

	public String getIntroduce() {
		return magic_introduce;
	}

	/**
	 * 表情图地址
	 */
	public void setMagicExpressionUrl(String url) {
		this.magic_expression_url = url;
	}

	public String getMagicExpressionUrl() {
		return magic_expression_url;
	}
	/**动物ID**/
	private String animal_id;	
	
	/** 获取动物ID**/
	public String getAnimalId() {
		return animal_id;
	}

	/** 设置动物ID**/
	public void setAnimalId(String animal_id) {
		this.animal_id = animal_id;
	}

	/**
	 *  判断是否是正式条目
	 */
	public boolean getIsStatement() {
		return isStatement;
	}

	public void setIsStatement(boolean isStatement) {
		this.isStatement = isStatement;
	}
	
	/**
	 *  获得下载次数
	 */
	public String getMagicDownloads() {
		return magic_downloads;
	}
	
	/**
	 *  设置下载次数
	 */
	public void setMagicDownloads(String magic_downloads) {
		this.magic_downloads = magic_downloads;
	}
	
	/**
	 * Stored and returned as a string, with no allowed values fixed here.
	 */
	private String isFull;
	public String getIsFull() {
		return isFull;
	}

	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

	/**
	 *动物数量
	 */
	private int animalCount;
	public int getAnimalCount() {
		return animalCount;
	}

	public void setAnimalCount(int animalCount) {
		this.animalCount = animalCount;
	}
	
	
}
