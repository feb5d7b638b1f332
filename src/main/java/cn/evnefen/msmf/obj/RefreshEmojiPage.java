/*
 * Immutable holder for one refresh flag, returned unchanged by getMsg.
 */
package cn.evnefen.msmf.obj;

public class RefreshEmojiPage {
     private boolean refresh;
     public  RefreshEmojiPage(boolean refresh) {
         this.refresh=refresh;
    }
     public boolean getMsg(){
         return refresh;
     }

}
