/*
 * A ListView subclass with no added behaviour. Both constructors only pass through.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 圆角对话框里的列表（圆角由布局的背景给出）
 */
public class CornerListView1 extends ListView {

	public CornerListView1(Context context) {
		super(context);
	}

	public CornerListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
