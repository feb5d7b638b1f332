/*
 * Immutable holder for one refresh flag, read back through getMsg.
 */
package cn.evnefen.msmf.obj;

public class LocalEvent {
     private boolean refresh;
     public  LocalEvent(boolean refresh) {
         this.refresh=refresh;
    }
     public boolean getMsg(){
         return refresh;
     }

}
