/*
 * Turns request-state messages into calls on one HttpCallback, dispatching on the message's what
 * code in handleMessage on the handler's looper thread. CACHE, UPDATE_DATA and FINISH carry a
 * CacheInfo in obj, whose cached data and last update time are forwarded. START_REQUEST and FAIL
 * ignore obj, and other codes are dropped.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.evnefen.msmf.adapter.CacheInfo;
import cn.evnefen.msmf.jiekou.HttpCallback;

/**
 * 把数据请求的各状态分发给HttpCallback的handler
 */
public class MyHandler extends Handler {

    /** 缓存数据状态 */
    public static final int CACHE = 1;

    /** 开始请求状态 */
    public static final int START_REQUEST  = 2;

    /** 请求失败状态 */
    public static final int FAIL          = 3;

    /** 请求完成状态 */
    public static final int FINISH         = 4;

    /** 数据更新状态  */
    public static final int UPDATE_DATA     = 5;

    private HttpCallback mCallBack;

    private Context mContext;

    public MyHandler(Context context) {
        mContext = context;
    }

    /**
     * Call this before any message is handled: handleMessage invokes the callback without a null
     * check, so a known code with no listener throws NullPointerException.
     */
    public void setHttpDataListener(HttpCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void handleMessage(Message message) {
        CacheInfo myInfo;
        switch (message.what) {
            case CACHE:
                myInfo = (CacheInfo) message.obj;
                mCallBack.onCache(myInfo.getCacheData(), myInfo.getLastUpdateTime());
                break;

            case UPDATE_DATA:
                myInfo = (CacheInfo) message.obj;
                mCallBack.onUpdateData(myInfo.getCacheData(), myInfo.getLastUpdateTime());
                break;

            case START_REQUEST:
                mCallBack.onStartloading();
                break;

            case FINISH:
                myInfo = (CacheInfo) message.obj;
                mCallBack.onFinishloading(myInfo.getCacheData(), myInfo.getLastUpdateTime());
                break;

            case FAIL:
                mCallBack.onFailed();
                break;

            default:
                break;
        }
    }
}
