/*
 * Immutable record of a share request: an int share type, the content string and an int origin
 * code, all set once in the constructor.
 */
package cn.evnefen.msmf.obj;

public class ShareEditerEvent {
     private int  shareType ;
     private String shareContent; 
     private int fromType;
     public ShareEditerEvent(int type, String content,int from) { 
    	 shareType=type;
    	 shareContent=content;
    	 fromType=from;
    }
     public int getShareType(){
         return shareType;
     }
     
     public int getFromType(){
         return fromType;
     }
     public String getContent(){
         return shareContent;
     }
     

}
