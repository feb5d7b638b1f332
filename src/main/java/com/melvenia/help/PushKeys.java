/*
 * String constants that PushPrefs passes to SpHelper; for nearly every setting the same constant
 * serves as both the SharedPreferences file name and the key inside that file.
 */
package com.melvenia.help;

/**
 * Each value is the name written to disk, so changing a string strands any setting already saved
 * under the old one.
 */
public final class PushKeys {

    public static final String PUSH_USER_ID = "push_user_id";

    /**
     * 当客户端广播的接受包名
     */
    public static final String PUSH_CLIENT_PACKAGE_NAME = "push_client_package_name";
    /**
     * 当客户端启动拉起的Activity类路径
     */
    public static final String PUSH_CLIENT_START_CLASS = "push_client_start_class";
    /**
     * 是否接收消息,默认true
     */
    public static final String IS_RECEIVE_NOTICE ="is_recevice_notice";

    /**
     * mqtt客户端不能够得到的上次的时间点
     */
    public static final String NO_CLIENT_ID_TIME ="no_client_id_time";

    /**
     * mqtt是否连接成功
     */
    public static final String IS_MQTT_CONN = "is_mqtt_conn";

    /**
     * APP 是否在运行
     */
    public static final String IS_APP_RUN = "is_app_run";

    /**
     * 记录连接的时间
     */
    public static final String GET_CONN_TIME = "get_conn_time";

    /**
     * 是否关闭服务
     */
    public static final String IS_SHUT_DOWN = "is_shut_down";

    public static final String NOTIFY_TIP = "notify_tip";

    public static final String PUSH_IDEL_TYPE = "push_idel_type";

    /**
     * Read back with a fallback of -1 when no icon has been stored.
     */
    public static final String NOTIFY_ICON = "notify_icon";

    public static final String PUSH_LOG_SWITCH = "push_log_switch";

    public static final String PUSH_LOG_TAG = "push_log_tag";

    /**
     * The IMEI is the one setting that splits the pair: IMEI_KEY names the preferences file and
     * IMEI_NAME the key inside it.
     */
    public static final String IMEI_KEY = "imei_key";
    public static final String IMEI_NAME = "imei_name";

    public static final String PUSH_SDK_CONNECT_PARAMS = "push_sdk_connect_params";
    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";
    public static final String CLIENT_CONTEXT = "client_context";

}
