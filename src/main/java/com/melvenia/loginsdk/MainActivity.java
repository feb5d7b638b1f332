/*
 * Activity that shows the main layout. populateMenu inflates the main menu, but it is not an
 * options-menu callback, so it runs only when called directly.
 */
package com.melvenia.loginsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.dalretra.dm.emoji.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	public boolean populateMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
