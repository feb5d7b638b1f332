/*
 * Shows a small popup with copy and share items for one string and reports taps to a listener. The
 * constructor inflates the layout and wires both items to inner click listeners, which pass the
 * string last given to setContent to the observer from setObserver. setObserver must run before
 * the user taps an item, since the listeners call the observer without any check. ShowPopWindow
 * measures the content and places the popup centred above an anchor view.
 */
package cn.evnefen.msmf.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalretra.dm.emoji.R;

public class EmoticonShowWindow extends PopupWindow {
    private WindowItemClickListener callback;
    private View contentView;
    private String symbol;
    private RelativeLayout copyLayout;
    private RelativeLayout shareLayout;
    public  EmoticonShowWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.emoticon_show_window, null);
        copyLayout=(RelativeLayout) contentView.findViewById(R.id.copy_view);
        shareLayout=(RelativeLayout) contentView.findViewById(R.id.share_view);

        copyLayout.setOnClickListener(new ItemCopyClickListener());
        shareLayout.setOnClickListener(new ItemShareClickListener());
        setContentView(contentView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so only the inflated layout shows. Setting a background
        // drawable is also what lets outside touches dismiss the popup on older platform releases.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }
   public void setObserver(WindowItemClickListener listener) {
       callback=listener;
    }
   public void setContent(String content){
       symbol=content;
   }
    private class ItemCopyClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            callback.Copy(symbol);
        }

    }
	
	private class ItemShareClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            callback.Share(symbol);
        }

    }
    public interface WindowItemClickListener{
        public void Copy(String symbol);
        public void Share(String symbol);
    }
    public void ShowPopWindow(View mv){
        if (contentView != null) {
        	// Measure specs of 0 mean unspecified, so the content reports its natural size even
        	// though the popup has not been laid out yet.
        	contentView.measure(0, 0);
        }
        int popupWidth =contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2]; 
        mv.getLocationOnScreen(location); 
        // Example: an anchor at screen x 100, y 500 with width 80 and a popup of 120 by 60 gives x
        // = 100 + 40 - 60 = 80 and y = 500 - 60 = 440, so the popup sits just above the anchor.
        showAtLocation(mv, Gravity.NO_GRAVITY, (location[0]+mv.getWidth()/2-popupWidth/2), 
                (location[1]-popupHeight) ); 
    }

}
