/*
 * Stand-in for the outside com.ant.liao GIF drawable (no registry serves it); only release is
 * called on it.
 */
package com.ant.liao;

public class GifDrawable {

	public void destroy() {
	}
}
