/*
 * Numeric error codes and user-facing Chinese messages that ErrorResponseBuilder chooses between
 * when turning a failed request into a response.
 */
package com.melvenia.catchs;

public final class ErrorConstants {

    public static final int NETWORK_ERROR_CODE = 1;
    public static final int TIMEOUT_ERROR_CODE = 2;

    public final static String NETWORK_UNAVAILABLE_MSG = "网络还没连接呢，请检查网络~";

    /**
     * 连接超时
     */
    public final static String TIMEOUT_MSG = "咦，网络好像不给力，请稍后重试~";
    public final static String MAINTENANCE_MSG = "[202]关键时刻掉链子了，程序猿正在努力修补中！";

}
