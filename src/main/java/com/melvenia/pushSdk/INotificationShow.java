/*
 * Declares a callback that receives a fetched push item so it can be shown.
 */
package com.melvenia.pushSdk;

import com.melvenia.request.model.PushInfoItem;

/**
 * <p>
 * Push消息接入前端显示接口  需要接入方实现此接口，在消息获取成功后，主要用于前端显示Push消息
 */
public interface INotificationShow {
    void notificationShowSuccess(PushInfoItem item);
}
