/*
 * Hosts the three award tabs, each a MyAwardsFragement that gets a Bundle whose "type" is 1, 2 or
 * 3, and opens on the first tab. The title bar's back action returns result 101 and finishes the
 * activity, and its text button opens the address manager. Replies passed to response() are
 * ignored here.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabWidget;

import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.prize.ui.AddressManagerActivity;
import com.dalretra.dm.emoji.R;

public class MyAwardsTabView extends BaseTabFragmentActivity.BaseTabFragmentView {
    private Context mContext;

    public MyAwardsTabView(BaseTabFragmentActivity activity, ICallBack iCallBack) {
        super(activity, iCallBack);
        mContext = activity;
    }

    @Override
    protected void setupTabs() {
        // These tag strings are the keys setCurrentTabByTag uses; each tab's type value goes into
        // its fragment's bundle under "type".
        addTextTab("awards_unreceive", "可领取", MyAwardsFragement.class, initBundle(1));
        addTextTab("awards_received", "已领取", MyAwardsFragement.class, initBundle(2));
        addTextTab("awards_expired", "已过期", MyAwardsFragement.class, initBundle(3));
        setCurrentTabByTag("awards_unreceive");
    }

    @Override
    protected void findViews() {
        // The base views are looked up first, then the standard tabs widget gets the prize tab
        // background.
        super.findViews();
        TabWidget widget = (TabWidget) findViewById(android.R.id.tabs);
        widget.setBackgroundResource(R.drawable.prize_bar_tab);
    }

    private Bundle initBundle(int type) {
        Bundle bd = new Bundle();
        bd.putInt("type", type);
        return bd;
    }

    @Override
    public void response(int actionId, ResponseBean responseBean) {
    }

    @Override
    protected void setTitle() {
        setTitleItemsWithBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 101 is set before finishing so the calling activity receives it.
                getActivity().setResult(101);
                getActivity().finish();
            }
        }, mContext.getString(R.string.prize_title_my_awards), TITLE_GAP, createTextButtonItem().text(R.string.prize_addr_management)
                .textColor(getResources().getColor(R.color.dm_white)).textSize(18).click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start2AdressActivity();
                    }
                }));
    }

    private void start2AdressActivity() {
        Intent intent = new Intent(getActivity(), AddressManagerActivity.class);
        // The extra from_jump, set to 201, goes with the intent to AddressManagerActivity.
        intent.putExtra("from_jump", 201);
        getActivity().startActivity(intent);
    }

}
