package com.dalretra.dm.libaray.common.api;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 行为相关接口
 *
 */
public interface BehaviourRequestAPI {
    /**
     * 分享信息 
     * @param handler
     * @param params
     */
    void doUploadShareInfo(Handler handler, List<NameValuePair> params);
}
