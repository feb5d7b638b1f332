/*
 * Loads images off the UI thread for list rows and contact photos, keeps each result in a
 * soft-reference map keyed by URL or URI path, and posts it to the listener through a Handler
 * bound to the thread that built the loader. Each loadImage call starts its own worker thread.
 * While lock() has cleared mAllowLoad, that worker parks on lock until unlock() wakes it.
 * getImageFromUrl reads an MD5-named file when external storage is mounted, or else downloads to a
 * .tmp file that is renamed once complete. Results reach the listener only while mAllowLoad is
 * true.
 */
package cn.evnefen.msmf.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载图片类
 */
public class AsyncImageLoader {
	private static final int SUCCESS = 1;
	private static final int ERROR = -1;
	/** 声明一个对象锁，用户wait()和notify() */
	private Object lock = new Object();
	/** 标记GridView停止滚动后是否加载图片 */
	private boolean mAllowLoad = true;
	/** 标记首次加载图片 */
	private boolean firstLoad = true;
	private Context mContext;
	private OnImageLoadListener mListener;
	/**
	 * Inclusive position range that the URL worker checks. Both bounds start at 0, so before
	 * setLoadLimit only position 0 passes the range test.
	 */
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	/**
	 * 软引用Drawable，垃圾回收器可以根据内存需要随时回收
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so every posted
	 * Runnable runs there.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int position = msg.arg1;
			if (mAllowLoad) {
				mListener.onImageLoad(position, (Drawable) msg.obj);
			}
		}
	};

	public AsyncImageLoader() {
		super();
	}	
	/**
	 * This call blocks and may open a network connection, so callers run it on a worker thread.
	 */
	public static Drawable getImageFromUrl(String imageUrl) throws IOException {
		Drawable d = null;
		File f = new File(Constants.FileOrDir.MAGIC_IMAGE);
		if(!f.exists()){
			f.mkdirs();
		}
		// SD卡可用 从本地SD卡 或直接从网络http方式读取
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Both names come from the MD5 of the URL, so one URL always maps to the same cached
			// file and the same partial download.
			File file = new File(Constants.FileOrDir.MAGIC_IMAGE + MD5Util.getMD5(imageUrl));
			File fileTemp = new File(Constants.FileOrDir.MAGIC_IMAGE + MD5Util.getMD5(imageUrl) + ".tmp");
			// 从SD卡中获得图片
			if (file.exists()) {
				// 创建随机访问流
				RandomAccessFile raFile = null;
				byte[] data = null;
				try {
					raFile = new RandomAccessFile(file, "r");
					data=new byte[(int)raFile.length()];
					raFile.read(data);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (raFile != null) {
						raFile.close();
					}
				}
				ByteArrayInputStream b=new ByteArrayInputStream(data);
				d = Drawable.createFromStream(b, "src");
			} else {
				// 从网络下载图片
				URL url = new URL(imageUrl);
				// 以http的方式读取数据
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				// Asking for identity encoding keeps getContentLength comparable with the raw byte
				// count that the completeness check below uses.
				connection.setRequestProperty("Accept-Encoding", "identity");
				connection.setConnectTimeout(10000);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.connect();
				// This is -1 when the server sends no length.
				int fileLength = connection.getContentLength();// 根据响应获取文件大小
				// 首先判断手机的存储空间是否可用
				if(FileUtil.getFreeSpace(Environment.getExternalStorageDirectory().getPath()) >= fileLength) {
					InputStream inputSteam = connection.getInputStream();
					DataInputStream in = new DataInputStream(new BufferedInputStream(inputSteam));
					FileOutputStream fos = new FileOutputStream(fileTemp);
					byte[] buffer = new byte[1024];
					int length = 0;
					int byteread;
					
					while ((byteread = in.read(buffer)) != -1) {
						fos.write(buffer, 0, byteread);
						length += byteread;
					}
					// 下载完整后再把临时文件改为正式文件
					if(length == fileLength){
						fileTemp.renameTo(file);
					}else if(fileLength == -1 && length > 0){
						fileTemp.renameTo(file);
					}
					in.close();
					fos.close();
					d = Drawable.createFromPath(file.getAbsolutePath());
				} else {
					//当SD卡没有空间的时候，界面图片直接加载出来，不保存
					ToastUtil.showMessage(MyApplication.getInstance(),R.string.media_free_space_prompt,Toast.LENGTH_LONG);
					// Decodes straight from the network and writes nothing to storage.
					d = getImageDirectUrl(imageUrl);
				}
			}
		} else {
			// SD卡不可用，直接从网络加载图片
			d = getImageDirectUrl(imageUrl);
		}
		return d;
	}

	/**
	 * Uses no disk cache and sets no connect timeout.
	 */
	public static Drawable getImageDirectUrl(String imageUrl) throws IOException {
		URL url = new URL(imageUrl);
		Drawable d = Drawable.createFromStream((InputStream) url.getContent(), "src");
		return d;
	}

	/**
	 * Reads mContext, which only the Uri form of loadImage sets. Returns null when the contact has
	 * no photo.
	 */
	public Drawable getContactPhotoFromUri(Uri contactUri) {
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
				mContext.getContentResolver(), contactUri);
		Drawable d = null;
		if (input != null) {
			d = new BitmapDrawable(mContext.getResources(),BitmapFactory.decodeStream(input));
		}
		return d;
	}

	/**
	 * Runs on the worker thread. A cache hit whose referent is still alive is posted at once. A
	 * cleared SoftReference falls through to a fresh load, which then replaces the entry. Only
	 * non-null drawables are cached, but the listener receives null results too. IOException goes
	 * to onError, which is posted whether or not mAllowLoad is set.
	 */
	private void getImage(final String imageUrl, final Integer position, final OnImageLoadListener mListener) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			final Drawable drawable = softReference.get();
			if (drawable != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mAllowLoad) {
							mListener.onImageLoad(position, drawable);
						}
					}
				});
				return;
			}
		}
		try {
			final Drawable drawable = getImageFromUrl(imageUrl);
			if (drawable != null) {
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mAllowLoad) {
						mListener.onImageLoad(position, drawable);
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onError(position);
				}
			});
		}
	}

	/**
	 * Follows the same cache-then-load flow, keyed by the URI path, and always reports position 0.
	 * It has no error callback: a missing photo arrives as a null drawable.
	 */
	private void getImage(final Uri imageUri, final OnImageLoadListener mListener) {
		final String path = imageUri.getPath();
		if (imageCache.containsKey(path)) {
			SoftReference<Drawable> softReference = imageCache.get(path);
			final Drawable drawable = softReference.get();
			if (drawable != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mAllowLoad) {
							mListener.onImageLoad(0, drawable);
						}
					}
				});
				return;
			}
		}
		final Drawable drawable = getContactPhotoFromUri(imageUri);
		if (drawable != null) {
			synchronized (imageCache) {
				imageCache.put(path, new SoftReference<Drawable>(drawable));
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mAllowLoad) {
					mListener.onImageLoad(0, drawable);
				}
			}
		});
	}

	/**
	 * @param position
	 *          列表位置
	 * @param itemUrl
	 *          图片地址
	 * @param listener
	 *          异步加载图片结果监听器
	 */
	public void loadImage(final Integer position, final String itemUrl, final OnImageLoadListener listener) {
		// This field is shared. The worker uses the listener passed with this request, so a later
		// loadImage call does not replace the listener that receives this result.
		mListener = listener;
		final String mImageUrl = itemUrl;
		final Integer mPosition = position;
		// Creates a new thread for each request, with no pool and no cancellation.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 如果当前不允许加载，等待解锁
				if (!mAllowLoad) {
					// Every thread parked here is released by the notifyAll in unlock().
					synchronized (lock) {
						try {
							lock.wait();// 下载线程执行到此处暂停，不执行
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// The two tests are independent. firstLoad admits any position until lock() runs,
				// and a request that also falls inside the limit calls getImage twice.
				if (mAllowLoad && firstLoad) {
					getImage(mImageUrl, mPosition, listener);
				}
				// 如果设置了图片加载范围
				if (mAllowLoad && mPosition <= mStopLoadLimit && mPosition >= mStartLoadLimit) {
					getImage(mImageUrl, mPosition, listener);
				}
			}
		}).start();
	}

	/**
	 * Sets mContext for getContactPhotoFromUri. This form skips the lock and range gating of the
	 * URL form.
	 */
	public void loadImage(final Context context, final Uri imageUri, final OnImageLoadListener listener) {
		mListener = listener;
		mContext = context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				getImage(imageUri, listener);
			}
		}).start();
	}

	// 定义接口
	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);
		public void onError(Integer t);
	}

	/**
	 * Later workers park at lock.wait. Results that are already posted get dropped because each
	 * Runnable checks mAllowLoad when it runs.
	 */
	public void lock() {
		mAllowLoad = false;
		firstLoad = false;
	}

	/**
	 * Does not notify, so threads already parked stay parked until unlock().
	 */
	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * An inverted range is ignored and the previous bounds stay. For example, (10, 5) changes
	 * nothing, while (5, 10) admits positions 5 through 10.
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	/**
	 * Unlike restore(), leaves firstLoad unchanged, so after lock() only positions inside the load
	 * limit are fetched.
	 */
	public void unlock() {
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
