/*
 * Immutable holder for one refresh flag, returned unchanged by getMsg.
 */
package cn.evnefen.msmf.obj;

public class RefreshVoicePage {
     private boolean refresh;
     public  RefreshVoicePage(boolean refresh) {
         this.refresh=refresh;
    }
     public boolean getMsg(){
         return refresh;
     }

}
