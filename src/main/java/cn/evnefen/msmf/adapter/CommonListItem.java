/*
 * Mutable data holder for one emoji inside a package: ids, name, flags, rating, and local or
 * online paths, all kept as strings except isShowRecom. Nothing is validated; each field stays
 * null, or false, until its setter runs.
 */
package cn.evnefen.msmf.adapter;

/**
 * 表情包中一个动物表情的数据
 */
public class CommonListItem {
	/**
	 * Id of the package this emoji belongs to, linking the entry back to its package.
	 */
	private String magicId;
	private String animalId;
	private String animalName;
	/**
	 * The flags are strings, so callers compare string values rather than booleans.
	 */
	private String animalIsCollect;
	private String animalIsCommonUse;
	private String animalStar;
	/**
	 * animalPicPath and animalPath are separate fields, and the online icon is kept apart from
	 * both in animal_online_icon_path.
	 */
	private String animalPicPath;
	private String animalPath;
	private String animal_online_icon_path;
	private String animal_type;
	private boolean isShowRecom;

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

	public String getAnimalIsCollect() {
		return animalIsCollect;
	}

	public void setAnimalIsCollect(String animalIsCollect) {
		this.animalIsCollect = animalIsCollect;
	}

	public String getAnimalIsCommonUse() {
		return animalIsCommonUse;
	}

	public void setAnimalIsCommonUse(String animalIsCommonUse) {
		this.animalIsCommonUse = animalIsCommonUse;
	}

	public String getAnimalStar() {
		return animalStar;
	}

	public void setAnimalStar(String animalStar) {
		this.animalStar = animalStar;
	}

	public String getAnimalPicPath() {
		return animalPicPath;
	}

	public void setAnimalPicPath(String animalPicPath) {
		this.animalPicPath = animalPicPath;
	}

	public String getAnimalPath() {
		return animalPath;
	}

	public void setAnimalPath(String animalPath) {
		this.animalPath = animalPath;
	}

	public String getAnimal_online_icon_path() {
		return animal_online_icon_path;
	}

	public void setAnimal_online_icon_path(String path) {
		this.animal_online_icon_path = path;
	}

	public String getAnimal_type() {
		return animal_type;
	}

	public void setAnimal_type(String type) {
		this.animal_type = type;
	}

	public void setIsShowRecom(boolean isShowRecom) {
		this.isShowRecom = isShowRecom;
	}
}
