/*
 * Hosts a fragment screen: registers itself with MyApplication, stores the display density, places
 * a ShopTabFragment with the launch extras in the detail container and listens for the Home key.
 * Back press and Home press both call removeWxActivities on MyApplication, and back also sets
 * result code 9.
 */
package cn.evnefen.msmf.wxfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import cn.evnefen.msmf.jiekou.HomeWatcher;
import cn.evnefen.msmf.main.ShopTabFragment;
import cn.evnefen.msmf.util.LogUtil;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

/**
 * Fragment管理类
 */
public class WxFragActivity extends FragmentActivity implements HomeWatcher.OnHomeKeyListener
{
	/**
	 * Static reference, set in onCreate to the most recently created instance.
	 */
	public  static WxFragActivity instance;
	public WxHeadFragment headFragment;
	private HomeWatcher mHomeWatcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addWxActivity(this);
		setContentView(R.layout.layout_wx_main_fragment_view);
		instance=this;
		initFragment();
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// Stores the screen density application-wide in MyApplication.DENSITY.
		MyApplication.DENSITY = dm.density;
	}

	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent makes later getIntent() calls, such as reads of the extras, see the newest
		// intent.
		super.onNewIntent(intent);
		// 必须如此设置为完整的新Intent
		setIntent(intent);

		
	}

	public void initFragment()
	{
		ShopTabFragment firstFragment = new ShopTabFragment();
		firstFragment.setArguments(getIntent().getExtras());
		// Adds the fragment only when the container is empty, so a recreated activity whose
		// fragment manager restored it does not get a second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.frag_wx_detail) == null)
			getSupportFragmentManager().beginTransaction().add(R.id.frag_wx_detail, firstFragment).commit();
		LogUtil.e("WxFragActivity","initFragment");
		// Looks up the header fragment placed in the layout by id; the cast assumes it is a
		// WxHeadFragment.
		headFragment = (WxHeadFragment) getSupportFragmentManager().findFragmentById(
		    R.id.frag_head);
		
		//监控home按键
		mHomeWatcher = new HomeWatcher(this);  
		mHomeWatcher.setHomeKeyListener(this);
        mHomeWatcher.startListen(); 
	}

	@Override
	protected void onStart()
	{
		LogUtil.e("FragActivity","FragActivity---->onStart()");
		super.onStart();
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		// Stops the listening started in initFragment.
		mHomeWatcher.stopListen(); // 停止监听
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		// Does not call super, so default back handling is skipped; result code 9 is set before
		// MyApplication removes the activities.
		setResult(9);
		MyApplication.getInstance().removeWxActivities();

	}
	@Override
	public void onHomeKeyPressed() {
		MyApplication.getInstance().removeWxActivities();
	}

	@Override
	public void onHomeKeyLongPressed() {
	}
}
