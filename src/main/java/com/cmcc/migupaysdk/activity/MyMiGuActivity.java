/*
 * Shows the account's total, charged and donated balance above a three-tab pager of consume,
 * charge and gift record pages, and opens the charge and password screens. onCreate reads the
 * account extras, stores them in PayPreferences, builds the pages with the passId and wires the
 * tab strip. onResume then refreshes the balance and loads records for the visible tab.
 * refreshBalance chains a balance query into a password status query, which sets hasPassword, the
 * flag the key-manage click branches on.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.records.ChargeRecordPage;
import com.cmcc.migupaysdk.records.ConsumeRecordPage;
import com.cmcc.migupaysdk.records.GiftRecordPage;
import com.cmcc.migupaysdk.records.RecordPage;
import com.cmcc.migupaysdk.widget.PagerSlidingTabStrip;
import com.cmcc.util.BalanceQuery;
import com.cmcc.util.MoneyFormatter;
import com.cmcc.util.PasswordStatusQuery;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyMiGuActivity extends BaseActivity
{
	Context context;
	Intent intent;
	/**
	 * Set only by the password status callbacks in refreshBalance; until one of them answers it
	 * stays false, so an early key-manage click takes the PayPasswordManageActivity branch.
	 */
	boolean hasPassword = false;

	long totalMigu;
	long donatedMigu;
	long chargedMigu;
	
	/**
	 * Builds the upper bound for record queries as a 14-digit local-time string, year down to
	 * seconds; a new SimpleDateFormat per call avoids sharing that class, which is not
	 * thread-safe.
	 */
	@SuppressLint("SimpleDateFormat")
	static String formatNow()
	{	
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
	}
	
	TextView totalMiguText;	
	TextView chargedMiguText;	
	TextView donatedMiguText;
	TextView keyManageText;	
	
	TextView expiredNumText;
	LinearLayout expiredTipLayout;
	
	private DisplayMetrics displayMetrics;
	private ImageView backButton;
	private Button chargeButton;
	
	private ConsumeRecordPage consumeTab;
	private ChargeRecordPage chargeTab;
	private GiftRecordPage giftTab;
	private ArrayList<String> pageTitles;
	ArrayList<RecordPage> pages;
	ViewPager viewPager;
	private MyMiGuPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	
	String accountName;
	String passId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context, "activity_my_migu"));
        // This local shadows the backButton field; the same view is looked up again further down
        // and given a new listener, which replaces this one, and both only finish the activity.
        ImageView backButton=(ImageView) findViewById(ResourceUtil.getId(context,"iv_title_back"));
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
		TextView titleText=(TextView)findViewById(ResourceUtil.getId(context, "tv_title_name"));
		titleText.setText(ResourceUtil.getStringId(context, "mymiguactivity"));
		donatedMiguText = (TextView) findViewById(ResourceUtil.getId(context, "tv_donate_migu"));
		chargedMiguText = (TextView) findViewById(ResourceUtil.getId(context, "tv_charged_migu"));
		totalMiguText = (TextView) findViewById(ResourceUtil.getId(context, "tv_total_migu"));
		keyManageText = (TextView) findViewById(ResourceUtil.getId(context, "tv_key_manage"));
		expiredNumText = (TextView) findViewById(ResourceUtil.getId(context, "tv_expired_num"));
		expiredTipLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_tip_expired"));
		// Tapping the tip marks it dismissed, jumps to index 2 (the gift records, by the add order
		// below) and loads that page's records from the fixed start stamp up to now.
		expiredTipLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				expiredTipDismissed = true;
				expiredTipLayout.setVisibility(View.GONE);
				viewPager.setCurrentItem(2);
				pages.get(2).loadRecords("20151201000000", formatNow());
			}
		});
		chargeButton = (Button) findViewById(ResourceUtil.getId(context, "btn_charge"));
		// With a password, login types 1 and 3 open the step-one manage screen with type 1, and
		// other types open the user-center notice with isSetPassword true; without one, the manage
		// screen opens with type 2 and the account name as phoneNo.
		keyManageText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (hasPassword)
				{			
					if(PayPreferences.getLoginType(context)==1 
							|| PayPreferences.getLoginType(context)==3)
						{
							intent = new Intent(context, PasswordManageStepOneActivity.class);
							intent.putExtra("passwordManageType", 1);
							intent.putExtra("passId", passId);
							intent.putExtra("entrance_type", 0);
							startActivity(intent);
						}
						else
						{
							intent = new Intent(context, PasswordByUserCenter.class);
							intent.putExtra("isSetPassword", true);
							startActivity(intent);
						}	
				}               
				else
				{
					intent = new Intent(context, PayPasswordManageActivity.class);
					intent.putExtra("entrance_type", 0);
					intent.putExtra("passwordManageType", 2);
					intent.putExtra("passId", passId);
					intent.putExtra("phoneNo", accountName);
					startActivity(intent);
				}
			}
		});
		chargeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				intent = new Intent(context, ChargeMiguMoneyActivity.class);
				intent.putExtra("passId", passId);
				intent.putExtra("entrance_type", 0);
			    startActivity(intent);
			}
		});
		this.backButton = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		this.backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		// viewpager和tab的绑定
		tabStrip = (PagerSlidingTabStrip) findViewById(ResourceUtil.getId(context, "tabs_budget_details"));
		viewPager = (ViewPager) findViewById(ResourceUtil.getId(context, "vp_budget_details"));
		// Titles and pages are matched by index, so both lists must keep the same order: consume,
		// charge, gift.
		pageTitles = new ArrayList<String>();
		pages = new ArrayList<RecordPage>();
		pageTitles.add("消费记录");
		pageTitles.add("充值记录");
		pageTitles.add("赠送记录");
		// These extras are stored before the pages are built, and the key-manage click reads the
		// login type back from PayPreferences; a missing accountType falls back to 1.
		accountName = getIntent().getStringExtra("accountName");
		PayPreferences.setAccountName(context, accountName);
		PayPreferences.saveLoginType(context, getIntent().getIntExtra("accountType", 1));
		PayPreferences.setUrlHost(context, getIntent().getStringExtra("urlHost"));
		passId = getIntent().getStringExtra("passId");
		consumeTab = new ConsumeRecordPage(context,passId);
		giftTab = new GiftRecordPage(context,passId);
		chargeTab = new ChargeRecordPage(context,passId);
		pages.add(consumeTab);
		pages.add(chargeTab);
		pages.add(giftTab);
		pagerAdapter = new MyMiGuPagerAdapter(pages, pageTitles);
		viewPager.setAdapter(pagerAdapter);
		// Needed by the applyDimension calls below to turn the dp and sp sizes into pixels for
		// this screen.
		displayMetrics = getResources().getDisplayMetrics();
		tabStrip.setIndicatorColorResource(ResourceUtil.getColorId(context, "main_theme_color"));
		tabStrip.setViewPager(viewPager);
		// Selecting a page records it in currentPage, which onResume reloads, and fetches that
		// page's records; any scroll state change clears showExpiredTip and refreshes the balance,
		// so a tapped tip stays hidden until the next onResume.
		tabStrip.pageChangeListener = new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				currentPage = position;
				pages.get(currentPage).loadRecords("20151201000000", formatNow());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
				showExpiredTip = false;
				refreshBalance();
			}
		};
		tabStrip.initTabStyle();
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
		tabStrip.setTabTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
		tabStrip.expandTabs();
		tabStrip.setIndicatorColor(getResources().getColor(ResourceUtil.getColorId(context, "main_theme_color")));
		tabStrip.showDividers();
		tabStrip.setTabTextColor(getResources().getColor(ResourceUtil.getColorId(context, "main_text_color")));
		tabStrip.setSelectedTabTextColor(getResources().getColor(ResourceUtil.getColorId(context, "main_theme_color")));

	}
	
	/**
	 * Only forwards to the superclass: the new intent's extras are not read and getIntent keeps
	 * returning the launch intent, so passId and the account stay as onCreate set them.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	/**
	 * Serves each RecordPage's own view as the page object, so isViewFromObject can compare by
	 * identity; destroyItem only detaches the view, and the same view is attached again when the
	 * pager returns to that position.
	 */
	private final class MyMiGuPagerAdapter extends PagerAdapter
	{
		private List<RecordPage> pages;// 指定页面
		private List<String> titles;// 标签标题

		public MyMiGuPagerAdapter(List<RecordPage> pages, List<String> titles)
		{
			this.pages = pages;
			this.titles = titles;
		}

		@Override // 获得总数
		public int getCount()
		{
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		public CharSequence getPageTitle(int position)
		{
			return titles.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView(pages.get(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			((ViewPager) container).addView(pages.get(position).getView());
			return pages.get(position).getView();
		}
	}

	/**
	 * The tip is hidden only when the expired amount is zero, or when a scroll state change has
	 * cleared this flag and the user has tapped the tip; with 5 expired, a tap then a swipe keeps
	 * it hidden, but a swipe without a tap shows it.
	 */
	boolean showExpiredTip = true;
	boolean expiredTipDismissed = false;

	/**
	 * Index of the last selected page; it starts at 0, so the first onResume loads the consume
	 * records.
	 */
	int currentPage = 0;

	/**
	 * Also runs right after onCreate, so the first balance and record loads happen here; resetting
	 * both flags lets the tip show again on each return while an expired amount remains.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		showExpiredTip = true;
		expiredTipDismissed = false;
		refreshBalance();
		pages.get(currentPage).loadRecords("20151201000000", formatNow());
	}

	/**
	 * The password status query runs whether the balance query succeeds or fails, so hasPassword
	 * and the key-manage label are refreshed even when the balance is not.
	 */
	final void refreshBalance()
	{
		new BalanceQuery(context, passId).query(new BalanceQuery.BalanceCallback()
		{
			public final void onBalanceLoaded(Long totalMigu, Long chargedMigu, Long donatedMigu, Long expiredNum)
			{
				MyMiGuActivity.this.totalMigu = totalMigu.longValue();
				MyMiGuActivity.this.chargedMigu = chargedMigu.longValue();
				MyMiGuActivity.this.donatedMigu = donatedMigu.longValue();

				chargedMiguText.setText(MoneyFormatter.format(Long.valueOf(chargedMigu)));
				donatedMiguText.setText(MoneyFormatter.format(Long.valueOf(donatedMigu)));
				totalMiguText.setText(MoneyFormatter.format(Long.valueOf(totalMigu)));
				if (expiredNum.longValue() == 0 || (!showExpiredTip && expiredTipDismissed))
				{
					expiredTipLayout.setVisibility(View.GONE);
				}
				else
				{
					expiredTipLayout.setVisibility(View.VISIBLE);
					// The message joins the head string, the formatted expired amount and the
					// middle string, in that order.
					expiredNumText.setText(getString(ResourceUtil.getStringId(context, "migusdk_mymigu_tip_expired_head"))
							+ MoneyFormatter.format(expiredNum)
							+ getString(ResourceUtil.getStringId(context, "migusdk_mymigu_tip_expired_middle")));
				}

				new PasswordStatusQuery(context, passId).queryPasswordStatus(new PasswordStatusQuery.PasswordStatusCallback()
				{
					public final void onPasswordStatus(boolean status)
					{
						if (status)
						{
							hasPassword = true;
							keyManageText.setText(ResourceUtil.getStringId(context, "setpassword_title"));
						}                        
						else
						{
							hasPassword = false;
							keyManageText.setText(ResourceUtil.getStringId(context, "password_manager_title"));
						}
					}

					// A failed status query leaves hasPassword as it was and redraws the label
					// from it, keeping the last known state.
					public final void onPasswordStatusFailed()
					{
						if (hasPassword)
						{                            
							keyManageText.setText(ResourceUtil.getStringId(context, "setpassword_title"));
						}
						else
						{                            
							keyManageText.setText(ResourceUtil.getStringId(context, "password_manager_title"));
						}
					}
				});
			}

			@Override
			public void onBalanceFailed()
			{
				// Same handling as on the success path, so a balance failure does not leave the
				// label stale.
				new PasswordStatusQuery(context, passId).queryPasswordStatus(new PasswordStatusQuery.PasswordStatusCallback()
				{
					public final void onPasswordStatus(boolean status)
					{
						if (status)
						{
							hasPassword = true;
							keyManageText.setText(ResourceUtil.getStringId(context, "setpassword_title"));
						}
						else
						{
							hasPassword = false;
							keyManageText.setText(ResourceUtil.getStringId(context, "password_manager_title"));
						}
					}

					public final void onPasswordStatusFailed()
					{
						if (hasPassword)
						{                            
							keyManageText.setText(ResourceUtil.getStringId(context, "setpassword_title"));
						}
						else
						{                            
							keyManageText.setText(ResourceUtil.getStringId(context, "password_manager_title"));
						}
					}
				});
			}
		});
	}
}
