/*
 * Immutable holder for one boolean change flag, fixed at construction.
 */
package cn.evnefen.msmf.obj;

public class ChangeEmojiEvent {
     private boolean isChange;
     public  ChangeEmojiEvent(boolean change) {
         this.isChange=change;
    }
     public boolean getChange(){
         return isChange;
     }

}
