/*
 * Shows installed emoji menu entries as rows with an icon, a name and an operate button that
 * deletes the entry. getView reuses convertView through a tagged ViewHolder, loads the icon from
 * app assets for negative ids or from a file under StorageUtils.DIR_RESOURCE otherwise, and binds
 * the button to doDeleteEmojiMenu. Deleting rewrites menu_directory.xml from the parsed list and
 * also removes the item from objs, so the file and the adapter's list change together.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseListAdapter;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class EmojiManagerAdapter extends BaseListAdapter {

	public EmojiManagerAdapter(Context context, List<?> objs) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.objs = objs;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MenuDirectoryXmlBO directoryBo = (MenuDirectoryXmlBO) objs.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_emojimanager, null);

			viewHolder.imgEmojiIcon = (ImageView) convertView.findViewById(R.id.img_emoji_icon);
			viewHolder.textViewEmojiName = (TextView) convertView.findViewById(R.id.textview_emoji_name);
			viewHolder.textViewEmojiPrice = (TextView) convertView.findViewById(R.id.textview_emoji_price);
			viewHolder.btnOperate = (Button) convertView.findViewById(R.id.btn_operate);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (directoryBo != null) {
			String localIcon = directoryBo.icon;

			// Default icon, kept when id is null or when the icon stream cannot be opened.
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
			try {
				if (directoryBo.id != null) {
					// id must parse as an integer; a negative id marks an entry bundled in assets,
					// where icon is the asset path.
					if (Integer.parseInt(directoryBo.id) < 0) {
						drawable = ClassTypeConvertUtil.InputStream2Drawable(context.getAssets().open(localIcon));
					} else {
						String iconPath = StorageUtils.DIR_RESOURCE + directoryBo.icon;
						drawable = ClassTypeConvertUtil.FilePath2Drawable(iconPath);
					}

				}

			} catch (IOException e) {
			}

			viewHolder.imgEmojiIcon.setBackgroundDrawable(drawable);
			viewHolder.textViewEmojiName.setText(directoryBo.name);

			viewHolder.btnOperate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doDeleteEmojiMenu(directoryBo, position);
				}
			});

		}

		return convertView;
	}

	/**
	 * Removes the entry with the same id from menu_directory.xml, rewrites the whole file, updates
	 * this list and broadcasts both menu-update actions. Any exception stops the sequence, is
	 * logged and reported to the user, so later steps may not run.
	 */
	public void doDeleteEmojiMenu(MenuDirectoryXmlBO localEmoji, int position) {
		try {
			String emojiMenuPath = StorageUtils.DIR_RESOURCE + "menu_directory.xml";
			List<MenuDirectoryXmlBO> directories = OperateXmlUtils.getMenuDirectiry(emojiMenuPath);
			for (MenuDirectoryXmlBO directory : directories) {
				// Only the first entry with a matching id is removed; the break is required
				// because removing inside a for-each loop would throw
				// ConcurrentModificationException on the next step.
				if (directory.id.equals(localEmoji.id)) {
					directories.remove(directory);
					break;
				}
			}
			File xmlFile = new File(StorageUtils.DIR_RESOURCE, "menu_directory.xml");
			// Opening the stream truncates the file, so the whole remaining list is written back
			// by updateMenuDirectory.
			FileOutputStream outStream = new FileOutputStream(xmlFile);
			OperateXmlUtils.updateMenuDirectory(directories, outStream);
			// The item is removed from objs by equals, not by position, and then the list view
			// refreshes.
			objs.remove(localEmoji);
			notifyDataSetChanged();

			// Two separate broadcast actions are sent after the list refresh, each a bare action
			// string with no extras.
			Intent homeIntent = new Intent("com.dalretra.dm.receiver.updatemenu");
			context.sendBroadcast(homeIntent);
			Intent wxIntent = new Intent("com.dalretra.dm.receiver.wxupdatemenu");
			context.sendBroadcast(wxIntent);

		} catch (Exception e) {
			Log.e("EmojiManagerAdapter", "Failed to delete emoji menu", e);
			Toast.makeText(context, "删除失败，再试试看~", Toast.LENGTH_SHORT).show();
		}
	}

	public class ViewHolder {
		public ImageView imgEmojiIcon;
		public TextView textViewEmojiName;
		public TextView textViewEmojiPrice;
		public Button btnOperate;
	}
}
