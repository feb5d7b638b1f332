/*
 * Builds path strings under one folder on external storage for the files of a magic id and an
 * animal id, by string concatenation only; nothing is checked or created on disk.
 */
package cn.evnefen.msmf.constant;

import android.os.Environment;

import java.io.File;

public class Path {
	/**
	 * Read once when the class loads; the trailing slash lets each constant below append its
	 * folder name directly.
	 */
	private static final String BASE_PATH =
			Environment.getExternalStorageDirectory() + File.separator + "mgbqmf/";
	private static final String ANIMAL = BASE_PATH + "animal/";
	public static final String GIF_RES = BASE_PATH + "gifRes/";
	/**
	 * Same folder as GIF_RES but without the trailing slash.
	 */
	public static final String GIF_RES_1 = BASE_PATH + "gifRes";
	public static final String GIF_HIS_AVATAR = BASE_PATH + "his_avatar/";
	public static final String GIF_TRAN = BASE_PATH + "gifTran/";
	public static final String GIF_RES_SAMPLE = BASE_PATH + "gifSampleRes/";
	private static final String GIF_NAME = "bq.gif";
	private static final String PIC_NAME = ".png";
	private static final String CCBI_NAME = "MainScene.ccbi";
	private static final String VEDIO_NAME = "msmf.mp4";
	private static final String ZIP_NAME=".zip";

	// 魔法gif播放的路径
	public static String getGifPlayPath(String magicId, String animalId) {
		// Example: magicId "m1", animalId "a2" gives BASE_PATH + "animal/m1/a2/bq.gif".
		String gifPlayPath = ANIMAL + magicId + "/" + animalId + "/" + GIF_NAME;
		return gifPlayPath;
	}
	
	// 魔法cocos动画播放的路径
	public static String getCcbiPlayPath(String magicId, String animalId) {
		String ccbiPlayPath = ANIMAL + magicId + "/" + animalId + "/" + CCBI_NAME;
		return ccbiPlayPath;
	}
	
	
	// 魔法视频播放的路径
	public static String getVedioPlayPath(String magicId, String animalId) {
		String vedioPlayPath = ANIMAL + magicId + "/" + animalId + "/" + VEDIO_NAME;
		return vedioPlayPath;
	}
	
	// 魔法zip文件的路径
	public static String getAnimalZipPath(String magicId, String animalId) {
		// The zip is named after the animal id inside that animal's own folder, e.g.
		// "animal/m1/a2/a2.zip".
		String animalZipPath = ANIMAL + magicId + "/" + animalId + "/"+ animalId+ZIP_NAME;
		return animalZipPath;
	}
	
	// 动物png文件的路径
	public static String getAnimalPicPath(String magicId, String animalId) {
			// The png sits beside the animal folder, not inside it, e.g. "animal/m1/a2.png".
			String animalPath = ANIMAL + magicId + "/" + animalId + PIC_NAME;
			return animalPath;
		}

	// 某个动物路径前缀
	public static String getAnimalPath(String magicId, String animalId) {
		// Ends in a slash so callers can append a file name.
		String animalPath = ANIMAL + magicId + "/" + animalId + "/" ;
		return animalPath;
	}
	
	// 某个魔法文件夹
	public static String getMagicPath(String magicId){
		String magicPath = ANIMAL + magicId + "/" ;
		return magicPath;
	}

}
