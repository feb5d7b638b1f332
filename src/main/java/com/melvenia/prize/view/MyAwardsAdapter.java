/*
 * Binds a list of MyAwardsBean into list rows and reuses inflated rows through a ViewHolder kept
 * as the row's tag. getView inflates or recycles a row, then setView fills the texts, the validity
 * line, the optional info and description lines, and the button. Each button carries its current
 * bean as its tag. One shared click listener reads that tag and forwards the click to the
 * registered OnMyAwardsListener according to the bean's receiveStatus. mType is fixed at
 * construction and decides how validity is shown and which statuses change the button's enabled
 * state.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.loginsdk.bean.MyAwardsBean;
import com.melvenia.loginsdk.util.PrintLog;
import com.dalretra.dm.emoji.R;

import java.util.ArrayList;

public class MyAwardsAdapter extends BaseAdapter {

    /**
     * Callbacks fired by the shared button listener; the bean's receiveStatus picks which one
     * runs.
     */
    public interface OnMyAwardsListener {
        public void getPrize(View view, MyAwardsBean bean);
        public void goMall(View view, MyAwardsBean bean);
        public void viewAddress(View view, MyAwardsBean bean);
    }

    /**
     * Holds a row's child views so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView awardName;
        TextView awardInfo;
        TextView awardDate;
        TextView awardDesc;
        TextView awardGetDate;
        TextView prizeGetWay;
        Button btnGet;
    }

    private Context mContext;
    private ArrayList<MyAwardsBean> mList;
    /**
     * Set only by the constructor; values 1, 2 and 3 each select enable rules in setGetBtn, and 3
     * also replaces the validity text in setValidity.
     */
    private int mType = 0;
    /**
     * A single listener serves every row's button and learns the row only from the button's tag,
     * which setGetBtn sets on each bind.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MyAwardsBean bean = (MyAwardsBean) v.getTag();
            PrintLog.i("lodz", "prizeName: " + bean.prizeName);
            // With no listener registered, a click is only logged. Status 1 calls getPrize, 3
            // calls goMall and 4 calls viewAddress; any other status, such as 2, does nothing.
            if (mListener != null) {
                if (bean.receiveStatus == 1) {
                    mListener.getPrize(v, bean);
                } else if (bean.receiveStatus == 3){
                    mListener.goMall(v, bean);
                } else if (bean.receiveStatus == 4) {
                    mListener.viewAddress(v, bean);
                }
            }
        }
    };

    private OnMyAwardsListener mListener;

    /**
     * The list is stored by reference, and getCount and getItem read it on each call.
     */
    public MyAwardsAdapter(Context context, ArrayList<MyAwardsBean> list, int type) {
        mContext = context;
        mList = list;
        mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MyAwardsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only new rows are inflated and given the click listener; recycled rows already carry
        // both, with the holder found through the tag.
        if (convertView == null) {
            convertView = LinearLayout.inflate(mContext, R.layout.prize_item_my_awards, null);
            holder = new ViewHolder();
            holder.awardName = (TextView) convertView.findViewById(R.id.award_name);
            holder.awardInfo = (TextView) convertView.findViewById(R.id.award_info);
            holder.awardDate = (TextView) convertView.findViewById(R.id.award_date);
            holder.awardDesc = (TextView) convertView.findViewById(R.id.award_desc);
            holder.awardGetDate = (TextView) convertView.findViewById(R.id.award_get_date);
            holder.prizeGetWay = (TextView) convertView.findViewById(R.id.tv_prize_get_way);
            holder.btnGet = (Button) convertView.findViewById(R.id.award_get);
            holder.btnGet.setOnClickListener(mOnClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so the texts and the button tag are rewritten to
        // replace whatever an earlier bean left there.
        setView(holder, position);

        return convertView;
    }

    private void setView(ViewHolder holder, int position) {
        MyAwardsBean bean = getItem(position);
        holder.awardGetDate.setText(bean.createTime);
        holder.prizeGetWay.setText(bean.prizeGetWay);
        holder.awardName.setText(bean.prizeName);

        setValidity(holder.awardDate, bean);
        setAdditionalView(holder.awardInfo, holder.awardDesc, bean);
        setGetBtn(holder.btnGet, bean);
    }

    /**
     * Example: with mType 2, status 2 disables the button and statuses 3 and 4 enable it. With
     * mType 1, only status 1 changes the enabled state, and any other case leaves that state as it
     * was.
     */
    private void setGetBtn(Button btnGet, MyAwardsBean bean) {
        btnGet.setTag(bean);
        btnGet.setText(bean.buttonTxt);
        if (mType == 1) {
            if (bean.receiveStatus == 1) {
                btnGet.setEnabled(true);
            }
        } else if (mType == 2) {
            if (bean.receiveStatus == 2) {
                btnGet.setEnabled(false);
            } else if (bean.receiveStatus == 3) {
                btnGet.setEnabled(true);
            } else if (bean.receiveStatus == 4) {
                btnGet.setEnabled(true);
            }
        } else if (mType == 3) {
            btnGet.setEnabled(false);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing value hides its view instead of
     * leaving a blank line.
     */
    private void setAdditionalView(TextView awardInfo, TextView awardDesc, MyAwardsBean bean) {
        awardInfo.setText(bean.prizeInfo);
        awardInfo.setVisibility(TextUtils.isEmpty(bean.prizeInfo) ? View.GONE : View.VISIBLE);
        awardDesc.setText(bean.prizeDesc);
        awardDesc.setVisibility(TextUtils.isEmpty(bean.prizeDesc) ? View.GONE : View.VISIBLE);
    }

    /**
     * With mType 3, a fixed label coloured through HTML replaces the bean's own validity text.
     */
    private void setValidity(TextView awardDate, MyAwardsBean bean) {
        if (mType == 3) {
            awardDate.setText(Html.fromHtml("<font color=\"#ff5000\">已过期</font>"));
        } else {
            awardDate.setText(bean.validity);
        }
    }

    /**
     * May be null; clicks then only log the prize name.
     */
    public void setOnMyAwardsListener(OnMyAwardsListener listener) {
        mListener = listener;
    }
}
