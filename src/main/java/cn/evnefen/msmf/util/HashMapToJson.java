package cn.evnefen.msmf.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashMapToJson {
    
      public static String hashMapToJson(HashMap<String,Object> map){  
          String str="{" ;  
          Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();   
          while (iter.hasNext()) {   
           String key = iter.next().getKey();   
           str += "\""+key+"\":";  
           str += "\""+map.get(key)+"\",";  
          }  
          // 去掉末尾的逗号，空表时没有逗号
          int lastComma = str.lastIndexOf(",");
          if (lastComma >= 0) {
           str=str.substring(0, lastComma);  
          }
          str+="}";  
          return str;  
    }  
    
}
