/*
 * Shows the guide images in a swipeable pager and, on the last page, a start button that ends the
 * guide. Pages are built on demand from GUIDE_IMAGES. The page listener shows the button only
 * while the last image is selected. On tap, the intent extras decide whether another activity
 * opens before this one closes.
 */
package com.dalretra.dm.libaray.actions.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.common.constenum.ConstData;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 新手引导：左右翻页的引导图，最后一页“开始使用”。
 * 附加参数finish为false且fromclz为界面类时，结束引导后进入该界面；否则直接结束回到原界面。
 */
public class BaseGuideActivity extends BaseActivity {

	/**
	 * Sets the page order and count; the start button belongs to whichever entry is last.
	 */
	private static final int[] GUIDE_IMAGES = { R.drawable.libaray_guide_1, R.drawable.libaray_guide_2,
			R.drawable.libaray_guide_3 };

	private ViewPager guidePager;
	private Button startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libaray_activity_guide);
		guidePager = (ViewPager) findViewById(R.id.viewpager_guide);
		startBtn = (Button) findViewById(R.id.btn_guide_start);
		startBtn.setOnClickListener(this);
		guidePager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return GUIDE_IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new ImageView is built on each call, and destroyItem removes it from the
				// container when the pager drops that page.
				ImageView imageView = new ImageView(BaseGuideActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(GUIDE_IMAGES[position]);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		guidePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three images, only position 2 shows the button. The listener is not called
				// for the first page when the adapter is set, so the button's starting state comes
				// from the layout.
				startBtn.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.btn_guide_start) {
			Class<?> fromClz = (Class<?>) getIntent().getSerializableExtra("fromclz");
			// finish defaults to true, so the extra activity starts only when a caller passed
			// finish=false together with a class in fromclz; in every case the guide then closes.
			if (!getIntent().getBooleanExtra("finish", true) && fromClz != null) {
				startActivity(new Intent(this, fromClz));
			}
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(ConstData.umeng_page.guide);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ConstData.umeng_page.guide);
		MobclickAgent.onPause(this);
	}

	@Override
	public void doLeftClick() {
	}

	@Override
	public void doRightClick() {
	}
}
