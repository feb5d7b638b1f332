/*
 * Free-zone page: onCreate configures the shared prefecture fragment with setPrice(true) and the
 * zone endpoint.
 */
package cn.evnefen.msmf.main;

import android.os.Bundle;

public class PrefectureFreePage extends PrefectureComonFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPrice(true);
        setHttpUrl("http://203.0.113.10:8090/msmfci/getZoneApperance");
    }


}
