/*
 * Exercises PushTaskRunner's per-day topic records. A topic counts as present only for the exact
 * topic and date pair inserted. deletePreviousPushInfo removes the earlier date's record while
 * keeping today's. PushService gets its context before any of these calls.
 */
package com.melvenia.help;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvenia.pushSdk.PushService;
import com.melvenia.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** A pushed topic is handled once a day; earlier days' records go when push starts again. */
@RunWith(RobolectricTestRunner.class)
public class PushTaskRunnerTest {

	@Test
	public void topicIsRecordedOncePerDayAndOldDaysAreCleared() {
		PushService.setContext(RuntimeEnvironment.getApplication());
		String today = TimeUtils.formatDate(new Date());
		// Exactly 24 hours earlier, formatted by the same TimeUtils call so that both keys share
		// one format.
		String yesterday = TimeUtils.formatDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));

		assertFalse(PushTaskRunner.isTopicExists("news", today));
		PushTaskRunner.insertPushTopic("news", today);
		PushTaskRunner.insertPushTopic("old", yesterday);
		assertTrue(PushTaskRunner.isTopicExists("news", today));
		assertFalse(PushTaskRunner.isTopicExists("other", today));

		PushTaskRunner.deletePreviousPushInfo();
		assertFalse(PushTaskRunner.isTopicExists("old", yesterday));
		assertTrue(PushTaskRunner.isTopicExists("news", today));
	}
}
