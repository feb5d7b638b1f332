package cn.evnefen.msmf.activity;

import android.app.Activity;

/**
 * 本模块普通界面的基类
 */
public class BaseActivity extends Activity {
}
