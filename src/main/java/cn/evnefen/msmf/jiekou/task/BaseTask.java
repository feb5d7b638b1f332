/*
 * Base for AsyncTask-based interface calls. onPreExecute logs the start and sends `prepare` to the
 * state listener. onPostExecute logs the String result through logResult. Subclasses also get
 * helpers to turn XML text into a DOM and to read an element's first text. The listener must be
 * set before execute, or the `prepare` event is not seen.
 */
package cn.evnefen.msmf.jiekou.task;

import android.os.AsyncTask;

import cn.evnefen.msmf.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class BaseTask extends AsyncTask {

	public static enum TaskState{
		prepare,
		none,
		falid,
		success,
	}

	public static interface OnStateChangeListener{

		public void onStateChanged(TaskState state,Object data);
	}

	protected OnStateChangeListener stateListener;


	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		// The cast means a subclass's doInBackground must return a String or null; any other type
		// throws ClassCastException here.
		logResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 记录接口开始
		LogUtil.log("start "+getClass().getSimpleName());
		if(stateListener!=null){
			stateListener.onStateChanged(TaskState.prepare, null);
		}
	}
	
	protected void logResult(String result) {
		super.onPostExecute(result);
		LogUtil.log(getClass().getSimpleName()+ " result="+ result);
	};

	/** 
	 * 设置状态监听
	 */
	public void setStateListener(OnStateChangeListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Returns null after logging when the builder cannot be made or the text is not well-formed
	 * XML. The bytes use the platform default charset. Null data throws NullPointerException.
	 */
	protected Document parseDocument(String data){
		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(bais);
		} catch (ParserConfigurationException ex) {
			LogUtil.e(getClass().getSimpleName(), ex.getMessage());
		} catch (SAXException ex) {
			LogUtil.e(getClass().getSimpleName(), ex.getMessage());
		} catch (IOException ex) {
			LogUtil.e(getClass().getSimpleName(), ex.getMessage());
		}
		return doc;
	}

	/**
	 * getElementsByTagName searches all descendants, so the first match anywhere below e is used.
	 * Example: for <a><b>x</b></a> and child "b" this gives "x". It returns "" when there is no
	 * match or the element is empty.
	 */
	protected String getChildText(Element e,String child){
		String childText="";
		NodeList childNode=e.getElementsByTagName(child);
		if(childNode.getLength()>=1){
			Element chidlEle=(Element) childNode.item(0);
			childText=chidlEle.getFirstChild()!=null?chidlEle.getFirstChild().getNodeValue():"";
		}
		return childText;
	}
}
