/*
 * Paid-zone page: onCreate configures the shared prefecture fragment with setPrice(false) and the
 * zone endpoint, and successful payment events received over EventBus refresh the paid item
 * through PayEndRefresh.
 */
package cn.evnefen.msmf.main;

import android.os.Bundle;
import android.view.View;

import cn.evnefen.msmf.obj.PrefecturePayEvent;

import de.greenrobot.event.EventBus;

public class PrefecturePayPage extends PrefectureComonFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPrice(false);
        setHttpUrl("http://203.0.113.10:8090/msmfci/getZoneApperance");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pay results arrive over EventBus. Registered in onViewCreated and unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Failed payment events are ignored; only a success passes the event's magic id to
     * PayEndRefresh.
     */
    public void onEventMainThread(PrefecturePayEvent event) {
        if (event.IsSuccess()) {
            PayEndRefresh(event.getMagicId());
        }
    }
}
