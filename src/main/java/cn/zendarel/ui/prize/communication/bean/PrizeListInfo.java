/*
 * Pairs a prize list with a tips string; the list starts null, tips empty.
 */
package cn.zendarel.ui.prize.communication.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PrizeListInfo implements Serializable {

    public ArrayList<PrizeInfo> mPrizeInfoList;
    public String tips;

    public PrizeListInfo() {
        tips = "";
    }
}
