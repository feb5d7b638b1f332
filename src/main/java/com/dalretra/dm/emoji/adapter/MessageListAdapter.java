/*
 * Renders MessageBO entries as list rows, where entries with messageType -1 act as bold date
 * headers and every other type becomes a sentence about a packet gift or request. isEnabled and
 * getView use the same type check, so header rows are styled differently and also disabled for
 * clicks. Each row is inflated from item_messagelist and tagged with a ViewHolder.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.MessageBO;
import com.dalretra.dm.libaray.base.BaseListAdapter;
import com.dalretra.dm.libaray.common.tool.StringUtil;

import java.util.List;

/**
 * 消息列表
*/
public class MessageListAdapter extends BaseListAdapter {
    
    /**
     * Stores the context and list in fields inherited from BaseListAdapter. The list must hold
     * MessageBO items, because both isEnabled and getView cast each element.
     */
    public MessageListAdapter(Context context, List<?> objs) {
        this.context = context;
        this.objs = objs;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Header rows (type -1) return false, so the ListView does not treat them as clickable or
     * selectable.
     */
    public boolean isEnabled(int position) {
        return ((MessageBO)objs.get(position)).messageType != -1;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageBO msgBo = (MessageBO) objs.get(position);
        
        // Each call builds its row fresh from item_messagelist with no parent, so no styling
        // carries over from another position.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_messagelist, null);
        holder.msgText = (TextView) view.findViewById(R.id.textview_msg);
        holder.arrowImg = (ImageView)view.findViewById(R.id.img_arrow);
        holder.msgLayout = (RelativeLayout)view.findViewById(R.id.layout_msg);
        view.setTag(holder);
        
        if(msgBo != null) {
            // A time header shows messageTime through friendly_date with the arrow hidden. If
            // messageTime is empty, the text keeps the layout default, but the background and bold
            // still apply.
            if(msgBo.messageType == -1) {//时间类型
                if(!TextUtils.isEmpty(msgBo.messageTime)) {
                    holder.arrowImg.setVisibility(View.GONE);
                    holder.msgText.setText(StringUtil.friendly_date(msgBo.messageTime));
                }
                holder.msgLayout.setBackgroundColor(context.getResources().getColor(R.color.appbg_default_color));
                holder.msgText.getPaint().setFakeBoldText(true);
            } else {
                holder.msgLayout.setBackgroundResource(R.drawable.emoji_icon_operatebg);
                holder.msgText.getPaint().setFakeBoldText(false);
                holder.arrowImg.setVisibility(View.VISIBLE);
                
                // Types 1, 2 and 3 map to gift sent, request sent and gift accepted. Any other
                // value, for example 4, falls to the "someone asked me" wording. Every branch
                // reads packetInfo.packetName, so packetInfo must be set for non-header messages.
                String msgContent = "";
                if(msgBo.messageType == 1) {//赠送
                    msgContent = "我赠送了一套\"" + msgBo.packetInfo.packetName + "\"给" + msgBo.presenteeNumber;
                } else if(msgBo.messageType == 2) {//请求
                    msgContent = "我向" + msgBo.toBlagNumber + "索要了一套\"" + msgBo.packetInfo.packetName + "\"";
                } else if(msgBo.messageType == 3) {//接收了赠送
                    msgContent = "我已接受了" + msgBo.benefactorNumber + "赠予我的一套\"" + msgBo.packetInfo.packetName + "\"";
                } else {//被请求了
                    msgContent = msgBo.blagerNumber + "向我索要了一套\"" + msgBo.packetInfo.packetName + "\"";
                }
                
                holder.msgText.setText(msgContent);
            }
        }
        
        return view;
    }
    
    /**
     * Bundles the three row views and is stored as the row tag.
     */
    class ViewHolder {
        public TextView msgText;
        public ImageView arrowImg;
        public RelativeLayout msgLayout;
    }
}
