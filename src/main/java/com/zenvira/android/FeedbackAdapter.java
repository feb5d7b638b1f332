/*
 * Renders a feedback conversation in a list, where each FeedbackItem becomes one row. A row shows
 * either the user bubble or the developer bubble, plus a timestamp when enough time has passed
 * since the previous item. Layouts and view ids are looked up by name through reflection on the
 * host app's R classes. The row views are cached in a FeedbackViewHolder stored as the row's tag.
 */
package com.zenvira.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvira.android.util.MobileAgentLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class FeedbackAdapter extends BaseAdapter {
	private ArrayList<FeedbackItem> messages;
	private Context context;
	
	public FeedbackAdapter(Context context, ArrayList<FeedbackItem> messages) {
		this.context = context;
		this.messages = messages;
	}
	
	/**
	 * Reads the static int field resourceName from the nested class <package>.R$<resourceType>;
	 * the argument passed to field.get is ignored for a static field. Any failure is logged and 0
	 * is returned.
	 */
	private static int getResourceId(Context ctx, String resourceType , String resourceName) {
		try {
			String cn = ctx.getPackageName()+".R$"+resourceType;
			Class<?> cls = Class.forName(cn);
			Field field = cls.getField(resourceName);
			return Integer.parseInt(field.get(field.getName()).toString()); 
		} catch (Exception e){
			MobileAgentLog.e("getIdByReflection error", e.getMessage());
		} 
		return 0;
	}
	
	public final int getCount() {
		return this.messages.size();
	}
	
	public final Object getItem(int position) {
		return this.messages.get(position);
	}
	
	/**
	 * Every row reports the same id, 0.
	 */
	public final long getItemId(int position) {
		return 0;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		FeedbackViewHolder holder = null;
		// The reflective lookups run only when a row is first inflated. Recycled rows reuse the
		// holder kept in their tag.
		if(convertView == null) {
			LayoutInflater factory = LayoutInflater.from(this.context);
			convertView = factory.
			        inflate(getResourceId(this.context, "layout", "mobileagent_feedback_item"), null);
			TextView developerWords = (TextView)convertView.
			        findViewById(getResourceId(this.context, "id", "feedback_developer_words"));
			TextView userWords = (TextView)convertView.
			        findViewById(getResourceId(this.context, "id", "feedback_user_words"));
			TextView sendTime = (TextView)convertView.
			        findViewById(getResourceId(this.context, "id", "feedback_time"));
			LinearLayout leftPaddFiller = (LinearLayout)convertView.
			        findViewById(getResourceId(this.context, "id", "feedback_left_layout"));
			RelativeLayout rightPaddFiller = (RelativeLayout)convertView.
			        findViewById(getResourceId(this.context, "id", "feedback_right_layout"));
			holder = new FeedbackViewHolder(developerWords, userWords, sendTime, leftPaddFiller, rightPaddFiller);
			convertView.setTag(holder);
		} else {
			holder = (FeedbackViewHolder)convertView.getTag();
		}
		FeedbackItem message = this.messages.get(position);
		//type:0 for users, anything else for developers
		if(message.getType() == 0) { //from users
			holder.getUserWords().setText("me:" + message.getContent());
			holder.getRightFiller().setVisibility(View.VISIBLE);
			holder.getLeftFiller().setVisibility(View.GONE);
		} else {
			holder.getDeveloperWords().setText("developer:" + message.getContent());
			holder.getRightFiller().setVisibility(View.GONE);
			holder.getLeftFiller().setVisibility(View.VISIBLE);
		}
		
		// The first row compares against 0, so its time shows whenever its timestamp exceeds one
		// minute. For example, a previous item at 100000 ms and a current one at 150000 ms differ
		// by 50000, which is not over 60000, so the time is hidden.
		long lastMessageTime = 0;
		if(position > 0) {
			lastMessageTime = (this.messages.get(position - 1)).getTime();
		} else {
			lastMessageTime = 0;
		}
		long currentMessageTime = message.getTime();
		
		// show the send time only when more than a minute passed since the previous message
		if(currentMessageTime - lastMessageTime > 60000L) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = df.format(new Date(message.getTime()));
			holder.getSendTime().setText(date);
			holder.getSendTime().setVisibility(View.VISIBLE);
		} else {
			holder.getSendTime().setVisibility(View.GONE);
		}
		return convertView;
	}
}
