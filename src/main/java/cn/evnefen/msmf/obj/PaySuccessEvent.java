/*
 * Immutable pair of a payment success flag and the magic id it concerns, both set only in the
 * constructor.
 */
package cn.evnefen.msmf.obj;

public class PaySuccessEvent {
     private boolean isSuccess;
     private String magicId;
     public  PaySuccessEvent(boolean isSuccess, String magicId) {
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
