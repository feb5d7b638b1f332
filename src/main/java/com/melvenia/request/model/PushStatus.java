/*
 * Serializable holder of one int connection flag, which defaults to 0.
 */
package com.melvenia.request.model;

import java.io.Serializable;

public class PushStatus implements Serializable {

	private static final long serialVersionUID = -8896386538641985364L;
	
	public int isPushConnect = 0; // 1--开启 0--关闭

}
