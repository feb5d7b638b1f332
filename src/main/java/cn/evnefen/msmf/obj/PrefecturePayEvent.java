/*
 * Immutable pair of a success flag and a magic id, both fixed in the constructor and never
 * changed.
 */
package cn.evnefen.msmf.obj;

public class PrefecturePayEvent {
     private boolean isSuccess;
     private String magicId;
     public  PrefecturePayEvent(boolean isSuccess, String magicId) {
         this.isSuccess=isSuccess;
         this.magicId=magicId;
    }
     public boolean IsSuccess(){
         return isSuccess;
     }
     
     public String getMagicId() {
    	 return magicId;
     }

}
