/*
 * Provides an abstract base for screens built on one container view: init() finds the title bar,
 * inflates stubs for a loading indicator, a reload page, an empty-data page and the subclass
 * content layout, then calls the subclass hooks findViews, setListensers and setTitle. Title bars
 * are built from mixed argument lists that createTitleItems turns into TitleItem views.
 * setTitleItems splits those lists at a TITLE_GAP or 0 into a left navigation area and a right
 * menu area. setState switches which of the content, loading and reload views is visible. Key
 * events go through dispatchKeyEvent to overridable handle* hooks.
 */
package com.melvenia.prize.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.prize.view.titlebar.IconTextTitleItem;
import com.melvenia.prize.view.titlebar.ImageTitleItem;
import com.melvenia.prize.view.titlebar.ScrollForeverTextView;
import com.melvenia.prize.view.titlebar.TextTitleItem;
import com.melvenia.prize.view.titlebar.TitleItem;
import com.melvenia.prize.view.titlebar.ToggleTitleItem;
import com.melvenia.prize.view.titlebar.ViewTitleItem;
import com.dalretra.dm.emoji.R;

import java.util.ArrayList;

/**
 * 
 * 所有自定义view的根布局
 */
public abstract class  BaseView implements KeyEvent.Callback {
	/** 加载状态 */
	public static final int STATE_REST=0;
	
	/**
	 * setState acts only on STATE_LOADING, STATE_COMPLETED and STATE_ERROR; STATE_REST or any
	 * other value leaves the views and currentState unchanged.
	 */
	public static final int STATE_LOADING=1;
	
	public static final int STATE_COMPLETED=2;
	
	public static final int STATE_ERROR=-1;
	
	/** 分隔符 */
	public static final TitleItem<View> TITLE_GAP = TitleItem.GAP;
	/** 忽略项 */
	public static final TitleItem<View> TITLE_IGNORE = TitleItem.IGNORE;
	
	/** Layout填充 */
	protected static LayoutInflater inflater = null;

	/**
	 * Set by the two-argument constructor; it stays null when the one-argument constructor is
	 * used.
	 */
	public ICallBack iCallBack = null;
	
	/** 子类对应的Layout id */
	protected int layoutId = -1;// 需要子类提供
	
	/**
	 * getActivity, dispatchKeyEvent and the default back listener need this to be an Activity;
	 * getResources and the title item factories accept any Context.
	 */
	public Context mContext = null;
	/** 主要的那块view */
	protected View view = null;//需要子类提供
	
	/**
	 * Read and written only through isInitEnd() and setIsInitEnd(); init() does not change it.
	 */
	private boolean isInitEnd = false;
	private int btnFlag = 0;
	private String mBtnText = "";
	private int mBtnBackgroundId = 0;

	private View.OnClickListener mOnActionListener = null;
	/**
	 * Captured once in the constructor from getReloadListener and attached to reloadLayout during
	 * init; when it is null the reload page gets no click listener.
	 */
	private View.OnClickListener mOnReloadListener = null;

	/**
	 * Found during init(); every title method dereferences it, so none of them may run before
	 * init().
	 */
	private RelativeLayout rlTitle = null;
	
	/**
	 * Looked up lazily on the first setContentHeader call and reused after that.
	 */
	private ViewGroup mContentHeaderView = null;
	
	private Button btnAction = null;

	private TextView noDataTextView;
	private ImageView noDataImageView;
	
	/** 默认的title右边的按钮的背景图片 */
	private int defaultTitleMenuBg;
	/**loading中的动画图标*/
	protected TextView loadingImg;
	/**重新加载的图标*/
	protected ImageView reloadImage;
	/** “loading图标外面的宿主布局” */
	protected ViewGroup loading, noDataLayout;
	/** 重新加载页面的宿主控件 */
	protected View reloadLayout;
	/** 正式加载的内容 */
	protected View rlContent;
	
	/**
	 * getReloadListener is called from this constructor, so a subclass override runs before the
	 * subclass's own field initializers and must not depend on them.
	 */
	public BaseView(Context context) {
		this.mContext = context;
		
		// This assignment runs after the field initializers, so the later 'imm = null' declaration
		// does not overwrite it.
		imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		 // The inflater is static and built from the application context on the first
		 // construction, so every later BaseView shares that one instance.
		 if (inflater == null) {
			 inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
					 Context.LAYOUT_INFLATER_SERVICE);
		 }
		
		// 设置重新加载的监听
		this.mOnReloadListener = getReloadListener();
	}
	
	/**
	 * Called by init() after the base views and content are inflated, so lookups through
	 * findViewById can reach views inside the content layout.
	 */
	protected abstract void findViews();

	/**
	 * Read once in findBaseViews and set as the content stub's layout resource.
	 */
	protected abstract int getLayoutId();
	
	public Handler getHandler(){
		return mHandler;
	}
	
	
	public BaseView(Context context,ICallBack callBack){
		this(context);
		this.iCallBack = callBack;
		imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
	}
	
	/** 接收数据 */
	public abstract void response(int type,ResponseBean<?> data);
	// -------------------key事件
	public boolean dispatchKeyEvent(KeyEvent event) {
		// getActivity() returns null when mContext is not an Activity, so this method needs an
		// Activity context.
		View decor = getActivity().getWindow().getDecorView();
		boolean hasDecorView = decor != null;
		// The decor view's dispatcher state lets KeyEvent.dispatch track long presses; without a
		// decor view the event is dispatched with no state.
		KeyEvent.DispatcherState state = hasDecorView ? decor.getKeyDispatcherState() : null;
		// 按键事件分发给本view的回调
		if (event.dispatch(this, state, this)) {
			// dispatch routes the event to onKeyDown, onKeyUp, onKeyLongPress or onKeyMultiple on
			// this object and reports whether that callback handled it.
			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each key maps to an overridable hook; every hook returns false here, so no key is
		// consumed unless a subclass overrides its hook.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBackPressed();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 调节音量
			return handleVoiceIncreasePressed();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// 调节音量
			return handleVoiceDecreasePressed();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return handleHomePressed();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return handleMenuPressed();
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	/** 返回键 */
	public boolean handleBackPressed() {
		return false;
	}

	/** 调大音量键 */
	public boolean handleVoiceIncreasePressed() {
		return false;
	}

	/** 调小音量键 */
	public boolean handleVoiceDecreasePressed() {
		return false;
	}

	/** 返回系统桌面键 */
	public boolean handleHomePressed() {
		return false;
	}

	/** Menu键 */
	public boolean handleMenuPressed() {
		return false;
	}
	
	protected InputMethodManager imm = null;
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the
	 * constructing thread; the view must be constructed on a thread with a Looper, normally the
	 * main thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// Overriding dispatchMessage means only the what code below is acted on; Runnables
			// posted to this handler are not run, and handleMessage is never called.
			switch (msg.what) {
			// Passes the current btnImage, which may be null.
			case 50028:// 全部删除完成
				onDelAllDone(btnImage);
				break;
			}
		}
	};
	
	/**
	 * Holds a view id, an image resource and a click listener together in package-private fields.
	 */
	protected class TitleActionItem {
		int id;
		int img;
		View.OnClickListener listener;

		public TitleActionItem(int id, int img, View.OnClickListener listener) {
			this.id = id;
			this.img = img;
			this.listener = listener;
		}
	}
	
	/**
	 * When back is true, l becomes the back icon's listener through setTitleItemsWithBack;
	 * otherwise the title is shown without a back icon.
	 */
	public void setTitleWithoutButton(String title,boolean back,int imgResource, View.OnClickListener l){
		if(back){
			setTitleItemsWithBack(l, title);
		}else{
			setTitleItemsWithoutIcon(title);
		}
	}
	
	/**
	 * Returns true only when search mode was active and has now been left, so a caller can treat
	 * the event as consumed; channelTitle must be non-null whenever isSearch is true.
	 */
	public boolean resetSearch() {
		boolean back = false;
		if (isSearch) {
			if (etSearchWord != null) {
				etSearchWord.setText("");
			}
			channelTitle.setVisibility(ScrollForeverTextView.VISIBLE);
			if (etSearchWord != null) {
				etSearchWord.setVisibility(EditText.GONE);
			}
			isSearch = false;
			back = true;
		}
		return back;
	}

	
	protected boolean isEdit = false;

	protected ImageButton btnImage = null;

	protected PopupWindow popupWindow = null;

	protected ScrollForeverTextView channelTitle;

	private EditText etSearchWord;

	private ImageView ivClear;

	private ImageView line;
	
	protected boolean isSearch = false;
	
	protected SearchClickListener mSearchClickListener = null;
	
	private ArrayList<SearchChannelItem> channelList = null;
	private int currentIndex = 0;
	
	
	/**
	 * Returns true only if the index changed. For example, with current index 2,
	 * setCurrentIndex(2) returns false, while setCurrentIndex(3) stores 3 and returns true.
	 */
	public boolean setCurrentIndex(int index){
		boolean back = false;
		if(index!=currentIndex){
			currentIndex = index;
			back = true;
		}
		return back;
	}
	
	/** 获取主标题区 */
	protected View getTitleView() {
		// Returns the title bar's first child; after setTitleView, or after an area method had to
		// inflate the custom layout, it is the only child.
		return rlTitle.getChildAt(0);
	}
	
	/** 获取标题左侧中间导航区 */
	protected View getTitleNavView(int pos) {
		// Returns null when the current title view has no navigation area or pos is out of range.
		LinearLayout navLayout = (LinearLayout) rlTitle.findViewById(R.id.title_navs);
		return navLayout!=null?navLayout.getChildAt(pos):null;
	}
	
	/** 查找标题按钮 */
	protected View findTitleViewById (int id) {
		return rlTitle.findViewById(id) ;
	}
	
	/** 获取标题右侧菜单区 */
	protected View getTitleMenuView(int pos) {
		LinearLayout menuLayout = (LinearLayout) rlTitle.findViewById(R.id.title_menus);
		return menuLayout!=null?menuLayout.getChildAt(pos):null;
	}
	
	/** 获取标题右侧菜单区按钮 */
	protected View getTitleMenuViewByTag(Object key) {
		LinearLayout menuLayout = (LinearLayout) rlTitle.findViewById(R.id.title_menus);
		// findViewWithTag compares tags with equals and also searches the descendants of the menu
		// area.
		return menuLayout!=null?menuLayout.findViewWithTag(key):null;
	}
	
	/** 获取标题右侧菜单区按钮 */
	protected View getTitleMenuViewById(int id) {
		LinearLayout menuLayout = (LinearLayout) rlTitle.findViewById(R.id.title_menus);
		return menuLayout!=null?menuLayout.findViewById(id):null;
	}
	
	
	/** 设置中央标题区内容 */
	private void setTitleCenterImpl(TitleItem<?>... items) {
		// If the current title view lacks this area, for example after setTitleView with another
		// layout, the whole title bar is replaced by the custom title layout before it is filled.
		LinearLayout layout = (LinearLayout) rlTitle.findViewById(R.id.title_center);
		if (layout==null) {
			rlTitle.removeAllViews();
			View titleView = inflate(R.layout.prize_title_custom, rlTitle);
			rlTitle.addView(titleView);
			layout = (LinearLayout) titleView.findViewById(R.id.title_center);
		}
		
		// Existing items are removed first, so each call replaces this area's content instead of
		// adding to it.
		layout.removeAllViews();
		if (items==null) return;
		
		for (TitleItem<?> item : items) {
			if (item==null) continue;
			if (item.getView()!=null) {
				// addView throws if the item's view already has a parent, so a TitleItem must not
				// be placed in two areas at once.
				layout.addView(item.getView());
			}
		}
	}
	
	/** 设置标题左侧导航区内容 */
	private void setTitleNavsImpl(TitleItem<?>... items) {
		// Follows the same steps as setTitleCenterImpl, for the left navigation area.
		LinearLayout layout = (LinearLayout) rlTitle.findViewById(R.id.title_navs);
		if (layout==null) {
			rlTitle.removeAllViews();
			View titleView = inflate(R.layout.prize_title_custom, rlTitle);
			rlTitle.addView(titleView);
			layout = (LinearLayout) titleView.findViewById(R.id.title_navs);
		}
		
		layout.removeAllViews();
		if (items==null) return;
		
		for (TitleItem<?> item : items) {
			if (item==null) continue;
			if (item.getView()!=null) {
				layout.addView(item.getView());
			}
		}
	}
	
	
	/** 设置标题右侧菜单区内容 */
	private void setTitleMenusImpl(TitleItem<?>... items) {
		// Follows the same steps as setTitleCenterImpl, for the right menu area.
		LinearLayout layout = (LinearLayout) rlTitle.findViewById(R.id.title_menus);
		if (layout==null) {
			rlTitle.removeAllViews();
			View titleView = inflate(R.layout.prize_title_custom, rlTitle);
			rlTitle.addView(titleView);
			layout = (LinearLayout) titleView.findViewById(R.id.title_menus);
		}
		
		layout.removeAllViews();
		if (items==null) return;
		
		for (TitleItem<?> item : items) {
			if (item==null) continue;
			if (item.getView()!=null) {
				layout.addView(item.getView());
			}
		}
	}
	
	

	/**
	 * Recursively flattens nested Object[] arguments in order; for example (A, [B, [C]], D)
	 * becomes [A, B, C, D]. Primitive arrays such as int[] are not Object[] and stay as single
	 * elements.
	 */
	private ArrayList<Object> correctToList(Object... objects) {
		ArrayList<Object> outList = new ArrayList<Object>(objects.length);
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] instanceof Object[]) {
				ArrayList<Object> list = correctToList((Object[]) objects[i]);
				outList.addAll(list);
			} else {
				outList.add(objects[i]);
			}
		}
		return outList;
	}
	
	/** 扁平化数组 */
	private Object[] correctArray(Object... objects) {
		return correctToList(objects).toArray();
	}
	
	
	/**
	 * 创建标题栏项
	 * <p>根据参数对象类型选择初始化或生成新的TitleItem
	 * <p>参数类型： 
	 * <li>TitleItem子类: 使用TitleItem
	 * <li>String: 使用TextTitleItem
	 * <li>int: 字符串资源使用TextTitleItem，图片资源使用ImageTitleItem
	 * <li>CharSequence: 使用TextTitleItem
	 * <li>View: 使用ViewTitleItem
	 * <li>OnClickListener: 设置给前一项
	 * <p>自定义TitleItem子类清注意; 
	 * <li> 不能重复使用，容易产生显示错误（View父类子类只能有一个） 
	 * @param objects 参数对象数组
	 * @return 返回TitleItem[]
	 */
	private TitleItem<?>[] createTitleItems(Object... objects) {
		ArrayList<TitleItem<?>> list = new ArrayList<TitleItem<?>>(objects.length);
		// outItem carries over between iterations. A null or unrecognised argument leaves the
		// previous item in place, and the contains check below stops it from being added twice.
		TitleItem<?> outItem = null;
		for (int i = 0; i < objects.length; i++) {
			Object obj = objects[i];
			
			if (obj instanceof TitleItem) {
				outItem = (TitleItem<?>) obj;
			} else if (obj instanceof Integer) {
				// Integer arguments must be resource ids; getResourceTypeName throws
				// Resources.NotFoundException for an unknown id. A type other than string or
				// drawable also leaves the previous item in outItem.
				int id = (Integer) obj;
				String resType = getResources().getResourceTypeName(id);
				if ("string".equals(resType)) {
					String str = getResources().getString(id);
					outItem = createTextItem().text(str);
				} else if ("drawable".equals(resType)) {
					outItem = createImageItem().image(id);
				}
			} else if (obj instanceof CharSequence) {
				outItem = createTextItem().text(obj);
			} else if (obj instanceof View) {
				outItem = new ViewTitleItem((View) obj);
			} else if (obj instanceof View.OnClickListener) {
				// A listener applies to the item built just before it and then clears outItem, so
				// it must follow an item. For example, ("Save", l) makes a text item that calls l
				// on click.
				outItem.click((View.OnClickListener) obj);
				outItem = null;
			}
			
			// contains uses equals, so passing the same TitleItem twice adds it only once.
			if (outItem!=null && !list.contains(outItem)) {
				list.add(outItem);
			}
			
		}
		
		TitleItem<?>[] outArray = new TitleItem<?>[list.size()];
		outArray = list.toArray(outArray);
		return outArray;
	}

	
	
	/** 设置标题菜单栏 */
	protected void setTitleMenus(Object... objects) {
		TitleItem<?>[] array = createTitleItems(objects);
		setTitleMenusImpl(array);
	}
	
	/** 设置标题左侧栏 */
	protected void setTitleNavs(Object... objects) {
		TitleItem<?>[] array = createTitleItems(objects);
		setTitleNavsImpl(array);
	}
	
	/** 设置标题栏 */
	protected void setTitleCenter(Object... objects) {
		TitleItem<?>[] array = createTitleItems(objects);
		setTitleCenterImpl(array);
	}
	
	/** 
	 * 设置整个标题栏。界面说明：左右两侧。分界线指分开左右的那个控件
	 * 先将参数分隔，然后把左侧的放到navs，右侧的放到menus
	 * @param objs
	 * 		标题对象数组，自定义数组可以扁平化,分界线请用TITLE_GAP,或者0
	 */
	public void setTitleItems(Object... objs) {
		// Flattening first lets callers pass extra items as one Object[] that ends up beside the
		// fixed items.
		objs = correctArray(objs);
		
		// idx stops at the first separator, or reaches objs.length when there is none, and the
		// separator itself is dropped. For example, [A, B, TITLE_GAP, C] gives idx 2, left [A, B]
		// and a right side of length 4-2-1 = 1 holding C. [A, B] gives idx 2 and an empty right
		// side.
		int idx = 0;
		for (int i = 0; i < objs.length; i++) {
			// TITLE_GAP is matched by identity, and an Integer 0 also counts, so 0 never reaches
			// createTitleItems as a resource id from this path.
			if (objs[i]==TITLE_GAP || (objs[i] instanceof Integer && (Integer)objs[i]==0)) {
				idx = i;
				break;
			}
			idx = i + 1;
		}
		
		Object[] leftwingObjs = new Object[idx];
		Object[] rightwingObjs = new Object[Math.max(0, objs.length-idx-1)];
		for (int i = 0; i < leftwingObjs.length; i++) {
			leftwingObjs[i] = objs[i];
		}
		for (int i = 0; i < rightwingObjs.length; i++) {
			rightwingObjs[i] = objs[i+idx+1];
		}
		
		// Both areas are rebuilt on every call, so a call with no separator empties the menu area.
		setTitleNavs(leftwingObjs);
		setTitleMenus(rightwingObjs);
		
	}
	
	/** 
	 * 设置带“返回键”的标题
	 * 
	 * @param title
	 *            标题，可以是String,CharSequence,String资源Id
	 * @param obj
	 *            右侧其他内容，可以是任意标题对象，可扁平化
	 */
	public void setTitleItemsWithBack(View.OnClickListener listener, Object title, Object... obj) {
		// No TITLE_GAP is added here, so obj also lands in the left area unless it contains
		// TITLE_GAP or 0. For example, (l, "T", TITLE_GAP, m) puts the back icon and the title on
		// the left and m on the right. The null from createBackDivider adds nothing in
		// createTitleItems.
		setTitleItems(
				createImageItem().image(R.drawable.dm_ic_top_back).padding(10, 0).click(listener),
				createBackDivider(),
				createTextItem().text(title).textColorRes(R.color.dm_white).margin(10, 0, 0, 0),
				obj
		);
	}
	/** 
	 * 设置带“返回键”的标题
	 * 
	 * @param title
	 *            标题，可以是String,CharSequence,String资源Id
	 * @param obj
	 *            右侧其他内容，可以是任意标题对象，可扁平化
	 * @return 标题文字项，可用于重设标题
	 */
	public TextTitleItem setTitleItemsWithBackReSet(View.OnClickListener listener, Object title, Object... obj) {
		// The same text item is configured, added and returned, so calling text() on it later
		// changes the title that is shown.
		TextTitleItem textTitleItem = createTextItem();
		setTitleItems(
				createImageItem().image(R.drawable.dm_ic_top_back).padding(10, 0).click(listener),
				createBackDivider(),
				textTitleItem.text(title).textColorRes(R.color.dm_white).margin(10, 0, 0, 0),
				obj
		);
		return textTitleItem;
	}
	/**
	 * 设置带“返回键”的标题
	 * 
	 * @param title
	 *            标题，可以是String,CharSequence,String资源Id
	 * @param obj
	 *            右侧其他内容，可以是任意标题对象，可扁平化
	 */
	public void setTitleItemsWithBack(Object title, Object... obj) {
		// The default back action hides the soft keyboard and finishes the Activity; when mContext
		// is not an Activity the click does nothing.
		setTitleItemsWithBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if( getActivity() != null ) {
						AppUtil.hideSofeKeyBoard(getActivity()) ;
						getActivity().finish();
					}
			}
		}, title, obj);
	}
	
	
	/**
	 * 设置带Icon的标题
	 * 
	 * @param icon
	 *            icon图标
	 * @param objs
	 *            右侧其他内容，可以是任意标题对象，可扁平化
	 */
	public void setTitleItemsWithIcon(Object icon, Object... objs) {
		// The icon comes first on the left, followed by objs; items in objs reach the menu area
		// only after a TITLE_GAP or 0.
		setTitleItems(
				createImageItem().image(icon).padding(3, 8, 0, 8),
				objs
		);
	}
	
	/**
	 * 设置不带Icon头的标题
	 * 
	 * @param title
	 *            标题，可以是String,CharSequence,String资源Id
	 * @param objs
	 *            右侧其他内容，可以是任意标题对象，可扁平化
	 */
	public void setTitleItemsWithoutIcon(Object title, Object... objs) {
		setTitleItems(
				createTextItem().text(title).padding(20, 0, 0, 0),
				objs
		);
	}
	
	
	/**
	 * 新建切换图片按钮
	 * @return
	 */
	public ToggleTitleItem createToggleTitleItem() {
		ToggleTitleItem item = new ToggleTitleItem(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return item;
	}
	
	/**
	 * 新建图像测量按钮
	 * <p>内置属性:
	 * <li>.background()
     * <li>.padding()
     * <li>.margin()
	 * @return
	 */
	public ImageTitleItem createImageItem() {
		// defaultTitleMenuBg is read when the item is created, so setDefaultTitleMenuBg affects
		// only items created after the call; the value is 0 until that setter runs.
		ImageTitleItem item = new ImageTitleItem(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		item.background(defaultTitleMenuBg)
			.padding(6, 10)
			.margin(3, 0);
		return item;
	}

	/**
	 * 新建标题测量文字
	 * <p>内置属性:
	 * <li>.textColorRes()
	 * <li>.gravity(Gravity.CENTER)
	 * <li>.textSize(19)
	 * @return
	 */
	public TextTitleItem createTextItem() {
		TextTitleItem item = new TextTitleItem(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		item.textColorRes(R.color.prize_text_primary)
			.gravity(Gravity.CENTER)
			.textSize(19);
		return item;
	}
	
	public TextTitleItem createTextButtonItem() {
		TextTitleItem item = new TextTitleItem(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		item.style(R.style.prize_title_btn_text)
				.gravity(Gravity.CENTER)
				.padding(10, 0);
		return item;
	}

	public IconTextTitleItem createIconTextTitleItem( String text , int iconRes ){
		IconTextTitleItem item = new IconTextTitleItem(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		item.icon( iconRes )
				.text( text )
				.textSize( 13 )
				.textColorRes( R.color.prize_btn_text_selector )
				.gravity( Gravity.BOTTOM)
				.padding( 8,2,8,2)
				.margin(4, 0);
		return item;
	}

	/**
	 * Same as the two-argument version, except that the caller supplies all four paddings instead
	 * of 8, 2, 8, 2.
	 */
	public IconTextTitleItem createIconTextTitleItem(String text , int iconRes , int paddingLft , int paddingTop , int paddingRight , int paddingBtm ){
		IconTextTitleItem item = new IconTextTitleItem(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		item.icon( iconRes )
				.text( text )
				.textSize( 13 )
				.textColorRes( R.color.prize_btn_text_selector )
				.gravity( Gravity.BOTTOM)
				.padding( paddingLft ,paddingTop , paddingRight , paddingBtm)
				.margin(4, 0);
		return item;
	}


	/**
	 * Returns null; setTitleItemsWithBack passes this value on, and createTitleItems adds nothing
	 * for it.
	 */
	private TitleItem<?> createBackDivider() {
		return null;
	}
	
	/**
	 * 设置标题菜单按钮背景
	 * @param res
	 */
	public void setDefaultTitleMenuBg(int res) {
		this.defaultTitleMenuBg = res;
	}
	
	
	/** 标题栏项的点击实现 */
	protected void onTitleItemClick(View view, TitleItem<?> info, int index) {
		
	}
	
	/**
	 * 设置标题栏的View
	 */
	public void setTitleView(View view) {
		// Replaces the whole title bar; afterwards the area methods inflate the custom title
		// layout again if the new view lacks their area ids.
		rlTitle.removeAllViews();
		rlTitle.addView(view);
	}
	
	/**
	 * 设置标题栏的View
	 */
	public void setTitleView(int layoutID) {
		// rlTitle serves only as the parent for layout params during inflation; setTitleView
		// attaches the result.
		setTitleView(inflate(layoutID, rlTitle));
	}
	
	/**
	 * Searches the container view, so setView must be called with a non-null view before init().
	 */
	protected View findViewById(int id) {
		return view.findViewById(id);
	}
	
	/**
	 * 应用上下文的填充
	 */
	protected View inflate(int id, ViewGroup parent) {
		// With attachToRoot false, parent only supplies layout params and the caller attaches the
		// result itself.
		return inflater.inflate(id, parent, false);
	}
	
	
	
	/** 
	 * 获取应用上下文资源
	 * @return Resources
	 */
	protected Resources getResources() {
		return mContext.getResources();
	}
	
	
	/**
	 * Starts at -1, which equals STATE_ERROR, so getState reports an error before any state has
	 * been set.
	 */
	private int currentState = -1;
	
	/**
	 * @return 当前状态
	 */
	public int getState() {
		return currentState;
	}
	
	public void setState(int state) {
		switch (state) {
		case STATE_ERROR:
			setStateError();
			break;
		case STATE_LOADING:
			setStateLoading();
			break;
		case STATE_COMPLETED:
			setStateCompleted();
			break;
		}
	}

	/**
	 * 设置成 加载中 状态
	 */
	protected void setStateLoading() {
		// These setters toggle only the content, loading and reload views; noDataLayout keeps its
		// visibility.
		currentState = STATE_LOADING;
		rlContent.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置成 成功加载 状态
	 */
	protected void setStateCompleted() {
		currentState = STATE_COMPLETED;
		rlContent.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置成 加载错误 状态
	 */
	protected void setStateError() {
		currentState = STATE_ERROR;
		rlContent.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置内容的头部
	 * 
	 * @param layoutid
	 */
	protected void setContentHeader(int layoutid) {
		if (mContentHeaderView == null) {
			mContentHeaderView = (ViewGroup) findViewById(R.id.content_header);
		}
		mContentHeaderView.removeAllViews();
		// Given a root and no attach flag, inflate attaches the new header straight to the header
		// container.
		inflater.inflate(layoutid, mContentHeaderView);
	}
	
	
	/* 加载loading图标及重新加载页面 */
	private void findBaseViews() {
		// Runs once from init(): each ViewStub leaves the hierarchy after inflate(), so a second
		// init() would fail when it looks up the stubs.
		this.setDragToClose(true);
		rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		//展示loading界面，默认不展示
		ViewStub stubProgress = (ViewStub) findViewById(R.id.stub_progress);
		stubProgress.inflate();
		// rlProgressWait and the ids below exist only after their stub is inflated, so each lookup
		// must follow its inflate call.
		this.loading = (ViewGroup) findViewById(R.id.rlProgressWait);
		loadingImg = (TextView) findViewById(R.id.wait_img);
		
		//展示重新加载界面，默认不展示
		ViewStub stubReload = (ViewStub) findViewById(R.id.stub_reload);
		stubReload.inflate();
		reloadLayout = findViewById(R.id.reload_layout);
		//重新加载的图标,inflate之后findViewById
		reloadImage = (ImageView) findViewById(R.id.img_reload);

		//没有数据界面，默认不展示
		ViewStub stubNodata = (ViewStub) findViewById(R.id.stub_nodata);
		stubNodata.inflate();
		noDataLayout = (ViewGroup) findViewById(R.id.no_data);
		noDataImageView = (ImageView) findViewById(R.id.no_data_image);
		noDataTextView = (TextView) findViewById(R.id.no_data_txt);

		//填充正式的content
		layoutId = getLayoutId();
		// The subclass layout id is set on the stub just before inflating; rlContent is the root
		// of the inflated layout.
		ViewStub stubContent = (ViewStub) findViewById(R.id.stub_content);
		stubContent.setLayoutResource(layoutId);
		// 填充正式的内容比如列表等
		this.rlContent = stubContent.inflate();

		// 设置标题栏
		setTitle();
	}

	/**
	 * Runs after findBaseViews, because reloadLayout only exists once its stub is inflated.
	 */
	private void setBaseListensers() {
		if (mOnReloadListener != null) {
			reloadLayout.setOnClickListener(mOnReloadListener);
		}
	}

	/** 初始化公共的信息 */
	private void initBaseView() {
		findBaseViews();
		setBaseListensers();
	}

	/**
	 * 设置拖拽关闭的View
	 */
	public void setDragToClose(boolean isSet) {
	}
	
	protected int getContainerLayoutId(){
		return R.layout.prize_view_with_wait_and_reload;
	}
	
	public void setNoDataImage(int res){
		noDataImageView.setImageResource(res);
	}
	public void setNoDataText(String msg){
		noDataTextView.setText(msg);
	}
	public void setNoDataText(int res){
		noDataTextView.setText(res);
	}
	
	/** 模拟result空时的提示页面 */
	public void bindNoDataLayout(AbsListView listview) {
		// The list then shows noDataLayout in its place whenever its adapter is empty.
		listview.setEmptyView(this.noDataLayout);
	}
	
	public void unbindNoDataLayout(AbsListView listview) {
		listview.setEmptyView(null);
	}
	
	public View getNoDataLayout() {
		return noDataLayout;
	}
	
	public ViewGroup getContentLayout() {
		return (ViewGroup) rlContent;
	}
	
	protected void resetContentLayoutMargins() {
		// The content's parent must use MarginLayoutParams or this cast throws; the params object
		// is changed in place.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rlContent.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
	}
	

	/**
	 * The order is fixed: base views and content (including setTitle) first, then subclass
	 * lookups, then listeners.
	 */
	public void init() {
		initBaseView();
		findViews();
		setListensers();
	}

	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	// 数据加载错误上的加载事件
	protected View.OnClickListener getReloadListener() {
		// Returning null here leaves the reload page without a click listener; the constructor
		// reads this value.
		return null;
	}

	/** 设置监听 */
	protected abstract void setListensers();

	/** 设置标题 */
	protected abstract void setTitle();
	
	/**标题菜单的按钮点击*/
	public void onDelClick(View v){
	}
	/**全部删除完成*/
	public void onDelAllDone(ImageButton btn){
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public boolean isInitEnd() {
		return isInitEnd;
	}
	
	public void setIsInitEnd(boolean init){
		this.isInitEnd = init;
	}
	 
	/**
	 * Does nothing while btnAction is null.
	 */
	protected void setBtnButtonText(String text){
		if (this.btnAction != null) {
			this.btnAction.setText(text);
		}
	}
	
	protected Button getTextButton(){
		return btnAction;
	}

	//当前的view隐藏时需要做的操作
	public void onNotVisibile(){}
	
	//清理资源
	public void clear() {}

	/**设置标题的展示状态*/
	public void setTitleBarVisibility(int visibility){
		rlTitle.setVisibility(visibility);
	}
	
	public void setTitleBarBackground(int drawblue) {
		rlTitle.setBackgroundResource(drawblue);
	}
	
	protected Activity getActivity(){
		// Returns null for contexts that are not an Activity, such as the application context.
		return (Activity) (mContext instanceof Activity? mContext:null);
	}
	
}
