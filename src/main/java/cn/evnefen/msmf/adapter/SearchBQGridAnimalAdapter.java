/*
 * Binds SearchGridItem entries from CommonAdapter to image cells, showing a flag icon for one
 * magic type. It shows the locally stored picture when one can be read, otherwise it loads the URL
 * through ImageLoader. When neither exists it clears the cell. Holders cache the two image views
 * of each recycled cell.
 */
package cn.evnefen.msmf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evnefen.msmf.obj.SearchGridItem;
import cn.evnefen.msmf.util.FileUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

public class SearchBQGridAnimalAdapter extends CommonAdapter<SearchGridItem> {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	DisplayImageOptions options;

	public SearchBQGridAnimalAdapter(Context context) {
		super(context);
		mContext = context;
		options = MyApplication.getOptions();
	}

	/**
	 * Passes straight through to CommonAdapter, so the count is whatever the superclass reports.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.search_migu_layout, null);

			holder = new ViewHolder();
			holder.animalImg = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.showIcon = (ImageView) convertView
					.findViewById(R.id.icon_show);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String picUrl = getItem(position).getAnimalUrlPIC();
		String magicType = getItem(position).getMagicType();
		// Only the exact string "2" shows the icon. The null check comes first so a missing type
		// hides the icon rather than throwing.
		if (null != magicType && magicType.equals("2")) {
			holder.showIcon.setVisibility(View.VISIBLE);
			holder.showIcon.setBackgroundResource(R.drawable.icon_emoji_click);
		} else {
			holder.showIcon.setVisibility(View.GONE);
		}

		// Prefer the locally stored picture, fall back to loading the URL
		Drawable d = FileUtil.readNativePic(getItem(position)
				.getAnimalPicPath());
		// Cancels any pending load tied to this recycled view, so a slow earlier download cannot
		// replace the picture set below.
		imageLoader.cancelDisplayTask(holder.animalImg);
		if (d != null) {
			holder.animalImg.setImageDrawable(d);
		} else if (picUrl != null && !picUrl.equals("")) {
			imageLoader.displayImage(picUrl, holder.animalImg, options);
		} else {
			// With neither a local picture nor a URL, the image is cleared so a recycled cell does
			// not keep the previous item's picture.
			holder.animalImg.setImageDrawable(null);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView animalImg;
		ImageView showIcon;
	}

}
