/*
 * Binds each home-page package row: cover image, numbered name, price and download count, plus one
 * button whose look follows a load state. For free packages the state is rebuilt on every bind
 * from the files under Constants.FileOrDir.MAGIC_ANIMAL, the database record and the fragment's
 * thread and start checks. The two click handlers read that state when clicked, change it and then
 * update the row views they find by tag. Downloads, thread checks and the service all go through
 * mFragment, and purchase and launch extras are hooks on the adapter.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnefen.msmf.activity.BQLocalActivity;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.main.CosplayMagicFragment;
import cn.evnefen.msmf.service.DownLoadService;
import cn.evnefen.msmf.ui.MyProgress;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.File;
import java.io.FileInputStream;

/**
 * 主页节目列表适配器
 */
public class CosplayAdapter extends CommonAdapter<HomePageItem>
{
	private Context mContext;
	private PullToRefreshListView mListView;
	/**
	 * Holds the download bookkeeping; getService, isThreadExist, isStartExist and startDownLoad
	 * all forward to it.
	 */
	private CosplayMagicFragment mFragment;

	/**
	 * The shared image loader; the scroll listener is given the same instance, so pausing it
	 * affects the cover loads started here.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public CosplayAdapter(Context context,
			PullToRefreshListView listView, CosplayMagicFragment Fragment)
	{
		super(context);
		mContext = context;
		mListView = listView;
		mFragment = Fragment;
		options = MyApplication.getOptions();
		// Must come after mListView is assigned, since the listener is attached to it.
		initScrollOption();
	}

	/**
	 * 设置滑动和图片加载逻辑
	 */
	private void initScrollOption()
	{
		// With both flags true the image loader pauses while the list scrolls and while it flings,
		// and resumes when scrolling stops.
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				true, true));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.rank_list_item, null);
			viewHolder = new ViewHolder();
			// Recorded only when the row view is first built; the bind code below uses the getView
			// position.
			viewHolder.position = position;
			viewHolder.magicImg = (ImageView) convertView
					.findViewById(R.id.rank_magic_img);
			viewHolder.iconShow = (ImageView) convertView
					.findViewById(R.id.icon_show);
			viewHolder.magicName = (TextView) convertView
					.findViewById(R.id.rank_magic_name);
			viewHolder.ButtonText = (TextView) convertView
					.findViewById(R.id.button_text);
			viewHolder.ButtonDown = (TextView) convertView
					.findViewById(R.id.button_down);
			viewHolder.downNumbText = (TextView) convertView
					.findViewById(R.id.down_numb);
			viewHolder.pBar = (MyProgress)convertView.findViewById(R.id.rank_progressBar);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HomePageItem item = getItem(position);
		final String magic_id = item.getMagicId();
		final String magic_downloads = item.getMagicDownloads();

		// Recycled rows are re-tagged on every bind, so a tag such as "btn"+id always points at
		// the row now showing that package; the click handlers rely on this to find views with
		// findViewWithTag.
		viewHolder.magicImg.setTag(position);
		viewHolder.ButtonText.setTag("text" + magic_id);
		viewHolder.ButtonDown.setTag("btn" + magic_id);
		viewHolder.pBar.setTag("pBar"+ magic_id);
		
		if (item.getMagicPUrl() != null)
		{
			// A null cover URL leaves the image view as it was.
			imageLoader.displayImage(item.getMagicPUrl(), viewHolder.magicImg, options);
		}
		viewHolder.magicName.setText((position + 1) + "." + item.getMagicName());

		// Price text: "0" gives an empty label, a value with a dot is shown as is, any other gets
		// ".00", so "6" shows "6.00".
		if (item.getMagicPrice().equals("0"))
		{
			viewHolder.ButtonText.setText("");
		}
		else if (item.getMagicPrice().contains("."))
		{
			viewHolder.ButtonText.setText(item.getMagicPrice());
		}
		else
		{
			viewHolder.ButtonText.setText(item.getMagicPrice() + ".00");
		}
		viewHolder.downNumbText.setText(magic_downloads);
		
		// The icon is hidden on every bind, whatever the package state.
		viewHolder.iconShow.setVisibility(View.GONE);
		// Free packages work out their state from disk; paid ones skip all of this and show their
		// price.
		if (item.getIsFree())
		{
			// info.xml exists once a package is unpacked, the .zip.tmp file while its download is
			// partial, and the .zip.txt file holds the total size.
			File file = new File(Constants.FileOrDir.MAGIC_ANIMAL
					+ getItem(position).getMagicId() + "/info.xml");
			File filetemp = new File(Constants.FileOrDir.MAGIC_ANIMAL
					+ getItem(position).getMagicId() + ".zip" + ".tmp");
			boolean thread_flag = isThreadExist(getItem(position)
					.getMagicId());
			boolean isStart = isStartExist(getItem(position)
					.getMagicId());
			// 已下载完成
			if (file.exists() && filetemp.exists() == false
					&& isStart == false && thread_flag == false)
			{
				// 本地记录不存在
				if (!LocationDbHelper.IsItemExist(magic_id))
				{
					// Complete files with no database record: the unpacked folder and info.xml are
					// removed and the row offers a fresh download.
					File f_file = new File(Path.getMagicPath(magic_id));
					// 清除动画文件夹
					if (f_file.exists())
					{
						FileUtil.deleteFile(f_file);
					}
					// 清除动画配置文件
					File t_file = new File(Constants.FileOrDir.MAGIC_ANIMAL
							+ magic_id + "/info.xml");
					if (t_file.exists())
					{
						FileUtil.deleteFile(t_file);
					}
					// 标记显示“下载”
					item.setLoadState(0);
				}
				else
				{
					// Files and record both present, so the row offers "use".
					item.setLoadState(2);
				}
			} // 下载未完成且已停止
			else if (filetemp.exists() == true && file.exists() == false
					&& thread_flag == false && isStart == false)
			{
				// 标记显示“开始”
				item.setLoadState(3);
				int progress = 0;
				try
				{
					File recordFile = new File(Constants.FileOrDir.MAGIC_ANIMAL
							+ item.getMagicId() + ".zip" + ".txt");
					if (recordFile.length() != 0)
					{
						FileInputStream is = new FileInputStream(recordFile);
						byte[] buffer = new byte[is.available()];
						is.read(buffer);
						// The record file holds the total size as decimal text, for example
						// "10000000".
						int all_size = Integer.valueOf(new String(buffer));
						// With 2500000 bytes in the temp file and a total of 10000000, progress =
						// 100*2500000/10000000 = 25.
						progress = (int) (100 * filetemp.length() / all_size);
						is.close();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				item.setLoadPercent(progress);

			} // 正在下载
			else if (filetemp.exists() == true && file.exists() == false
					&& thread_flag == true)
			{
				// 标记显示“暂停”
				item.setLoadState(1);
				// Same percentage as the paused case, but the state shows a pause button because a
				// download thread is running.
				int progress = 0;
				try
				{
					File recordFile = new File(Constants.FileOrDir.MAGIC_ANIMAL
							+ item.getMagicId() + ".zip" + ".txt");
					if (recordFile.length() != 0)
					{
						FileInputStream is = new FileInputStream(recordFile);
						byte[] buffer = new byte[is.available()];
						is.read(buffer);
						int all_size = Integer.valueOf(new String(buffer));
						progress = (int) (100 * filetemp.length() / all_size);
						is.close();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				item.setLoadPercent(progress);

			}// 未下载
			else if (filetemp.exists() == false && file.exists() == false
					&& isStart == false)
			{
				// Never fetched: a price of "0" gives the free button (4), any other price the
				// download button (0).
				if (item.getMagicPrice().equals("0"))
				{
					item.setLoadState(4);
				}
				else
				{
					item.setLoadState(0);
				}
			}// 已开始下载但尚未完成
			else if (file.exists() == false && isStart == true)
			{
				// A download was started but no files are seen yet; the percent already stored on
				// the item is kept.
				item.setLoadState(1);
			}

			// Turns the state into widgets; when no branch above matched, the item keeps the state
			// it had before this bind.
			switch (item.getLoadState())
			{
			case 0:// 没有进度，显示下载
			{
				viewHolder.pBar.setVisibility(View.GONE);
				viewHolder.ButtonText.setText("下载");
				viewHolder.ButtonText
						.setBackgroundResource(R.drawable.btn_download);
				viewHolder.ButtonText.setTextColor(mContext.getResources()
						.getColorStateList(R.color.btn_download_color));
				viewHolder.ButtonText.setVisibility(View.VISIBLE);
				viewHolder.ButtonDown.setVisibility(View.GONE);
			}
				break;
			case 1:// 显示正在下载的进度
			{
				viewHolder.pBar.setVisibility(View.VISIBLE);
				viewHolder.pBar.setProgress(item.getLoadPercent());
				viewHolder.ButtonText.setVisibility(View.GONE);
				viewHolder.ButtonDown.setVisibility(View.VISIBLE);
				viewHolder.ButtonDown
						.setBackgroundResource(R.drawable.btn_pauce);
			}
				break;
			case 2:// 已下载，显示使用
			{
				viewHolder.pBar.setVisibility(View.GONE);
				viewHolder.ButtonText.setText("使用");
				viewHolder.ButtonText.setBackgroundResource(R.drawable.btn_use);
				viewHolder.ButtonText.setTextColor(mContext.getResources()
						.getColorStateList(R.color.btn_use_color));
				viewHolder.ButtonText.setVisibility(View.VISIBLE);
				viewHolder.ButtonDown.setVisibility(View.GONE);
			}
				break;
			case 3:// 显示已下载部分的进度并显示开始
			{
				viewHolder.pBar.setVisibility(View.VISIBLE);
				viewHolder.pBar.setProgress(item.getLoadPercent());
				viewHolder.ButtonText.setVisibility(View.GONE);
				viewHolder.ButtonDown.setVisibility(View.VISIBLE);
				viewHolder.ButtonDown
						.setBackgroundResource(R.drawable.btn_start);
			}
				break;
			case 4:// 显示免费
			{
				viewHolder.pBar.setVisibility(View.GONE);
				viewHolder.ButtonText.setText("免费");
				viewHolder.ButtonText
						.setBackgroundResource(R.drawable.btn_free);
				viewHolder.ButtonText.setTextColor(mContext.getResources()
						.getColorStateList(R.color.btn_free_color));
				viewHolder.ButtonText.setVisibility(View.VISIBLE);
				viewHolder.ButtonDown.setVisibility(View.GONE);
			}
				break;
			default:
				break;
			}
		}

		else
		{
			// Paid package: no progress bar, only the price button.
			viewHolder.pBar.setVisibility(View.GONE);
			if (item.getMagicPrice().contains("."))
			{
				viewHolder.ButtonText.setText(item.getMagicPrice());
			}
			else
			{
				viewHolder.ButtonText.setText(item.getMagicPrice() + ".00");
			}
			viewHolder.ButtonText.setBackgroundResource(R.drawable.btn_price);
			viewHolder.ButtonText.setVisibility(View.VISIBLE);
			viewHolder.ButtonDown.setVisibility(View.GONE);
			viewHolder.ButtonText.setTextColor(mContext.getResources()
					.getColorStateList(R.color.btn_price_color));
		}

		// The listener reads the item's state at click time, not at bind time, so it works with
		// whatever the other handler last set.
		viewHolder.ButtonDown.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				switch (getItem(position).getLoadState())
				{
				case 1:// 正在下载，点击暂停
				{
					String id = getItem(position).getMagicId();
					// The state is set to paused before the service is stopped, so a rebind during
					// the stop already shows "start".
					getItem(position).setLoadState(3);
					String magicid1 = getItem(position).getMagicId();
					// Null when the row has scrolled out of view; the state change still takes
					// effect on the next bind.
					View viewBtn = mListView.findViewWithTag("btn" + magicid1);
					if (viewBtn != null)
					{
						TextView imgView = (TextView) viewBtn;
						imgView.setVisibility(View.VISIBLE);
						imgView.setBackgroundResource(R.drawable.btn_start);
					}
					getService().stopDownLoad(id);
				}
					break;

				case 3:// 已暂停，点击继续下载
				{
					getItem(position).setLoadState(1);
					String magicid = getItem(position).getMagicId();
					View viewBtn = mListView.findViewWithTag("btn" + magicid);
					if (viewBtn != null)
					{
						TextView imgView = (TextView) viewBtn;
						imgView.setVisibility(View.VISIBLE);
						imgView.setBackgroundResource(R.drawable.btn_pauce);
					}
					// Resume goes through the fragment with the row position, just as a first
					// download does.
					startDownLoad(position);
				}
					break;
				default:
					break;
				}
			}
		});
		viewHolder.ButtonText.setOnClickListener(new MagicBtnClick(position));
		return convertView;
	}

	/**
	 * Handles the main button; the position is fixed when the listener is made and resolved to an
	 * item on each click.
	 */
	class MagicBtnClick implements View.OnClickListener
	{

		private int position;

		public MagicBtnClick(int _pos)
		{
			position = _pos;
		}

		@Override
		public void onClick(View v)
		{
			if (getItem(position).getIsFree())
			{
				switch (getItem(position).getLoadState())
				{
				case 0:
				case 4:// 无进度，点击下载
				{
					// With no network a toast is shown and the state stays 0 or 4.
					if (NetworkUtil
							.isNetworkAvailable(MyApplication.getInstance()))
					{
						String magicid = getItem(position).getMagicId();
						// The state changes before the views are updated, so a bind during
						// startDownLoad shows the pause layout.
						getItem(position).setLoadState(1);
						View viewBtn = mListView.findViewWithTag("text"
								+ magicid);
						if (viewBtn != null)
						{
							TextView imgView = (TextView) viewBtn;
							imgView.setVisibility(View.GONE);
						}
						View viewBtn1 = mListView.findViewWithTag("btn"
								+ magicid);
						if (viewBtn1 != null)
						{
							TextView imgView = (TextView) viewBtn1;
							imgView.setVisibility(View.VISIBLE);
							imgView.setBackgroundResource(R.drawable.btn_pauce);
						}
						// The text button is hidden and the pause button and progress bar are
						// shown for the row bound to this id, if it is on screen.
						View viewBar = mListView.findViewWithTag("pBar"
								+ magicid);
						if (viewBar != null)
						{
							MyProgress pBar = (MyProgress)viewBar;
							pBar.setVisibility(View.VISIBLE);
						}
						startDownLoad(position);
					}
					else
					{
						ToastUtil.showMessage(mContext,
								"网络还没连接呢，请检查网络~");
					}
				}
					break;
				case 2:// 已下载，可使用
				{
					String _magicid = getItem(position).getMagicId();
					String magicType = getItem(position).getMagicType();
					String magicName = getItem(position).getMagicName();
					String price = getItem(position).getMagicPrice();
					String xmlPath = Constants.FileOrDir.MAGIC_ANIMAL
							+ _magicid + "/info.xml";
					File xmlFile = new File(xmlPath);
					// info.xml is checked again because the files may have gone since the row was
					// bound.
					if (xmlFile.exists())
					{
						BQLocalActivity.startBQLocalActivity(mContext, getBundle(), _magicid, magicName, magicType, price);
					}
					else
					{
						ToastUtil.showMessage(mContext, "对不起，您需要查看的动画可能不存在");
					}
				}
					break;
				default:
					break;
				}
			}
			else
			{
				if (!getItem(position).getIsFree())
				{
					// Paid package: buy runs only when a network is available; otherwise a toast
					// is shown.
					if (!NetworkUtil.isNetworkAvailable(MyApplication
							.getInstance()))
					{
						ToastUtil.showMessage(mContext,
								"网络还没连接呢，请检查网络~");
					}
					else
					{
						buy(position);
					}
				}
			}
		}

	}

	/**
	 * Each of these helpers only forwards to the fragment passed in the constructor.
	 */
	protected DownLoadService getService()
	{
		return mFragment.getService();
	}

	protected boolean isThreadExist(String id)
	{
		return mFragment.isThreadExist(id);
	}

	protected boolean isStartExist(String id)
	{
		return mFragment.isStartExist(id);
	}

	protected void startDownLoad(int position)
	{
		mFragment.startDownLoad(position);
	}

	/** 打开本地表情包时带上的参数 */
	protected Bundle getBundle()
	{
		// No extras here; this value goes straight to BQLocalActivity.startBQLocalActivity.
		return null;
	}

	/** 点击未下载的付费包（联网时） */
	protected void buy(int position)
	{
	}

	/**
	 * Row view cache stored in the row's tag so that recycled rows skip findViewById.
	 */
	public static class ViewHolder
	{
		int position;
		ImageView magicImg;
		ImageView iconShow;
		TextView magicName;
		TextView ButtonText;
		TextView ButtonDown;
		TextView downNumbText;
		MyProgress pBar;
	}

}
