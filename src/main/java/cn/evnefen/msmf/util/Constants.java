/*
 * Gathers the app's fixed values as static constants, mostly inside nested holder classes: server
 * endpoint strings, key names, broadcast action strings, integer codes for updates, payments,
 * search modes and sharing, and external-storage paths. The only logic is getInitNetHotWords,
 * which builds a new list on each call, and the path fields, which ask Environment for the storage
 * directory once, when their holder class is first loaded. Error.HTTP_ERROR and
 * MyhttpURL.HOST_NAME are not final, so any code can reassign them and every later reader sees the
 * new value.
 */
package cn.evnefen.msmf.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constants {
  
    public static final String APP_ID = "";
    public static final String TENCENT_APP_ID = "";

    public static final String SHARESDK_APP_KEY = "";

    public static final String childChannel = "";
    public static final String groupName = "";

    /**
     * Integer request code; it must differ from any other request code handled by the same
     * receiver, or their results cannot be told apart.
     */
    public static final int REQUEST_WXFRAG = 9;

    /**
     * Android application package names, held as plain strings so they can be compared with or
     * passed to package lookups.
     */
    public static final String QQ_PACKNAME = "com.tencent.mobileqq";
    public static final String WX_PACKNAME = "com.tencent.mm";

    public static final String APK_NAME = "MagicEx_client.apk";
    public static final String NewVersion = "";

    public static final String MSMF_PACKNAME = "";

    public static final String APP_PACKNAME = "";

    public static final String SERVICEID = "1234567890123456";

    public static final String SEND_SMS_NUMBER = "";

    public static final String LEASE_PAYCODE = "";

    public static final String defaultKey = "";

    public static final String gjdyKey = "YOUR_GJDY_KEY_16";

    public static final String token_value = "1101";

    /**
     * SearchById, SearchByIsCollect and SearchByIsComUse hold 0, 1 and 2; these are compared as
     * ints, so each value must stay unique among the three.
     */
    public static final int SearchById = 0;

    /**
     * The collect and notcollect flags are Strings, not booleans, so a check against them must use
     * equals(); "1" marks an item as collected and "0" marks it as not collected.
     */
    public static final String collect = "1";

    public static final String notcollect = "0";

    public static final int SearchByIsCollect = 1;
    public static final int SearchByIsComUse = 2;

    public static final String thirdPayKey = "";

    /**
     * The PAY_FROM values run 110 to 113 with one code per source, so a single int can name the
     * source without clashing with the other codes here.
     */
    public static final int PAY_FROM_DIANXIN = 110;

    public static final int PAY_FROM_YIDONG = 111;

    public static final int PAY_FROM_LIANTONG = 112;

    public static final int PAY_FROM_MANBI = 113;

    /**
     * Builds a fresh ArrayList holding ten fixed entries on every call, so a caller may add,
     * remove or reorder items without changing the list any other caller receives.
     */
    public static List<String> getInitNetHotWords() {
        List<String> searchHotWord = new ArrayList<String>();
        searchHotWord.add("");
        searchHotWord.add("");
        searchHotWord.add("");
        searchHotWord.add("");
        searchHotWord.add("");
        searchHotWord.add("");
        searchHotWord.add("");
        searchHotWord.add("");
        searchHotWord.add("");
        searchHotWord.add("");

        return searchHotWord;
    }

    /**
     * Update results use -1 to 2 and download results use 10 and 11, so one int field can carry
     * either kind without one being read as the other.
     */
    public static class APPVersion {
        public static final int UPDATE_ERROR = -1;
        public static final int UPDATE_NO = 0;
        public static final int UPDATE_NORMAL = 1;
        public static final int UPDATE_MANDATORY = 2;
        public static final int DOWN_LOAD_ERROR = 10;
        public static final int DOWN_LOAD_SUCCESS = 11;
    };

    /**
     * HTTP_ERROR is the value DownDataTask posts on failure, and it is also the value that task
     * compares a server reply against. Because the field is not final, reassigning it changes both
     * the value that is sent and the value that is tested. A reply whose text equals it is treated
     * as a failure.
     */
    public static class Error {
        public static String HTTP_ERROR = "httpError";
    };

    /**
     * Each endpoint below is a complete literal and none is built from URL_HEAD or HOST_NAME, so
     * assigning HOST_NAME at run time does not send any of them elsewhere. The final String
     * literals are compile-time constants that Java copies into each class reading them, so every
     * user must be rebuilt after one is edited.
     */
    public static class MyhttpURL {
        public static final String URL_HEAD = "";
        public static String HOST_NAME = "";

        public static final String GETXMLDATA_RANK_PAGE = "http://203.0.113.27:8090/msmfci/newApperanceList";

        public static final String GET_APPERANCE_VERSION_URL = "http://203.0.113.27:8090/msmfci/getCartoonInfo";
        public static final String GETXMLDATA_COSPLAY_PAGE = "http://203.0.113.27:8090/msmfci/getApperanceImage";
        /**
         * GET_CHOICE_EMOJI_DATE further down holds this same address, so both names reach one
         * endpoint and changing only one of them makes the two diverge.
         */
        public static final String GETXMLDATA_FILTRATTE_PAGE = "http://203.0.113.27:8090/msmfci/getApperanceFiltrate";
        public static final String GETXMLDATA_PACKAGE_DETAIL = "http://203.0.113.27:8090/msmfci/getApperanceDetail";
        public static final String POST_AD_INFO = "http://203.0.113.27:8090/msmfci/getApperanceAdInfo";
        public static final String GETXMLDATA_FREE_PAGE = "http://203.0.113.27:8090/msmfci/getFreeApperanceList";
        public static final String GETXMLDATA_NEW_PAGE = "http://203.0.113.27:8090/msmfci/getNewestApperanceList";
        public static final String SEARCH_KEYWORD_URL = "http://203.0.113.27:8090/msmfci/getKeywordList";
        public static final String SEARCH_MAGIC_URL = "http://203.0.113.27:8090/msmfci/getKeywordApperanceList";
        public static final String GIVE_MAGIC_URL = "http://203.0.113.27:8090/msmfci/giveApperance";
        public static final String BUY_MAGIC_URL = "http://203.0.113.27:8090/msmfci/apperanceOrderAndroid";
        public static final String ASK_MAGIC_URL = "http://203.0.113.27:8090/msmfci/claimApperance";
        public static final String SMS_SEND_MAGIC_URL = "http://203.0.113.27:8090/msmfci/sendMagic";
        public static final String ASK_VERIFY_URL = "http://203.0.113.27:8090/msmfci/claimCheck";
        /**
         * The feedback, password-recovery and login addresses in this class use the https scheme,
         * while most of the others use http. Keep the scheme as it is when the host is edited.
         */
        public static final String FEED_BACK_URL = "https://203.0.113.27:8090/msmfci/saveIdeaFeedBack";
        public static final String BUY_ACTIVITY_MAGIC_URL = "http://203.0.113.27:8090/msmfci/activityApperanceOrderAndroid";
        public static final String LOGOUT_URL = "http://203.0.113.27:8090/msmfci/loginOut";
        public static final String FORGOT_PSW_GET_CODE = "https://203.0.113.27:8090/msmfci/forgotPwdCode";
        public static final String FORGOT_PWD_URL = "https://203.0.113.27:8090/msmfci/forgotPassword";
        public static final String GET_AGAIN_CHEKCING_CODE_URL = "http://203.0.113.27:8090/msmfci/againVerify";
        public static final String CHANGE_USERTOKEN_URL = "http://203.0.113.27:8090/msmfci/changeUserInfo";
        public static final String GET_USERTOKEN_URL = "http://203.0.113.27:8090/msmfci/getUserToken";
        public static final String WX_URL = "http://weixin.qq.com/cgi-bin/readtemplate?t=weixin";
        public static final String QQ_URL = "http://im.qq.com/mobileqq/";
        public static final String ABOUT_QRCODE_IMG_URL = "http://203.0.113.27:8090/msmfci/images/qrcode.png";
        public static final String SEND_VOICE_TOWX_URL = "http://203.0.113.27:8090/msmfci/sharePlayVoiceVideo";
        public static final String POST_CONVERT_POINTS_URL = "http://203.0.113.27:8090/msmfci/savePointsBalance";
        public static final String GET_PERSONAL_POINTS_URL = "http://203.0.113.27:8090/msmfci/getPersonalCenter";
        public static final String SIGNIN_RECORD = "http://203.0.113.27:8090/msmfci/signInRecord";
        public static final String GET_MY_INFORMATION_URL = "http://203.0.113.27:8090/msmfci/getClaimGiftOrder";
        public static final String GET_MY_SIGNIN_INFOR = "http://203.0.113.27:8090/msmfci/getMySignInInfo";
        public static final String GET_RED_PACKET_DETAIL = "http://203.0.113.27:8090/msmfci/getRedPacketDetail";
        public static final String SHARE_AND_RECEIVE_REDPACKET = "http://203.0.113.27:8090/msmfci/shareAndReceiveRedPacket";
        public static final String GETXMLDATA_VOICE_PAGE = "http://203.0.113.27:8090/msmfci/getVoiceApperance";
        public static final String DOWN_LOAD_MAGIC_FEED = "http://203.0.113.27:8090/msmfci/saveApperanceDownloadRecord";
        public static final String SHARE_SAVE_POINTSBALANCE_URL = "http://203.0.113.27:8090/msmfci/shareSavePointsbalance";
        public static final String GET_PREFECTURE_EMOJI_DATE = "http://203.0.113.27:8090/msmfci/getZoneApperance";
        public static final String GET_HOT_EMOJI_DATE = "http://203.0.113.27:8090/msmfci/getHotEmogi";
        public static final String GET_FREE_EMOJI_DATE = "";
        public static final String GET_NEW_EMOJI_DATE = "http://203.0.113.27:8090/msmfci/getNewEmogi";
        public static final String GETXMLDATA_ONLY_ANIMAL = "http://203.0.113.27:8090/msmfci/getExpression";
        public static final String GET_GIF_DIY_DATA = "http://203.0.113.27:8090/msmfci/getResourcesGifInfoList";
        public static final String ADD_HOOT_DATA = "http://203.0.113.27:8090/msmfci/addResourcesGifHotValue";
        public static final String LOGING_CHANGE_IMAGE = "http://203.0.113.27:8090/msmfci/getStartImage";
        public static final String GET_PREFECTURE_LIST_DATE = "http://203.0.113.27:8090/msmfci/getZoneApperanceList";
        public static final String GET_CHOICE_EMOJI_DATE = "http://203.0.113.27:8090/msmfci/getApperanceFiltrate";
        public static final String LOGING_NEW_CHANGE_IMAGE = "http://203.0.113.27:8090/msmfci/getNewStartImage";
        public static final String SAVE_MAGIC_SEND_URL = "http://203.0.113.27:8090/msmfci/magicSendRecord";
        public static final String GET_WORLD_CUP_LIST = "http://203.0.113.27:8090/msmfci/getWorldCupList";
        public static final String NEW_LOGIN_URL = "https://203.0.113.27:8090/msmfci/newLogin";
        public static final String NEW_FORGOT_PSW_GET_CODE = "https://203.0.113.27:8090/msmfci/newForgotPwdCode";
        public static final String NEW_FORGOT_PWD_URL = "https://203.0.113.27:8090/msmfci/newForgotPassword";
        public static final String GET_PAY_CHEKCING_CODE_URL = "http://203.0.113.27:8090/msmfci/newLoginCheck";
        public static final String CHECK_QQ_LOGIN = "";
        public static final String NEW_LOCAL_UPDATE_URL = "http://203.0.113.27:8090/msmfci/mgbqUpdateVersion";
        public static final String LIANTONG_SMS_APPERANCE_GIVE = "http://203.0.113.27:8090/msmfci/smsGiveApperance";
        public static final String LIANTONG_SMS_APPERANCE_ORDER = "http://203.0.113.27:8090/msmfci/smsApperanceOrder";
        public static final String NEW_TWICE_LOGIN = "https://203.0.113.27:8090/msmfci/twiceLogin";
        public static final String GET_POINT_INTRODUCE_DETAIL = "http://203.0.113.27:8090/msmfci/pointIntroduce";
        /**
         * This address sits under a different path segment from every other entry here, so a
         * change to the common path prefix does not apply to it.
         */
        public static final String GET_DIANXIN_LIANTONG_SMS_CONTENT = "http://203.0.113.27:8090/ThirdOrder/thirdOrderByRMB";
        public static final String GET_GJDY_PERSON_COUNT = "http://203.0.113.27:8090/msmfci/activitiesNumber";
        public static final String GET_GJDY_TOKEN = "http://203.0.113.27:8090/msmfci/getToken";
        public static final String SHARE_JIE_KOU = "http://203.0.113.27:8090/msmfci/shareEmogi";
        public static final String SAVE_APPERANCE_SHARE_RECORD = "http://203.0.113.27:8090/msmfci/saveApperanceShareRecord";

    }

    /**
     * Key strings. TO_ANIMAL_LIST_VIEW and ANIMAL_TO_PLAY_ANIMAL_Magic share the text "magic_id",
     * so a map or bundle given both keeps a single entry under it, and either name reads that
     * entry.
     */
    public static class PassingMark {
        public static final String DETAIL_ID = "";
        public static final String DETAIL_NAME = "_name";
        public static final String DETAIL_PRIVATE = "_price";
        public static final String DETAIL_SIZE = "_size";
        public static final String DETAIL_NUMBER = "_number";
        public static final String DETAIL_INTRODUCE = "_introduce";
        public static final String DETAIL_FREE = "_free";
        public static final String DETAIL_TYPE = "_type";
        public static final String DETAIL_PAKEAGE_URL = "_pakeage_url";
        public static final String DETAIL_BG_THUM_URL = "_bg_thum_url";
        public static final String DETAIL_LOCAL_IMG_URL = "_local_img_url";
        public static final String DETAIL_CP_NAME = "cp_name";
        public static final String DETAIL_CP_NUMBER = "cp_number";
        public static final String DETAIL_ANIMAL_COUNT = "animal_count";
        public static final String DETAIL_ANIMAL_PRODUCT_ID = "animal_product_id";
        public static final String DETAIL_ANIMAL_CONTENT_ID = "animal_content_id";
        /**
         * The keys in this class have no shared prefix. Before a new key is added, check it
         * against the existing texts so that two names do not end up meaning the same entry.
         */
        public static final String DETAIL_IS_STATEMENT = "is_statement";
        public static final String DETAIL_DATA_TO_GET_RED_PACKET_PAGE = "red_packet_detail_data";
        public static final String ANIMAL_TO_PLAY_ANIMAL_NAME = "animal_name";

        public static final String TO_ANIMAL_LIST_VIEW_NAME = "magic_name";
        public static final String TO_ANIMAL_LIST_VIEW = "magic_id";
        public static final String ANIMAL_TO_PLAY_ANIMAL_Animal = "animal_id";
        public static final String ANIMAL_TO_PLAY_ANIMAL_Magic = "magic_id";
        public static final String PREVIEW_ANIMAL_SHOW_BTN = "show_button";
        public static final String CHOOS_FROOM_WX_CLIENT = "from_wx";

    }

    /**
     * Key strings. If one of these texts is changed, readers and writers that use the constant
     * still agree with each other, but any data already stored under the old text is no longer
     * found.
     */
    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
        public static final String HAS_NEW_DATA = "has_new_data";
        public static final String IS_FIRST_TIME = "isFirst_time";
        public static final String BUNDLE_COME_FROM_WX = "bundle_from_wx";
        public static final String LOCAL_IMSI_VALUE = "local_imsi_value";
        public static final String LOCAL_MAGIC_ID_VALUE = "local_id_value";
        public static final String LOCAL_JIFEN_VALUE = "local_points_value";
        public static final String LOCAL_MANBI_VALUE = "local_manbi_value";
        public static final String SUSPENSION_BOX = "box_status";
        public static final String SUSPENSION_CLEAR_BOX = "clear_status";
        public static final String SUSPENSION_PUSH_BOX = "push_remind_status";
        public static final String LOCAL_AD_ID = "";
        public static final String LOCAL_AD_DMDECODE = "yd_ad_dmcode";
        public static final String LOCAL_PHONE_NUMBER = "phone_number";
        public static final String LOCAL_QQ_NUMBER = "qq_num";
        public static final String LOCAL_APPROPRIATE_URL = "appropriate_url";
        public static final String LOGIN_NAME_INFO = "login_name_info";
        public static final String LOGIN_SEX_INFO = "login_sex_info";
        public static final String LOGIN_MOOD_INFO = "login_mood_info";
        public static final String LOGIN_IMAGE_FLAG_INFO = "login_image_flag_info";
        public static final String LOGIN_HEADPIC_INFO = "login_headpic_info";
        public static final String LOGIN_HEADURL_INFO = "login_headurl_info";
        public static final String LOGIN_CODEPIC_INFO = "login_codepic_info";
        public static final String IGNORE_VERSION = "version_num";
        public static final String GET_HAVE_REDBACKET = "get_have_redbacket";
        public static final String GET_REDBACKET_TYPE = "get_redbacket_type";
        public static final String GET_REDBACKET_NUM = "get_redbacket_num";
        public static final String LOGIN_EMAILNUM_INFO = "login_emailnum_info";
        public static final String NEW_DATA_VERSION = "new_data_version";
        /**
         * These last two keys are written in camel case, unlike the underscore style above. Any
         * check for duplicate keys must compare the exact text.
         */
        public static final String GET_SIGNIN_STATUS = "signInStatus";
        public static final String GET_SIGNIN_TIME = "getSignInTime";
    }

    /**
     * Action strings for broadcasts. A sender and a receiver match only when the text is exactly
     * the same, so a receiver must register the constant itself and not a retyped copy.
     */
    public static class RadioMark {
        public static final String CLOSE_PLAY_ACTIVITY = "close_play_animal_activity";
        public static final String DOWN_END_REFRESH_DETAILACTIVITY = "down.refresh.detailActivity.brodcast";
        public static final String DOWN_END_REFRESH_WX_BOTTOM_LIST = "down.refresh.wx.list.brodcast";
        public static final String FINISH_APPLICATION = "send.fwx.finish.app.brodcast";
        public static final String SHARE_WEIXIN_SUCCESS = "share.weinxin.success.msmf";
    }

    /**
     * JIFEN_USE_URL and USE_WAP_URL are full literals that do not use URL_HEAD. Editing URL_HEAD
     * therefore leaves both of them unchanged.
     */
    public static class WebUrl {
        public static final String URL_HEAD = "";
        public static final String JIFEN_USE_URL = "http://203.0.113.27:8090/msmfci/helpSub1.html";
        public static final String WEIXIN_USE_URL = "";
        public static final String USE_WAP_URL = "http://wap.dm.10086.cn/ClientAndroid/protocol.html";

    }

    /**
     * Each path is computed once, when FileOrDir is first loaded, by joining the external storage
     * directory, File.separator and a relative name. A storage location that changes after that is
     * not reflected in these values.
     */
    public static class FileOrDir {
        public static final String MAGIC_DEMO_TEXT_PATH = Environment.getExternalStorageDirectory()
                + File.separator + "demo.txt";
        /**
         * MAGIC_ANIMAL ends with a slash, so a file name can be appended directly: MAGIC_ANIMAL +
         * "a.gif" gives a file inside mgbqmf/animal.
         */
        public static final String MAGIC_ANIMAL = Environment.getExternalStorageDirectory()
                + File.separator + "mgbqmf/animal/";
        public static final String MAGIC_EXPRESS = Environment.getExternalStorageDirectory()
                + File.separator + "";
        public static final String MAGIC_IMAGE = Environment.getExternalStorageDirectory()
                + File.separator + "";
        public static final String MAGIC_PATH = Environment.getExternalStorageDirectory()
                + File.separator + "";
        /**
         * This path points into the same mgbqmf/animal folder as MAGIC_ANIMAL, so anything that
         * clears that folder also removes this file.
         */
        public static final String MAGIC_PERSON_COUNT_PATH = Environment
                .getExternalStorageDirectory() + File.separator + "mgbqmf/animal/person.txt";
        /**
         * A file named .nomedia tells the Android media scanner to skip its folder. These two
         * paths name such files in the image and animal folders.
         */
        public static final String DELETE_PICTURE_FILE = Environment
                .getExternalStorageDirectory() + File.separator + "mgbqmf/image/.nomedia";
        public static final String DELETE_PICTURE_FILE1 = Environment
                .getExternalStorageDirectory() + File.separator + "mgbqmf/animal/.nomedia";

    }

    /**
     * The source codes 1 to 4 and the target codes 1000 to 1003 fall in separate ranges, so a
     * single int can hold either kind and still be told apart.
     */
    public static class ShareType {
        public static final int FROM_BQLOCAL = 1;
        public static final int FROM_USE_FRAGMENT = 2;
        public static final int FROM_SEARCH_RESULT_FRAGMENT = 3;
        public static final int FROM_GIF_DIY = 4;
        public static final int SHARE_TO_SinaWeibo = 1000;
        public static final int SHARE_TO_TencentWeibo = 1001;
        public static final int SHARE_TO_QZone = 1002;
        public static final int SHARE_TO_Renren = 1003;
    }

    /**
     * DB_PATH is computed when Constants itself is first loaded. It uses the same storage
     * directory as FileOrDir, but places the file at the root instead of under mgbqmf.
     */
    public static final String DB_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "msmf.db";

}
