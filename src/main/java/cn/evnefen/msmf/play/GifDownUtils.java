/*
 * Downloads one animation zip into a per-magic, per-animal folder and reports the outcome through
 * a callback. When a zip URL is supplied it downloads at once; otherwise it asks the server for
 * the URL through DownDataTask. The reply arrives on the shared handler, resolveData stores it,
 * and a PARSE_XML_END message starts the zip download. Messages 3 and 4 finish the flow with
 * success or fail. All state is static, so a second downLoad call before the first finishes
 * replaces the ids, context and callback that pending messages will use.
 */
package cn.evnefen.msmf.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.DownDataTask;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.dalretra.dm.emoji.MyApplication;

import java.io.File;

public class GifDownUtils {
	/**
	 * Read by the handler when message 3 or 4 arrives; if it is null the outcome is silently
	 * dropped.
	 */
	public static CallBack mCallBack;
	private static Context mContext;
	private static String magicId;
	private static String animalId;
	/**
	 * Set only by resolveData from a non-empty server reply; an empty reply leaves the previous
	 * value in place.
	 */
	private static String ani_down_path;
	private final static int PARSE_XML_END = 2;

	public static void downLoad(String magic_Id, String animal_Id,
			String animalUrlZIP, Context context, CallBack callback) {
		mCallBack = callback;
		mContext = context;
		animalId = animal_Id;
		magicId = magic_Id;
		// The folder is created before the zip path inside it is handed to the download.
		File animalFile = new File(Path.getAnimalPath(magicId, animalId));
		if (!animalFile.exists()) {
			animalFile.mkdirs();
		}
		String fileName = Constants.FileOrDir.MAGIC_ANIMAL + magicId + "/"
				+ animalId + "/" + animalId + ".zip";
		// A null or empty URL switches to the two-step path, whose result comes back later on
		// mHandler rather than from this call.
		if (animalUrlZIP == null || animalUrlZIP.equals("")) {
			DownLoadAniaml(magicId, animalId, context);
		} else {
			// 单个下载
			HttpClientUtil.downloadOneAnimalGIF(magicId, animalId, animalUrlZIP,
					fileName, mHandler, context);
		}
	}

	/** 请求动画数据 */
	public static void DownLoadAniaml(String magic_id, String animal_id, Context context) {
		// IMSI and IMEI are passed through Encrypt.encodeData before being placed in the form
		// body, which execute receives as its second argument.
		String imsi = PhoneUtil.getImsi();
		String imsi_enc_data = Encrypt.encodeData(imsi);
		String imei = PhoneUtil.getImei();
		String imei_enc_data = Encrypt.encodeData(imei);
		DownDataTask down_task = new DownDataTask(context, mHandler);
		String Url = "http://203.0.113.27:8090/msmfci/getExpression";
		String EncryptData = "token="
				+ "1101" + "&apperanceId="
				+ magic_id + "&flag="
				+ animal_id + "&channelId="
				+ MyApplication.getInstance().getChannel() + "&childrenChannel="
				+ MyApplication.getChildChannel() + "&imsi=" + imsi_enc_data + "&imei="
				+ imei_enc_data;
		down_task.execute(Url, EncryptData);
	}

	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PARSE_XML_END:

				File animalZipFile = new File(Constants.FileOrDir.MAGIC_ANIMAL
						+ magicId + "/" + animalId + "/");
				if (!animalZipFile.exists()) {
					animalZipFile.mkdirs();
				}
				String fileName = Constants.FileOrDir.MAGIC_ANIMAL + magicId
						+ "/" + animalId + "/" + animalId + ".zip";
				HttpClientUtil.downloadOneAnimalGIF(magicId, animalId,
						ani_down_path, fileName, mHandler, mContext);

				break;
			case 3:
				if(mCallBack!=null){
					mCallBack.success();
				}
				break;
			case 4:
				if(mCallBack!=null){
					mCallBack.fail();
				}
				break;
			// Any other message code, including the server reply from DownDataTask, lands here;
			// its obj is compared with the HTTP error constant before being treated as the
			// download URL.
			default:
				if (msg.obj.equals(Constants.Error.HTTP_ERROR)) {
					ToastUtil.showMessage(mContext, "请求动画出错！", Toast.LENGTH_SHORT);
				} else {
					resolveData(msg.obj.toString());
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	private static void resolveData(String str) {
		LogUtil.log("----->单个数据" + str);
		// PARSE_XML_END is sent even when the reply is empty, so the download then uses the
		// earlier ani_down_path.
		if (str != null && !str.equals("")) {
			ani_down_path = str;
		}
		mHandler.sendEmptyMessage(PARSE_XML_END);
	}
	
	public interface CallBack{
		void success();
		void fail();
	}
}
