/*
 * Topic type codes; getTopicsByType returns every saved topic unfiltered for allPushTopic (0).
 */
package com.melvenia.enums;

public enum PushSubTypeEnum {
    allPushTopic(0),
    systemMs(1),
    opusUpdate(2),
    otherPush(3);

    private int value;
    private PushSubTypeEnum(int value) {
        this.value = value;
    }

    public final int toInt() {
        return value;
    }
}
