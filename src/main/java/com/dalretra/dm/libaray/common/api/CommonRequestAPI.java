package com.dalretra.dm.libaray.common.api;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 公共相关接口
 *
 */
public interface CommonRequestAPI {
    /**
     * 检查版本 
     * @param handler
     */
    boolean doUpgradeCheck(Handler handler);
    /**
     * 客户端下载新版本 
     * @param handler
     */
    void doUpgradeDownload(Handler handler);
    /**
     * 上传APP应用操作数据 
     * @param handler
     */
    void doUploadAppOperates(Handler handler);
    /**
     * 获取启动图片 
     * @param handler
     */
    void doGetStartPicture(Handler handler, String pageCode);
    /**
     * 添加用户反馈信息 
     * @param handler
     */
    void doAddUserFeedback(Handler handler, List<NameValuePair> params);
    /**
     * 启动 
     * @param handler
     */
    void doExectueUserStart(Handler handler);
}
