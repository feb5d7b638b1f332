/*
 * Immutable holder for one refresh flag, returned unchanged by getMsg.
 */
package cn.evnefen.msmf.obj;

public class RefreshMagicPage {
     private boolean refresh;
     public  RefreshMagicPage(boolean refresh) {
         this.refresh=refresh;
    }
     public boolean getMsg(){
         return refresh;
     }

}
