/*
 * Immutable holder for a notify flag; ChangeData returns the value passed to the constructor.
 */
package cn.evnefen.msmf.obj;

public class RefreshSxEvent {
     private boolean isNotify;
     public  RefreshSxEvent(boolean change) {
         this.isNotify=change;
    }
     public boolean ChangeData(){
         return isNotify;
     }

}
