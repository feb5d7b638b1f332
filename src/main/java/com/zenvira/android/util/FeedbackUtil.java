/*
 * Each call builds a new list with the spinner's prompt at index 0, so the real choices start at
 * index 1: ages run from 1 to 8 and genders are 1 and 2.
 */
package com.zenvira.android.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the feedback screen's age and gender spinners; the selected index is what is
 * stored with the feedback.
 */
public class FeedbackUtil {

	public static List<String> getAgeList(Context context) {
		List<String> ages = new ArrayList<String>();
		ages.add("年龄");
		ages.add("18岁以下");
		ages.add("18-24岁");
		ages.add("25-30岁");
		ages.add("31-35岁");
		ages.add("36-40岁");
		ages.add("41-50岁");
		ages.add("51-59岁");
		ages.add("60岁及以上");
		return ages;
	}

	public static List<String> getGenderList(Context context) {
		List<String> genders = new ArrayList<String>();
		genders.add("性别");
		genders.add("男");
		genders.add("女");
		return genders;
	}
}
