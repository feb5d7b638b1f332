/*
 * Shows a popup that either spins a progress bar or plays a GIF from a local file in a WebView.
 * The constructor inflates the layout, prepares the WebView through the static initWebView and
 * sets the same focus, outside-touch and transparent-background behaviour as the copy/share popup.
 * showLoading and showGif switch which of the two views is visible and record the choice in a flag
 * that isShowGif reports. ShowPopWindow centres the popup above an anchor view using the content's
 * measured size.
 */
package cn.evnefen.msmf.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.dalretra.dm.emoji.R;

public class ShowGifWindow extends PopupWindow {
	private WebView gifWebView;
	private View contentView;
	/**
	 * False until showGif is called, and set back to false by showLoading.
	 */
	private boolean isShowGif = false;
	private ProgressBar pbar;
    public  ShowGifWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        gifWebView = (WebView) contentView.findViewById(R.id.webViewGif);
        ShowGifWindow.initWebView(gifWebView);
        pbar=(ProgressBar) contentView.findViewById(R.id.progressBar);
        setContentView(contentView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }
    /**
     * Usable on any WebView. The software layer is applied only from API 11, and the viewport
     * settings differ on either side of API 19.
     */
    @SuppressLint("NewApi")
	public static void initWebView(WebView webView) {
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
		// Colour 0 is transparent, so the page sits on the popup's own background.
		webView.setBackgroundColor(0);
		WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 19) {
        	settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        } else {
            settings.setSupportZoom(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }

    
    public void ShowPopWindow(View mv){
        if (contentView != null) {
        	contentView.measure(0, 0);
        }
        int popupWidth =contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2]; 
        mv.getLocationOnScreen(location); 
        showAtLocation(mv, Gravity.NO_GRAVITY, (location[0]+mv.getWidth()/2-popupWidth/2), 
                (location[1]-popupHeight) ); 
    }
    
    public void showLoading() {
    	isShowGif = false;
    	gifWebView.setVisibility(View.GONE);
    	pbar.setVisibility(View.VISIBLE);
    }
    
    public void showGif(String gifPath) {
    	isShowGif = true;
    	gifWebView.setVisibility(View.VISIBLE);
    	pbar.setVisibility(View.GONE);
        String fileUrl = "file://" + gifPath;
        gifWebView.loadUrl(fileUrl);
    }
    
    public boolean isShowGif() {
    	return isShowGif;
    }

}
