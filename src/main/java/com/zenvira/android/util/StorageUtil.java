package com.zenvira.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageUtil 
{
	public static void deleteFile(Context cxt, String fileName) 
	{
		cxt.deleteFile(getFilename(cxt,fileName));
	}

    private static String getFilename(Context context, String fileName) 
    {
        // For fileName "session" in package "a.b" this gives "mobile_agent_session_a.b".
        return Common.PREFIX + fileName + "_" +context.getPackageName();
	}

	public static JSONObject getInfoFromFile(Context context,String fileName) 
    {
        JSONObject jsonObject = null;
        try 
        {	         
    		// The stream is closed once reading finishes, whether or not the read succeeds.
    		FileInputStream fis = context.openFileInput(getFilename(context, fileName));
			int bufSize = 1024;
			byte[] buffer = new byte[bufSize];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int len = 0;  
			try
			{
				while ((len = fis.read(buffer))!=-1)
				{
				    // All bytes are collected first and decoded once with the platform charset.
				    bytes.write(buffer, 0, len);
				}
			}
			finally
			{
				fis.close();
			}
			String serializedObjectJSON = new String(bytes.toByteArray());
			
			// An empty file returns null and is kept, unlike a file that fails to parse.
			if (serializedObjectJSON.length() == 0) {
				return null;
			}
			
			try {
				jsonObject = new JSONObject(serializedObjectJSON);
			} catch (JSONException e) {
				// 文件已经发生损坏, 需要删除文件, 否则即便存储了新的信息, 也无法读取到
				// Removing the unreadable file lets the next save start fresh, because otherwise
				// later reads would keep failing to parse it.
				deleteFile(context, fileName);
				jsonObject = null;
			}
        } 
        catch (FileNotFoundException e) 
        {
        	
        }
        catch (IOException e2) 
        {
        	

		}
		return jsonObject;
	}
	
	// 获取SharedPreferences
	public static SharedPreferences getSP(Context context, String spName) {
		return context.getSharedPreferences(getFilename(context, spName), Context.MODE_PRIVATE);
	}
	
	public static void saveInfoToFile(Context context, JSONObject jsonObject, String fileName) 
    {
		String data = jsonObject.toString();
		String serializedObjectJSON = data;
		
    	String filename = getFilename(context, fileName);
        try 
        {
        	  
    		// MODE_PRIVATE truncates, so each save replaces the whole previous contents.
    		FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE); 
    		// Writes with the platform charset, which is the same charset getInfoFromFile reads
    		// with.
    		fos.write(serializedObjectJSON.getBytes());  
    		fos.close();  
        } 
        catch (FileNotFoundException e) 
        {
		}
		catch (IOException e2) 
		{
		}
	}
}
