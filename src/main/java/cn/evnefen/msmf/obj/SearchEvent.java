/*
 * Immutable pair of an int message code and a search keyword, both stored exactly as passed.
 */
package cn.evnefen.msmf.obj;

public class SearchEvent {
     private  int  mMsg ;
     private String keyWord;
     public SearchEvent(int msg, String key) {
         mMsg = msg;
         keyWord = key;
    }
     public int getMsg(){
         return mMsg;
     }
     
     public String getKeyWords() {
    	 return keyWord;
     }

}
