/*
 * Stand-in for the outside com.ant.liao GifView widget's listener (no registry serves it).
 */
package com.ant.liao;

public interface GifListener {
	/** The GIF has played num times. */
	void gifEnd(int num);

	/** The GIF has frame frames. */
	void frameCount(int frame);
}
