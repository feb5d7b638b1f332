/*
 * Built-in feedback screen. It inflates its layout and views by name from the host app's
 * resources, fills the age and gender spinners from FeedbackUtil, wires the submit button, and
 * lists feedback already saved in the database. appContext must be set through setAppContext
 * before the activity starts, as MobileAgent.openFeedbackActivity does, because every resource
 * lookup goes through it. onPause and onResume forward to MobileAgent so this screen is counted
 * like any other activity.
 */
package com.zenvira.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenvira.android.util.FeedbackUtil;
import com.zenvira.android.util.MobileAgentLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FeedbackActivity extends Activity {

	static Context appContext;
	ListView feedbackListView;
	FeedbackAdapter feedbackAdapter;
	Spinner genderSpinner;
	Spinner ageSpinner;
	EditText contentEditText;
	private Button submitButton;
	ArrayList<FeedbackItem> feedbackList;

	/**
	 * Reads the static int field name from the generated class <package>.R$<reslevel>; for
	 * example, layout "mobileagent_feedback" is read from R$layout. The argument passed to get is
	 * ignored because the field is static. Any failure, such as a missing class or field, is
	 * logged and returns 0.
	 */
	private static int getResourceId(Context context, String reslevel,
			String name) {
		try {
			Class c = Class.forName(context.getPackageName() + ".R$" + reslevel);
			Field idField = c.getField(name);
			return Integer.parseInt(idField.get(idField.getName()).toString());
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent", e.getMessage());
			return 0;
		}
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId(appContext, "layout",
				"mobileagent_feedback"));

		ageSpinner = (Spinner) findViewById(getResourceId(appContext, "id",
				"feedback_age_spinner"));
		genderSpinner = (Spinner) findViewById(getResourceId(appContext, "id",
				"feedback_gender_spinner"));
		contentEditText = (EditText) findViewById(getResourceId(appContext,
				"id", "feedback_edittext"));
		submitButton = (Button) findViewById(getResourceId(appContext, "id",
				"feedback_submit"));
		feedbackListView = (ListView) findViewById(getResourceId(appContext,
				"id", "feedback_show_listview"));
		feedbackListView.setDividerHeight(0);

		ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				FeedbackUtil.getAgeList(FeedbackActivity.this));
		ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ageSpinner.setAdapter(ageAdapter);

		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				FeedbackUtil.getGenderList(FeedbackActivity.this));
		genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(genderAdapter);

		submitButton.setOnClickListener(new FeedbackSubmitListener(this));

		
		// A null list leaves the list view without an adapter; otherwise the view scrolls to the
		// last entry.
		this.feedbackList = MobileAgentDBHelper.getInstance(this).getFeedbacks();
		if (feedbackList != null) {
			feedbackAdapter = new FeedbackAdapter(this, feedbackList);
			feedbackListView.setAdapter(feedbackAdapter);
			feedbackListView.setSelection(feedbackList.size() - 1);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
	}
}
