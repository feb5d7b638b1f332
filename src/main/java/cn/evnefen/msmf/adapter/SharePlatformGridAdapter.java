/*
 * Supplies a fixed list of six share targets, each a square icon above a label, to a grid whose
 * column count is given at construction. The names and icon IDs are parallel arrays indexed by
 * position, and the icon side length is computed once from the screen width.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnefen.msmf.util.ScreenUtils;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

public class SharePlatformGridAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private String[] shareNames;
	private int[] resIds;
	private int height;

	public SharePlatformGridAdapter(Context context, int numColumns) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		// Must stay in step with resIds: getView reads both arrays with the same index, and
		// getCount uses only this array's length.
		shareNames = new String[] { "彩信", "新浪微博", "腾讯微博", "QQ空间", "微信好友", "QQ" };
		resIds = new int[] { R.drawable.emoji_share_max_shortmessage,
				R.drawable.emoji_share_max_sinaweibo,
				R.drawable.emoji_share_max_tencentweibo,
				R.drawable.emoji_share_max_qzone,
				R.drawable.emoji_share_max_wechat,
				R.drawable.emoji_share_max_qq };

		// Side length of each square icon: screen width minus 80dp, divided by the columns. For
		// example, 1080 px minus 240 px over 4 columns gives 210 px. A numColumns of 0 throws
		// ArithmeticException here.
		height = (MyApplication.getScreenWidthPx() - ScreenUtils.dip2px(mContext, 80)) / numColumns;
	}

	@Override
	public int getCount() {
		return shareNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, since the names and icons live in arrays rather than
		// item objects.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_item, null);

			viewHolder = new ViewHolder();
			viewHolder.shareImg = (ImageView) convertView
					.findViewById(R.id.share_img);
			// Width and height are equal, so each icon is square. They are set only on inflation
			// because recycled views keep them.
			viewHolder.shareImg.setLayoutParams(new LinearLayout.LayoutParams(
					height, height));
			viewHolder.shareText = (TextView) convertView
					.findViewById(R.id.share_txt);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.shareImg.setImageResource(resIds[position]);
		viewHolder.shareText.setText(shareNames[position]);

		return convertView;
	}

	class ViewHolder {
		ImageView shareImg;
		TextView shareText;
	}

}
