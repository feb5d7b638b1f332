/*
 * Lists PrefectureInfo entries, each rendered as a single banner image loaded through the shared
 * Universal Image Loader instance. The constructor builds the display options before any row is
 * drawn. getView caches the ImageView in a ViewHolder stored as the view tag, so recycled rows
 * skip findViewById.
 */
package cn.evnefen.msmf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;

public class PrefectureAdapter extends CommonAdapter<PrefectureInfo> {

	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public PrefectureAdapter(Context context) {
		super(context);
		mContext = context;
		initOptions();
	}

	public void initOptions() {

		// The same load_bannericon drawable is shown while loading, for an empty URI and on
		// failure. Images are cached in memory only, not on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_bannericon)
				.showImageForEmptyUri(R.drawable.load_bannericon)
				.showImageOnFail(R.drawable.load_bannericon).cacheInMemory(true)
				.cacheOnDisc(false).build();
	}

	@Override
	public int getCount() {

		return super.getCount();

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_prefecture_list, null);
			
			viewHolder = new ViewHolder();	
			viewHolder.preftImg = (ImageView) convertView
					.findViewById(R.id.preft_img);
			convertView.setTag(viewHolder);		
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PrefectureInfo prefectureInfo = getItem(position);

		// A null URL skips the loader and sets the placeholder drawable directly on the row's
		// image.
		if (prefectureInfo.getPreft_img_url() != null) {
			imageLoader.displayImage(prefectureInfo.getPreft_img_url(),
					viewHolder.preftImg, options);
		}else {
			viewHolder.preftImg.setImageResource(R.drawable.load_bannericon);
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView preftImg;
	}

}
