/*
 * Immutable holder for a flag read through IsList, fixed at construction.
 */
package cn.evnefen.msmf.obj;

public class SwitchLocalFragment {
     private boolean isList;
     public  SwitchLocalFragment(boolean isList) {
         this.isList=isList;
    }
     public boolean IsList(){
         return isList;
     }

}
