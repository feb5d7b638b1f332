package com.zaltetro.lib.ui.widgets;

import android.content.Context;

/**
 * Stand-in for the customer-service chat library's resource lookup: the host app's layouts, ids and
 * strings by name (0 when the name is missing).
 */
public class KFResUtil {
	private Context context;

	private KFResUtil(Context context) {
		this.context = context;
	}

	public static KFResUtil getResofR(Context context) {
		return new KFResUtil(context);
	}

	public int getLayout(String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public int getId(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public int getString(String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
