/*
 * Immutable pair of a result string and the keyword it belongs to, returned by getMsg and
 * getKeyWords.
 */
package cn.evnefen.msmf.obj;

public class SearchResult {
     private String mResult;
     private String mKeyWord;
     public  SearchResult(String msg,String key) {
         mResult=msg;
         mKeyWord=key;
    }
     public String getMsg(){
         return mResult;
     }
     
     public String getKeyWords() {
    	 return mKeyWord;
     }

}
