/*
 * Search hit for an emoji or chartlet, with converters to the resource and package types in this
 * package. The resource's image paths are derived from the image loader's disk cache rather than
 * copied from the hit.
 */
package com.dalretra.dm.emoji.model;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class EmojiSearchBO {
	
	/**
	 * 包id
	 */
	public String packetId;
	
	/**
	 * 包名称
	 */
	public String packetName;
	
	/**
	 * 图片id
	 */
	public String id;
	
	/**
	 * cpId
	 */
	public String cpId;
	
	/**
	 * 包类型   1表情 2贴图
	 */
	public String emojiType;
	
	/**
	 * 下载次数
	 */
	public String downloadCount;
	
	/**
	 * 包上传时间
	 */
	public String uploadTime;
	
	/**
	 * 包清晰度
	 */
	public String definition;
	
	/**
	 * 包图片
	 */
	public String staticImagePath;
	
	/**
	 * 帧动画图片
	 */
	public String dynamicImagePath;
	
	/**
	 * 包下载地址
	 */
	public String zipPath;
	
	/**
	 * 是否已经购买过
	 */
	public String isOrder;
	
	/**
	 * 商品id
	 */
	public String productId;
	
	/**
	 * 包大小
	 */
	public String packetSize;
	
	/**
	 * 是否收费
	 */
	public String isFree;
	
	/**
	 * 价格
	 */
	public String price;
	
	/**
	 * 是否限免
	 */
	public String isLimitFree;
	
	/**
	 * 包是否新增
	 */
	public String isNew;
	
	/**
	 * 简介
	 */
	public String summary;
	
	/**
	 * 包订购方式
	 */
	public String way;
	
	/**
	 * description
	 */
	public String description;
	
	public String contentCode;
	public String contentType; 
	public String seriesType;
	
	public String parentId;
	public String labelImagePath;
	public String detailImagePath;
	public String name;
	
	public String  pageNum;
	public String  pageSize;
	
	/**
	 * A null hit gives a resource with empty strings and isSearched false. Otherwise isSearched is
	 * true, and both paths point into the disk cache for the hit's static and dynamic image URLs.
	 */
	public static EmojiResourceBO parseSearchBO2ResourceBO(DiscCacheAware discCacheAware,EmojiSearchBO bo){
		EmojiResourceBO resourceBO = new EmojiResourceBO();
		
		if(bo != null){
			resourceBO.typeId = bo.packetId;
			resourceBO.resId = bo.id;
			resourceBO.resDesc = bo.description;
			resourceBO.isSearched = true;
			resourceBO.staticPath = getSearchEmojiPath(discCacheAware,bo.staticImagePath);
			resourceBO.dynamicPath = getSearchEmojiPath(discCacheAware,bo.dynamicImagePath);
		}
		
		return resourceBO;
	}
	
	/**
	 * Copies only the listed fields; others, such as emojiType, parentId and iconPath, stay null,
	 * so isChartlet() on the result is false. A null hit gives a package with only null strings.
	 */
	public static EmojiPackageBO parseSearchBO2PackageBO(EmojiSearchBO bo){
		EmojiPackageBO packageBO = new EmojiPackageBO();
		
		if(bo != null){
			packageBO.id = bo.packetId;
			packageBO.name = bo.packetName;
			packageBO.labelImagePath = bo.labelImagePath;
			packageBO.isFree = bo.isFree;
			packageBO.isOrder = bo.isOrder;
			packageBO.price = bo.price;
			packageBO.packetSize = bo.packetSize;
			packageBO.isNew = bo.isNew;
			packageBO.isLimitFree = bo.isLimitFree;
			packageBO.detailImagePath = bo.detailImagePath;
			packageBO.cpId = bo.cpId;
			packageBO.downloadCount = bo.downloadCount;
			packageBO.summary = bo.summary;
			packageBO.contentCode = bo.contentCode;
			packageBO.contentType = bo.contentType;
			packageBO.seriesType = bo.seriesType;
			packageBO.productId = bo.productId;
			packageBO.way = bo.way;
			packageBO.definition = bo.definition;
			packageBO.pageNum = bo.pageNum;
			packageBO.pageSize = bo.pageSize;
		}
		
		return packageBO;
	}
	
	/**
	 * Takes the parent folder of the cache file for key cacheDir as the cache home and appends the
	 * MD5-based name the generator makes for fileUrl, giving cacheHome/name; no check is made that
	 * the file exists.
	 */
	public static String getSearchEmojiPath(DiscCacheAware discCache,String fileUrl){
    	Md5FileNameGenerator md5Generator = new Md5FileNameGenerator();
    	String cacheHomeDir = discCache.get("cacheDir").getParent();
    	
    	String fileCacheName = md5Generator.generate(fileUrl);
    	String filePath = cacheHomeDir+"/"+fileCacheName;
    	return filePath;
    }
}
