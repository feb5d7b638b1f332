/*
 * Receives the FAQ request's state changes. Only on success with non-null data does it store the
 * text in FAQActivity.content and ask the activity to show it; every other state is ignored.
 */
package cn.evnefen.msmf.activity;

import cn.evnefen.msmf.jiekou.task.BaseTask;

/**
 * 常见问题请求的状态监听：成功后把内容交给FAQActivity显示
 */
class FaqStateListener implements BaseTask.OnStateChangeListener {
	private FAQActivity activity;

	FaqStateListener(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(BaseTask.TaskState state, Object data) {
		if (state == BaseTask.TaskState.success && data != null) {
			activity.content = data.toString();
			activity.showContent();
		}
	}
}
