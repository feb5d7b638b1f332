package com.brinevik.encryptlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the text view is not found.
		setContentView(R.layout.activity_main);
		TextView text = (TextView) findViewById(R.id.text);
		// The second setText replaces this text at once, so only the user key is shown.
		text.setText(EncryptManager.getLocalKey());
		text.setText(EncryptManager.getUserKey());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
