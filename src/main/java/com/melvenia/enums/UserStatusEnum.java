package com.melvenia.enums;

/**
 * 用户状态
 */
public enum UserStatusEnum {

    /** 匿名访问 */
    Anonymous,

    /** 已登录 */
    Login,

    /**
     * None is neither of the states above. With no explicit codes, reordering the constants
     * changes ordinal().
     */
    None
}
