package com.melvenia.help;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储工具
 *
 */
public final class PushPrefs {

    // 数组默认长度
    private static int SIZE_DEFAULT = 3;

    /**
     * Silently does nothing when PushService has no context, as do all setters here that go
     * through SpHelper.
     */
    public static void setPushUserId(String userId) {
        SpHelper.putString(PushKeys.PUSH_USER_ID, PushKeys.PUSH_USER_ID, userId);
    }

    public static String getPushUserId() {
        // Returns null both when no id was saved and when there is no context.
        return SpHelper.getString2(PushKeys.PUSH_USER_ID, PushKeys.PUSH_USER_ID);
    }
    public static void setPushClientPackageName(String packageName) {
        SpHelper.putString(PushKeys.PUSH_CLIENT_PACKAGE_NAME, PushKeys.PUSH_CLIENT_PACKAGE_NAME, packageName);
    }

    public static String getPushClientPackageName() {
        return SpHelper.getString2(PushKeys.PUSH_CLIENT_PACKAGE_NAME, PushKeys.PUSH_CLIENT_PACKAGE_NAME);
    }

    public static void setPushClientStartClass(String startClazz) {
        SpHelper.putString(PushKeys.PUSH_CLIENT_START_CLASS, PushKeys.PUSH_CLIENT_START_CLASS, startClazz);
    }

    public static String getPushClientStartClass() {
        return SpHelper.getString2(PushKeys.PUSH_CLIENT_START_CLASS, PushKeys.PUSH_CLIENT_START_CLASS);
    }

    public static void clearMqttConn(){
        SpHelper.putBoolean(PushKeys.IS_MQTT_CONN, PushKeys.IS_MQTT_CONN,false);
    }

    /**
     * Yields false for an unset flag but true when PushService has no context, because
     * SpHelper.getBoolean2 starts its result at true.
     */
    private static boolean isMqttConn(){
        return SpHelper.getBoolean2(PushKeys.IS_MQTT_CONN, PushKeys.IS_MQTT_CONN);
    }


    private static void setReceiveNotice(boolean isReceive){
        SpHelper.putBoolean(PushKeys.IS_RECEIVE_NOTICE, PushKeys.IS_RECEIVE_NOTICE,isReceive);
    }

    /**
     * Defaults to true, whether the flag was never written or no context exists.
     */
    private static boolean isReceiveNotice(){
        return SpHelper.getBooleanDefaultTrue(PushKeys.IS_RECEIVE_NOTICE, PushKeys.IS_RECEIVE_NOTICE);
    }

    private static void setAppRun(boolean isRun){
        SpHelper.putBoolean(PushKeys.IS_APP_RUN, PushKeys.IS_APP_RUN,isRun);
    }

    private static boolean isAppRun(){
        return SpHelper.getBoolean2(PushKeys.IS_APP_RUN, PushKeys.IS_APP_RUN);
    }


    /**
     * Returns -1 when no time was stored or no context is available.
     */
    public static long getConnTime(){
        return SpHelper.getLong2(PushKeys.GET_CONN_TIME, PushKeys.GET_CONN_TIME);
    }
    public static void setConnTime(long s){
        SpHelper.putLong(PushKeys.GET_CONN_TIME, PushKeys.GET_CONN_TIME, s);
    }

    public static void setShutDown(boolean t){
        SpHelper.putBoolean(PushKeys.IS_SHUT_DOWN, PushKeys.IS_SHUT_DOWN, t);
    }

    /**
     * Like isMqttConn, reports true when there is no context and false when the flag was never
     * written.
     */
    public static boolean isShutDown(){
        return SpHelper.getBoolean2(PushKeys.IS_SHUT_DOWN, PushKeys.IS_SHUT_DOWN);
    }

    /**
     * The time is kept as a string, not through putLong like the connection time.
     */
    public static void setNoClientIdTime(String time){
        SpHelper.putString(PushKeys.NO_CLIENT_ID_TIME, PushKeys.NO_CLIENT_ID_TIME, time);
    }

    public static String getNoClientIdTime(){
        return SpHelper.getString2(PushKeys.NO_CLIENT_ID_TIME, PushKeys.NO_CLIENT_ID_TIME);
    }

    /**
     * False unless set; the helper used here swallows any exception, not only
     * NullPointerException, so a failure also yields false.
     */
    public static boolean getPrintLogSwitch() {
        return SpHelper.getBooleanSafe(PushKeys.PUSH_LOG_SWITCH, PushKeys.PUSH_LOG_SWITCH);
    }

    public static void setPrintLogSwitch(boolean flag) {
        SpHelper.putBoolean(PushKeys.PUSH_LOG_SWITCH, PushKeys.PUSH_LOG_SWITCH, flag);
    }

    public static String getPrintLogTag() {
        return SpHelper.getString2(PushKeys.PUSH_LOG_TAG, PushKeys.PUSH_LOG_TAG);
    }

    public static void setPrintLogTag(String tag) {
        SpHelper.putString(PushKeys.PUSH_LOG_TAG, PushKeys.PUSH_LOG_TAG, tag);
    }
    
    public  static int getNotifyTip(){
        return SpHelper.getIntWithDefault(PushKeys.NOTIFY_TIP, PushKeys.NOTIFY_TIP, 0);
    }
    
    public  static void setNotifyTip(int tipNum){
        SpHelper.putInt(PushKeys.NOTIFY_TIP, PushKeys.NOTIFY_TIP, tipNum);
    }
    
    public static void setNotifyIcon(int iconId){
        SpHelper.putInt(PushKeys.NOTIFY_ICON, PushKeys.NOTIFY_ICON, iconId);
    }
    
    public  static int getNotifyIcon(){
        return SpHelper.getIntWithDefault(PushKeys.NOTIFY_ICON, PushKeys.NOTIFY_ICON, -1);
    }
    
    public static int getPushIdelType(){
        return SpHelper.getIntWithDefault(PushKeys.PUSH_IDEL_TYPE, PushKeys.PUSH_IDEL_TYPE, 0);
    }
    
    public static void setPushIdelType(int idelType){
        SpHelper.putInt(PushKeys.PUSH_IDEL_TYPE, PushKeys.PUSH_IDEL_TYPE, idelType);
    }
    
    public static void setAppId(String appid){
        SpHelper.putString(PushKeys.APP_ID, PushKeys.APP_ID, appid);
    }
    
    public static String getAppId(){
        return SpHelper.getString2(PushKeys.APP_ID, PushKeys.APP_ID);
    }
    
    public static  void setAppKey(String appkey){
        SpHelper.putString(PushKeys.APP_KEY, PushKeys.APP_KEY, appkey);
    }
    
    public static String getAppKey(){
        return SpHelper.getString2(PushKeys.APP_KEY, PushKeys.APP_KEY);
    }


    /**
     *
     * @param mContext
     * @param topic
     * @param isOld
     * @return 如果为True证明保存成功,false 证明保存失败
     */
    public static boolean setTopics(Context mContext, String[] topic,boolean isOld){
        // Chooses the file "topics_old" or "topics" and returns whether the commit reached disk; a
        // null array throws on its length.
        return isOld ? saveStringArray(mContext, topic, "topics_old") : saveStringArray(mContext, topic, "topics");
    }

    public static boolean setTopicTypes(Context mContext, int[] topic,boolean isOld){
        return isOld ? saveIntArray(mContext, topic, "topic_types_old") : saveIntArray(mContext, topic, "topic_types");
    }

    /**
     * Same as loadStringArray on "topics_old": with nothing saved the result is three nulls, and a
     * saved empty array gives a zero-length result.
     */
    public static String[] getOldTopics(Context mContext){
        SharedPreferences mSharedPreferences =  mContext.getSharedPreferences("topics_old", Context.MODE_PRIVATE);
        int size = mSharedPreferences.getInt("topics_old" + "_size", SIZE_DEFAULT);
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = mSharedPreferences.getString("topics_old" + "_" + i, null);
        }
        return array;
    }

    /**
     * With nothing saved returns {-1, -1, -1}; any index missing from the file also reads as -1.
     */
    public static int[] getOldTopicTypes(Context mContext){
        SharedPreferences mSharedPreferences =  mContext.getSharedPreferences("topic_types_old", Context.MODE_PRIVATE);
        int size = mSharedPreferences.getInt("topic_types_old" + "_size", SIZE_DEFAULT);
        int[] array = new int[size];
        for (int i = 0; i < size; i++) {
            array[i] = mSharedPreferences.getInt("topic_types_old" + "_" + i, -1);
        }
        return array;
    }


    /**
     * save
     */
    private static boolean saveStringArray(Context mContext, String[] array, String arrayName) {

        // The file name doubles as the key prefix: saving {"a","b"} as "topics" writes
        // topics_size=2, topics_0="a", topics_1="b".
        SharedPreferences.Editor mEditor =  mContext.getSharedPreferences(arrayName, Context.MODE_PRIVATE).edit();
        int size = array.length;
        mEditor.putInt(arrayName + "_size", size);
        // Only indices below the new size are touched, so after saving a shorter list older
        // entries past it stay in the file; loaders stop at _size and never read them.
        for (int i = 0; i < size; i++) {
            mEditor.remove(arrayName + "_" + i);
            mEditor.putString(arrayName + "_" + i, array[i]);

        }
        // commit writes synchronously and returns false if the write fails, which setTopics passes
        // back to its caller.
        return  mEditor.commit();
    }


    /**
     * Same layout as saveStringArray, with int entries: {5, 7} as "topic_types" gives
     * topic_types_size=2, topic_types_0=5, topic_types_1=7.
     */
    private static boolean saveIntArray(Context mContext , int[] array, String arrayName) {
        SharedPreferences.Editor mEditor =  mContext.getSharedPreferences(arrayName, Context.MODE_PRIVATE).edit();
        int size = array.length;
        mEditor.putInt(arrayName + "_size", size);
        for (int i = 0; i < size; i++){
            mEditor.remove(arrayName + "_" + i);
            mEditor.putInt(arrayName + "_" + i, array[i]);
        }
        return mEditor.commit();
    }


    /**
     * load
     */
    private static String[] loadStringArray(Context mContext,String arrayName) {
        SharedPreferences mSharedPreferences =  mContext.getSharedPreferences(arrayName, Context.MODE_PRIVATE);
        // A file with no size entry is read as three slots.
        int size = mSharedPreferences.getInt(arrayName + "_size", SIZE_DEFAULT);
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = mSharedPreferences.getString(arrayName + "_" + i, null);
        }
        return array;
    }
    
    private static int[] loadIntArray(Context mContext,String arrayName){
        SharedPreferences mSharedPreferences =  mContext.getSharedPreferences(arrayName, Context.MODE_PRIVATE);
        int size = mSharedPreferences.getInt(arrayName + "_size", SIZE_DEFAULT);
        int[] array = new int[size];
        for (int i = 0; i < size; i++){
            // Missing entries come back as -1, so a stored -1 cannot be told from an absent one.
            array[i] = mSharedPreferences.getInt(arrayName + "_" + i, -1);
        }
        return array;
    }

    /**
     * Stored in file imei_key under key imei_name, the only pairing in this class that uses two
     * different constants.
     */
    public static void setImei(String imei){
        SpHelper.putString(PushKeys.IMEI_KEY, PushKeys.IMEI_NAME, imei);
    }

    public static String getImei(){
        return SpHelper.getString2(PushKeys.IMEI_KEY, PushKeys.IMEI_NAME);
    }

    public static void setConnectParams(String str) {
        SpHelper.putString(PushKeys.PUSH_SDK_CONNECT_PARAMS, PushKeys.PUSH_SDK_CONNECT_PARAMS, str);
    }

    public static String getConnectParams() {
        return SpHelper.getString2(PushKeys.PUSH_SDK_CONNECT_PARAMS, PushKeys.PUSH_SDK_CONNECT_PARAMS);
    }
}
