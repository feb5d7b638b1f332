/*
 * Immutable holder for one visibility flag, returned by IsShown.
 */
package cn.evnefen.msmf.obj;

public class ShowLocalLayout {
     private boolean refresh;
     public  ShowLocalLayout(boolean refresh) {
         this.refresh=refresh;
    }
     public boolean IsShown(){
         return refresh;
     }

}
