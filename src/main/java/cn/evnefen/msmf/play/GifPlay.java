/*
 * Shows an animation in a ShowGifWindow popup, playing a cached GIF at once or else showing a
 * loading state and downloading the animation zip. play stores the ids, context and window in
 * static fields. The handler reads those fields when HttpClientUtil's download posts message 3,
 * which shows the GIF if its file now exists, or message 4, which closes a still-loading popup
 * with an error toast. Because this state is static, a newer play call sends any pending download
 * result to its own window and ids.
 */
package cn.evnefen.msmf.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.manager.ShowGifWindow;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.ToastUtil;

import java.io.File;

public class GifPlay {

	private static ShowGifWindow show_gif_window;
	private static Context mContext;
	private static String magicId;
	private static String animalId;
	private static String ani_down_path;
	private final static int PARSE_XML_END = 2;

	public static void play(Context context, String head,
		String animal_id, String magic_id, View view, String aniDownpath, ShowGifWindow gif_window) {
		mContext = context;
		animalId = animal_id;
		magicId = magic_id;
		show_gif_window = gif_window;
		// With a null id nothing happens and no popup is shown.
		if (animal_id != null && magic_id != null) {
			String animal_path = Path.getGifPlayPath(magic_id, animal_id);
			File animal_gif = new File(animal_path);
			boolean magic_boolean = animal_gif.exists();
			if (!magic_boolean) {
				show_gif_window.showLoading();
				show_gif_window.ShowPopWindow(view);
				// With no download path, the popup stays in its loading state and no download is
				// started.
				if (aniDownpath != null && !aniDownpath.equals("")) {
					ani_down_path = aniDownpath;
					// The download starts from the handler after play returns, not inside this
					// call.
					mHandler.sendEmptyMessage(PARSE_XML_END);
				}

			} else {
				show_gif_window.showGif(animal_path);
				show_gif_window.ShowPopWindow(view);
			}
		}
	}

	private static Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PARSE_XML_END:
				File animalZipFile = new File(Path.getAnimalPath(magicId, animalId));
				if (!animalZipFile.exists()) {
					animalZipFile.mkdirs();
				}
				String fileName = Path.getAnimalZipPath(magicId, animalId);
				HttpClientUtil.downloadOneAnimalGIF(magicId, animalId,
						ani_down_path, fileName, mHandler, mContext);
				break;
			case 3:
				String magic_path = Path.getGifPlayPath(magicId, animalId);
				// The GIF is shown only if the file at the play path exists once the download
				// reports success.
				boolean magic_boolean = new File(magic_path).exists();
				if (magic_boolean && show_gif_window != null) {
					show_gif_window.showGif(magic_path);
				}
				break;
			case 4:
				// Only a popup still showing the loading state is closed, so a late failure never
				// hides a GIF that is already playing.
				if (show_gif_window != null && show_gif_window.isShowing()
						&& !show_gif_window.isShowGif()) {
					show_gif_window.dismiss();
					ToastUtil.showMessage(mContext,"下载出错！");
				}
				break;
			default:
				break;
			}
			// Returning true stops the Handler's own handleMessage from also running.
			return true;
		}
	});

}
