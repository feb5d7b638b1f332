/*
 * Thin host that shows PbsViewNew and declares the intent extra keys "title" and "url".
 */
package com.melvenia.prize.ui;

import com.melvenia.prize.view.BaseActivity;
import com.melvenia.prize.view.BaseView;
import com.melvenia.prize.view.PbsViewNew;

public class PbsActivity extends BaseActivity {

	public final static String EXTRA_TITLE = "title";
	public final static String EXTRA_URL = "url";
	@Override
	protected String getActivityName() {
		return PbsActivity.class.getSimpleName();
	}

	@Override
	protected BaseView getBaseView() {
		return new PbsViewNew(this);
	}

}
