/*
 * Thin wrappers around PushTopicInfoStrategy that record which push topics have been seen, keyed
 * by topic id and creation time, and purge records using the current time. Each call builds its
 * own strategy object and logs its arguments.
 */
package com.melvenia.help;

import com.melvenia.db.PushTopic;
import com.melvenia.db.PushTopicInfoStrategy;
import com.melvenia.utils.LogUtil2;
import com.melvenia.utils.TimeUtils;

import java.util.Date;

/**
 * push topic 记录的相关任务
 */
public final class PushTaskRunner {

    private static String logTag = "DemoPushService";

    /***
     * 删除上一次push数据
     */
    public static void deletePreviousPushInfo(){
        PushTopicInfoStrategy pushTopicInfoDAO = new PushTopicInfoStrategy();
        Date d = new Date();
        // The current time, formatted by TimeUtils, is what deletePushTopicByTime receives.
        String time = TimeUtils.formatDate(d);
        pushTopicInfoDAO.deletePushTopicByTime(time);
        LogUtil2.info(logTag, "deletePreviousPushInfo is running.."+"  and now is: " + time);
    }

    public static boolean isTopicExists(String topicId, String createTime){
        boolean isTopicExists = false;
        PushTopicInfoStrategy pushTopicInfoDAO = new PushTopicInfoStrategy();
        LogUtil2.info(logTag,"isExitsTopic is running.."+"  and topicId is: " + topicId + " and createTime is: " + createTime);
        String strTopicId = pushTopicInfoDAO.getPushTopicByIdAndTime(topicId, createTime);
        LogUtil2.info(logTag,"strTopicId is: " + strTopicId );
        // Any non-null lookup result, even an empty string, counts as existing.
        if(strTopicId != null){
            isTopicExists = true;
        }
        LogUtil2.info(logTag,"isExitsTopic is: " + isTopicExists );
        return isTopicExists;
    }

    public static void insertPushTopic(String topicId, String createTime){
        PushTopic pushTopic = new PushTopic();
        pushTopic.setTopicId(topicId);
        pushTopic.setCreateTime(createTime);
        LogUtil2.info(logTag,"insertIntoPushTopic is running "+" and topicId is: " + topicId + " and createTime is: " + createTime);
        PushTopicInfoStrategy pushTopicInfoDAO = new PushTopicInfoStrategy();
        // Inserts without checking for an existing record; isTopicExists can be called first when
        // duplicates matter.
        pushTopicInfoDAO.insert(pushTopic);
    }
}
