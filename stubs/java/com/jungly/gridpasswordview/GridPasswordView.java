/*
 * Stand-in for the GridPasswordView library (com.jungly.gridpasswordview, not served at a version
 * that loads here): a six-digit password field. The pay SDK calls it by the library's obfuscated
 * names: a(listener) sets the listener, a() gives the password, a(String) sets it, b() clears it;
 * the listener's a() hears each change short of six digits, a(String) the full password.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * The library's GridPasswordView is a LinearLayout of digit cells. This stub is a single EditText,
 * so it also exposes all of EditText's methods.
 */
public class GridPasswordView extends EditText {

	public interface a {
		void a();

		void a(String password);
	}

	static final int LENGTH = 6;

	private a listener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setGravity(Gravity.CENTER);
		setLetterSpacing(1f);
		setSingleLine();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener == null) {
					return;
				}
				if (s.length() == LENGTH) {
					listener.a(s.toString());
				} else {
					listener.a();
				}
			}
		});
	}

	public void a(a listener) {
		this.listener = listener;
	}

	public String a() {
		return getText().toString();
	}

	public void a(String password) {
		setText(password);
	}

	public void b() {
		setText("");
	}
}
