/*
 * Two choices, Default and Custom, encoded as 0 and 1 through toInt.
 */
package com.melvenia.enums;

public enum PushIdelTypeEnum {
    Default(0),
    Custom(1);

    private int value;
    private PushIdelTypeEnum(int value) {
        this.value = value;
    }

    public final int toInt() {
        return value;
    }
}
