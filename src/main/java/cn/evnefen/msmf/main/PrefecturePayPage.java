package cn.evnefen.msmf.main;

import android.os.Bundle;

import cn.evnefen.msmf.obj.PrefecturePayEvent;

import de.greenrobot.event.EventBus;

public class PrefecturePayPage extends PrefectureComonFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pay results arrive over EventBus. Registered in onCreate but unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);

        setPrice(false);
        setHttpUrl("http://203.0.113.10:8090/msmfci/getZoneApperance");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only a successful payment refreshes, using the paid item's id.
     * Failures are ignored here.
     */
    public void onEventMainThread(PrefecturePayEvent event) {
        if (event.IsSuccess()) {
            PayEndRefresh(event.getMagicId());
        }
    }
}
