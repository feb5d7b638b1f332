/*
 * Lists the user's local emoticon packs with a number and name, an image and a use button, plus a
 * checkbox per row when selection mode is on. Checked rows are tracked by magic id in
 * array_MagicId, which callers read, replace or clear. showChoice only takes effect on rows bound
 * afterwards. Each row's image comes from a local png in the pack's folder when that file exists,
 * otherwise from the pack's remote url through ImageLoader.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnefen.msmf.activity.BQLocalActivity;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.CustomArrayList;
import cn.evnefen.msmf.util.FileUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.File;

/**
 * 表情管理适配器
 */
public class ExpressionManagerAdapter extends CommonAdapter<LocalItem> {

	/** 解析网络图片 **/
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context mContext;
	/**
	 * Ids of the checked packs; the checkbox listener keeps each id at most once.
	 */
	private CustomArrayList<String> array_MagicId;
	/**
	 * When false, checkboxes are hidden but array_MagicId keeps its ids.
	 */
	private boolean isShowChoice = false;

	public ExpressionManagerAdapter(Context context) {
		super(context);
		mContext = context;
		options = MyApplication.getOptions();
		array_MagicId = new CustomArrayList<String>();
	}

	public CustomArrayList<String> getArray_MagicId() {
		return array_MagicId;
	}

	public void setArray_MagicId(CustomArrayList<String> array_MagicId) {
		this.array_MagicId = array_MagicId;
	}

	public void clearArray() {
		this.array_MagicId.clear();
	}

	public void showChoice(boolean flag) {
		isShowChoice = flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_my_emoji_view, null);
			viewHolder = new ViewHolder();
			viewHolder.position = position;
			viewHolder.listImg = (ImageView) convertView.findViewById(R.id.emoji_img);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.emoji_name);
			viewHolder.listIcon = (ImageView) convertView.findViewById(R.id.icon_show);
			viewHolder.useText = (TextView) convertView.findViewById(R.id.emoji_use);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			viewHolder.nomalLayout = (RelativeLayout) convertView.findViewById(R.id.nomal_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.listImg.setTag(position);
		final LocalItem itemIfo = getItem(position);
		final String magicId = itemIfo.getMagicId();


		viewHolder.nomalLayout.setVisibility(View.VISIBLE);
		
		// Numbering is one-based: position 0 shows as "1." followed by the name.
		viewHolder.nameText.setText((position + 1) + "." + itemIfo.getMagicName());// 设置序号和表情名

		// 复用的视图仍挂着上一项的监听，先移除以免 setChecked 误改选中列表
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		if (isShowChoice) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// 已选中的表情显示为勾选
			if (array_MagicId.contains(magicId)) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}

		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		final String url = itemIfo.getMagicBUrl();
		
		// The local image path is the MAGIC_ANIMAL folder, then the pack's magic id, then
		// "/local.png".
		String filePath = Constants.FileOrDir.MAGIC_ANIMAL + itemIfo.getMagicId() + "/local.png";
		File file = new File(filePath);
		if (file.exists()) {
			// Cancels any pending network load on this recycled ImageView so that load cannot
			// replace the local picture when it finishes.
			imageLoader.cancelDisplayTask(viewHolder.listImg);
			// 利用本地图片文件加载
			Drawable drawable = FileUtil.readNativePic(filePath);
			if (drawable != null) {
				viewHolder.listImg.setImageDrawable(drawable);
			} else {
				// Falls back to a placeholder if the file exists but cannot be read as a drawable.
				viewHolder.listImg.setImageResource(R.drawable.detail_test);
			}

		}else
		{
			if (null != url) {
				// 利用网络图片加载
				imageLoader.displayImage(url, viewHolder.listImg, options);
			}
		}
		

		// 点击使用此表情按钮
		viewHolder.useText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reads the item again at click time by the bound position, then opens the pack's
				// use screen with its id, type and price.
				LocalItem itemIfo = getItem(position);
				String magicId = itemIfo.getMagicId();
				String magicType = itemIfo.getMagicType();
				String price = itemIfo.getMagicPrice();
				startLocalActivity(magicId, magicType, price);
			}
		});

		// Attached only after setChecked has set the state from array_MagicId, so binding does not
		// itself add or remove ids; magicId is the id captured for this binding.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {// 判断此表情是否选中
					if (!array_MagicId.contains(magicId)) {
						array_MagicId.add(magicId);
					}
				} else {
					array_MagicId.remove(magicId);
				}
			}

		});

		return convertView;
	}

	/**
	 * 跳转到表情使用界面
	 */
	private void startLocalActivity(String _magicId, String magicType, String price) {
		BQLocalActivity.startBQLocalActivity(mContext, null, _magicId, "\u672a\u77e5", magicType, price);
	}

	public static class ViewHolder {
		ImageView listImg;
		ImageView listIcon;
		TextView nameText;
		TextView useText;
		CheckBox checkBox;
		RelativeLayout nomalLayout;
		int position;
	}
}
