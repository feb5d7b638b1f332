package com.melvenia.prize.view;

/**
 * 验证参数助手
 * @ClassName: CheckParamHelp 
 * @Description: 参数验证助手类 
 */ 
public class CheckParamHelp {
	
	/**
	 * String转成int,-1为出错
	 * @param pageIdStr
	 * @return: int
	 */
	public static int parseInt(String pageIdStr){
		// -1 is the failure value, so an input of "-1" cannot be told apart from a parse error.
		int pageId=-1;
		if(checkString(pageIdStr)){
			try{
				pageId=Integer.parseInt(pageIdStr);
			}catch(Exception e){
				
			}
		}
		return pageId;
	}
	/**
	 * String转成long,-1为出错
	 * @param pageIdStr
	 * @return: long
	 */
	public static long parseLong(String pageIdStr){
		long pageId=-1;
		if(checkString(pageIdStr)){
			try{
				pageId=Long.parseLong(pageIdStr);
			}catch(Exception e){
				
			}
		}
		return pageId;
	}
	/**
	 * 字符串转double,-1为出错
	 * @param distanceStr
	 * @return
	 */
	public static double parseDouble(String distanceStr) {
		double distance=-1;
		// Input that is null or empty returns -1 without attempting to parse it.
		if(checkString(distanceStr)){
			try{
				distance=Double.parseDouble(distanceStr);
			}catch(Exception e){
				
			}
		}
		return distance;
	}

	/**
	 * 字符串转float,失败时为-1
	 * @param string
	 * @return
	 */
	public static float parseFloat(String string) {
		// This is the only parser here that prints the failure; the others ignore it silently.
		float parseFloat=-1;
		if(checkString(string)){
			try {
				parseFloat=Float.parseFloat(string);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return parseFloat;
	}

	/**
	 * int参数检查
	 * @param param
	 * @return: boolean
	 */
	public static boolean checkInt(int param) {
		// Zero passes the check; only negative values fail.
		if(param<0){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * String参数检查
	 * @param param
	 * @return: boolean
	 */
	public static boolean checkString(String param) {
		// Whitespace-only strings pass; only null and "" fail.
		if(param==null||"".equals(param)){
			return false;
		}else{
			return true;
		}
	}

	/**
	* int/string检查
	* @param channelId
	* @param opurId
	* @return: boolean
	*/ 
	public static boolean checkParam(int channelId,String opurId) {
		// Checks run in order and stop at the first failure.
		boolean flag = checkInt(channelId);
		if (flag) {
			flag = checkString(opurId);
		}
		return flag;
	}
	
	/**
	 * int/int/int检查
	 * @param channelId
	 * @param pageIndex
	 * @param pageSize
	 * @return: boolean
	 */
	public static boolean checkParam(int channelId,int pageIndex,int pageSize) {
		boolean flag = checkInt(channelId);
		if (flag) {
			flag = checkParm(pageIndex,pageSize);
		}
		return flag;
	}
	
	/**
	 * int/string/int/int检查
	 * @param channelId   int
	 * @param opurId      string
	 * @param pageIndex   int
	 * @param pageSize    int
	 * @return: boolean
	 * 
	 */
	public static boolean checkParam(int channelId,String opurId ,int pageIndex,int pageSize) {
		boolean flag = checkParam(channelId, opurId);
		if (flag) {
			flag = checkParm(pageIndex,pageSize);
		}
		return flag;
	}
	
	/**
	* string/int/int检查
	* @param featureId
	* @param pageIndex
	* @param pageSize
	* @return: boolean
	*/ 
	public static boolean checkParam(String featureId,int pageIndex,int pageSize) {
		boolean flag = checkString(featureId);
		if (flag) {
			flag = checkParm( pageIndex,pageSize );
		}
		return flag;
	}
	
	/**
	 * int/int检查
	 * @param pageIndex
	 * @param pageSize
	 * @return: boolean
	 */
	public static boolean checkParm(int pageIndex,int pageSize) {
		boolean flag = checkInt(pageIndex);
		if (flag) {
			flag = checkInt(pageSize);
		}
		return flag;
	}
	
	/**
	 * int/string/string检查
	 * @param channelId int
	 * @param opurId    strng
	 * @param content   string
	 * @return: boolean
	 */
	public static boolean checkParam(int channelId,String opurId ,String content) {
		boolean flag = checkParam(channelId, opurId);
		if (flag) {
			flag = checkString(content);
		}
		return flag;
	}
	
	/**
	 * int/string/string/int检查
	 * @param channelId int
	 * @param opurId    strng
	 * @param cmtId     string
	 * @param type      int
	 * @return: boolean
	 */
	public static boolean checkParam(int channelId,String opurId ,String cmtId ,int type) {
		boolean flag = checkParam(channelId, opurId);
		if (flag) {
			flag = checkString(cmtId);
			if(flag){
				flag=checkInt(type);
			}
		}
		return flag;
	}
	
	/**
	* int/string/string/string 检查
	* @param channelId int
	* @param opurId  string
	* @param expressionId  string
	* @param content  string
	* @return: boolean
	*/ 
	public static boolean checkParam(int channelId,String opurId ,String expressionId ,String content) {
		// This reuses the three-argument overload, so it checks channelId, opurId and expressionId
		// before content.
		boolean flag = checkParam(channelId, opurId,expressionId);
		if (flag) {
			flag = checkString(content);
		}
		return flag;
	}
	
	
}
