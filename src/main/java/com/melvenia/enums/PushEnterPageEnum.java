/*
 * Gives each entry page a fixed integer code from 1 to 4, read back through toInt.
 */
package com.melvenia.enums;

/***
 * 
 * @Description:  进入页面的含义
 */
public enum PushEnterPageEnum {
    intoApp(1),
    intoDetail(2),
    intoTopic(3),
    intoWap(4);

    private int value;
    private PushEnterPageEnum(int value) {
        this.value = value;
    }

    public final int toInt() {
        return value;
    }
}
