package com.melnevo.migugourppaysdk.sdk;

/**
 * 订购类型
 * 
 */
public class MiguPayTypeConstants {
    /***
     * 单次点播(直接的计费产品)
     */
    public static final int PLAY_ORDER = 0;

    /***
     * 套餐包订购
     */
    public static final int PACKAGE_ORDER = 1;

    /**
     * 漫币充值
     */
    public static final int MB_RECHARGE_ORDER = 2;

    /**
     * 漫币代购(给其他账号充值漫币)
     */
    public static final int MB_RECHARGE_FOR_OTHER_ORDER = 3;

    /**
     * 打赏订购
     */
    public static final int REWARD_PAY_ORDER = 4;

    /**
     * 单次点播
     */
    public static final int PLAY_ORDER_ONICE = 5;

    /**
     * 彩漫发送
     */
    public static final int COLOR_COMIC_SEND = 6;
}
