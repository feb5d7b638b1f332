/*
 * Immutable holder for one refresh flag, returned unchanged by getMsg.
 */
package cn.evnefen.msmf.obj;

public class UpdataUseFragment {
     private boolean refresh;
     public  UpdataUseFragment(boolean refresh) {
         this.refresh=refresh;
    }
     public boolean getMsg(){
         return refresh;
     }

}
