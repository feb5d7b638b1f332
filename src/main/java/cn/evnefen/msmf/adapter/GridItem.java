/*
 * Serializable holder for one animal entry: an id, a name, two path strings, a star rating kept as
 * text and an optional Bitmap, each with a plain getter and setter.
 */
package cn.evnefen.msmf.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

public class GridItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String animal_id; 	
	private String animal_name;
	private String animal_path;
	private String animal_pic_path;
	/**
	 * Kept alongside the path fields; no accessor here loads it from them, it is only set and
	 * returned.
	 */
	private Bitmap bitMap;
	private String animal_stars;
	
	public String getAnimalId() {
		return animal_id;
	}
	
	public String getAnimalName() {
		return animal_name;
	}
	
	public String getAnimalPath() {
		return animal_path;
	}
	
	
	public String getAnimalPicPath() {
		return animal_pic_path;
	}
	
	public Bitmap getBitMap() {
		return bitMap;
	}
	
	public String getAnimalStars() {
		return animal_stars;
	}
	
	public void setAnimalId(String id) {
		this.animal_id = id;
	}
	
	public void setAnimalName(String name) {
		this.animal_name = name;
	}
	
	public void setAnimalPath(String path) {
		this.animal_path = path;
	}
	
	
	public void setAnimalPicPath(String picPath) {
		this.animal_pic_path = picPath;
	}
	
	public void setBitMap(Bitmap bitmap) {
		this.bitMap = bitmap;
	}

	public void setAnimalStars(String stars) {
		this.animal_stars = stars;
	}
}
