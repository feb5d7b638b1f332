/*
 * Keeps a toast visible for a set time by showing it again every 1750 ms on its own thread until
 * the measured elapsed time exceeds the duration.
 */
package com.melvenia.utils;

import android.widget.Toast;

/**
 * toast保持指定时间的线程
 *
 */
final class ToastTimerThread extends Thread {

	private final long DURATION_IN_MILLI_SECONDS;
	private final Toast aToast;
	long elapsedTime = 0;

	ToastTimerThread(long duration, Toast toast) {
		DURATION_IN_MILLI_SECONDS = duration;
		aToast = toast;
	}

	@Override
	public final void run() {
		try {
			// For example, with 3000 ms the toast is shown at about 0 and 1750 ms; elapsed then
			// reaches about 3500 and the loop ends.
			while (elapsedTime <= DURATION_IN_MILLI_SECONDS) {
				final long start = System.currentTimeMillis();
				// 显示吐丝
				aToast.show();
				sleep(1750);
				// Measured wall time, so the time taken by show() and any late wake-up from sleep
				// both count.
				elapsedTime += System.currentTimeMillis() - start;
			}
		} catch (InterruptedException e) {
		}

	}

}
