/*
 * Stand-in for the JPush push SDK's JPushInterface (the push service can't be had). It connects to
 * nothing: it records what the app sets and answers alias/tag calls with success (code 0).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class JPushInterface {
	/** What the app called, oldest first, e.g. "init", "setAliasAndTags alias=... tags=[...]". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void setDebugMode(boolean debug) {
		calls.add("setDebugMode " + debug);
	}

	public static void init(Context context) {
		calls.add("init");
	}

	/**
	 * The callback runs before this returns, on the caller's thread; JPush's real setAliasAndTags
	 * reports later, after its server replies.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		calls.add("setAliasAndTags alias=" + alias + " tags=" + tags);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
