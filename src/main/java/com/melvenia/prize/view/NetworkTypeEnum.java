/*
 * Maps network kinds to fixed int codes through toInt, and back again through toEnum. toEnum
 * returns NONE for every code other than 0 to 3, including -1.
 */
package com.melvenia.prize.view;

public enum NetworkTypeEnum {
    NONE(0),
    CMWAP(1),
    CMNET(2),
    WIFI(3),
    OTHER(-1);

    private int value;

    NetworkTypeEnum(int intValue) {
        value = intValue;
    }

    public int toInt() {
        return value;
    }

    public static NetworkTypeEnum toEnum(int enumValue) {
        NetworkTypeEnum nte;
        switch (enumValue) {
        case 0:
            nte = NONE;
            break;
        case 1:
            nte = CMWAP;
            break;
        case 2:
            nte = CMNET;
            break;
        case 3:
            nte = WIFI;
            break;
        // Codes outside 0 to 3 fall back to NONE.
        default:
            nte = NONE;
            break;
        }
        return nte;
    }
}
