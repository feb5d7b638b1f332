/*
 * Turns a string-keyed map into flat JSON object text in which every value, whatever its type, is
 * written as a quoted string.
 */
package cn.evnefen.msmf.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashMapToJson {
    
      /**
       * For {count=5}, the loop builds {"count":"5", and then the trailing comma is cut, giving
       * {"count":"5"}. Entries appear in the map's own iteration order.
       */
      public static String hashMapToJson(HashMap<String,Object> map){  
          String str="{" ;  
          Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();   
          while (iter.hasNext()) {   
           String key = iter.next().getKey();   
           str += "\""+key+"\":";  
           // 值中的反斜杠和双引号转义；null 仍写作 "null"，服务器按此读取
           str += "\""+String.valueOf(map.get(key)).replace("\\", "\\\\").replace("\"", "\\\"")+"\",";  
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
