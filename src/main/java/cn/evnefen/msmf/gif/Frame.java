/*
 * Plain holder for one face's placement in one template frame: frame number, scale, centre x and
 * y, and rotation. getFinalX and getFinalY return the stored x and y unchanged.
 */
package cn.evnefen.msmf.gif;

/**
 * 模板中一帧里一张头像的位置：帧号、缩放、中心点坐标、旋转角度
 */
public class Frame {
	private int frameNo;
	private float scale;
	private float x;
	private float y;
	private float rot;

	public int getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(int frameNo) {
		this.frameNo = frameNo;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getRot() {
		return rot;
	}

	public void setRot(float rot) {
		this.rot = rot;
	}

	/** 头像最终的中心点X坐标 */
	public float getFinalX() {
		return x;
	}

	/** 头像最终的中心点Y坐标 */
	public float getFinalY() {
		return y;
	}
}
