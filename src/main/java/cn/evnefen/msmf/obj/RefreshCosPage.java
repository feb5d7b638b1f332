/*
 * Immutable holder for one refresh flag, returned unchanged by getMsg.
 */
package cn.evnefen.msmf.obj;

public class RefreshCosPage {
     private boolean refresh;
     public  RefreshCosPage(boolean refresh) {
         this.refresh=refresh;
    }
     public boolean getMsg(){
         return refresh;
     }

}
