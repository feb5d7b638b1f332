/*
 * Shows a bottom purchase confirmation for one item with its icon, name and price, plus the
 * remaining 漫币 balance when paying in 漫币. When a code is required and the payment is not in 漫币,
 * the user must type the code shown in an image. Tapping the image fetches a new code on a worker
 * thread, and handler writes the reply back into the stored code and image. A correct entry, or no
 * code requirement, ends in caller.ClickConfirm, which passes price and item id to the PayConfirm
 * set with setFirmBack.
 */
package cn.evnefen.msmf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.ImageUtil;
import cn.evnefen.msmf.util.PayCodeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

public class PayMagicDialog extends Dialog{

	private Context mContext;
	private int mTheme;
	private String maigcName,manbi,price,payMagicId,imgUrl;
	private boolean isPayManbi;
	private Button cancelBtn,sureBtn;
	private ImageView magicIcon;
	private TextView nameText,magicDesc,manbiDesc,codeTip;
	private LinearLayout codeLayout;
	private ImageView codeImg;
	private EditText codeEditText;
	private String verificationImg;
	private String verificationCode;
	
	private boolean isShowCode;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public PayMagicDialog(Context context) {
		super(context);
	}
	
	/**
	 * context must be an Activity because it is cast for setOwnerActivity. verificationCode and
	 * verificationImg give the first code check and image, before any refresh.
	 */
	public PayMagicDialog(Context context,String imag_url,String magic_price,
			String magic_name,String magic_manbi,String pay_id,
			boolean flag, int theme,boolean isShowCode,String verificationCode,String verificationImg) {
		super(context,theme);
		mTheme = theme;
		imgUrl = imag_url;
		price = magic_price;
		maigcName = magic_name;
		manbi = magic_manbi;
		payMagicId = pay_id;
		isPayManbi = flag;
		this.isShowCode = isShowCode;
		this.verificationCode = verificationCode;
		this.verificationImg = verificationImg;
		mContext = context;
		caller = new PromotCaller();
		setOwnerActivity((Activity) context);
	}
	
	
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				if(result!=null && !result.equals(Constants.Error.HTTP_ERROR)){
					try {
						verificationCode = PayCodeUtil.getVerificationCode(result);
						verificationImg = PayCodeUtil.getVerificationImg(result);
						codeImg.setImageBitmap(ImageUtil.stringtoBitmap(verificationImg));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				sureBtn.setClickable(true);
				break;
			}
		}
	};
	
	public class RegetCodeClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			againVerify();
		}
		
	}
	
	/**
	 * The confirm button stays unclickable until the reply arrives, and SureClick ignores taps
	 * while it is. The post runs off the UI thread, and its result, even null, always reaches
	 * handler as what 0.
	 */
	private void againVerify() {
		sureBtn.setClickable(false);
		new Thread(new Runnable() {
			final String finger = new String();

			@Override
			public void run() {
				String	result = HttpClientUtil.doPost("http://203.0.113.27:8090/msmfci/againVerify",
							finger.getBytes(), mContext, 1);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	public class SureClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			//支付漫币，直接按原逻辑走即可
			if(!isShowCode || (isShowCode && isPayManbi)){
				caller.ClickConfirm(price, payMagicId); 
			}else{//支付非漫币，需验证验证码。
				// False while againVerify is waiting, so taps do nothing then.
				if(sureBtn.isClickable()){ 
					String second = codeEditText.getText().toString().trim();
					boolean flag = false;
					// Exact, case-sensitive match on the trimmed input. For example, a stored a7K2
					// accepts " a7K2 " but not "A7K2".
					if(second.equals(verificationCode)){
						flag = true;
					}else {
						flag = false;
					}
					if (second != null && second != "" && !second.equals("")) {
						//验证成功后的操作
						if (flag){
							caller.ClickConfirm(price, payMagicId); 
						}else {
							codeTip.setText("您输入的验证码有误，请重新输入");
							// A wrong entry also replaces the code, so the user must answer the
							// new image.
							againVerify();
						}
					} else {
						codeTip.setText("验证码不能为空");
					}
				}
			}
		}
		
	}
	
	public class CancelClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			dismiss();
		} 
		
		
	}
	
	
	/**
	 * Runs on every show, so each show re-inflates the views with an empty input and the current
	 * verificationImg.
	 */
	private void create_2() {
		View inflate = View.inflate(mContext, R.layout.popupwindow_pay, null);
		cancelBtn = (Button) inflate.findViewById(R.id.btn_cancel);
		sureBtn = (Button) inflate.findViewById(R.id.btn_confirm);
		magicIcon = (ImageView) inflate.findViewById(R.id.img_magicicon);
		nameText = (TextView) inflate.findViewById(R.id.text_magicname);
		magicDesc = (TextView) inflate.findViewById(R.id.text_magicdesc);
		manbiDesc = (TextView) inflate.findViewById(R.id.text_magicmanbi);
		
		
		codeLayout = (LinearLayout) inflate.findViewById(R.id.code_layout);
		codeEditText = (EditText) inflate.findViewById(R.id.code);
		codeTip = (TextView)inflate.findViewById(R.id.codetip);
		codeImg = (ImageView) inflate.findViewById(R.id.code_img);
		codeImg.setOnClickListener(new RegetCodeClick());
		codeImg.setImageBitmap(ImageUtil.stringtoBitmap(verificationImg));
		
		options = MyApplication.getOptions();
		
		if(isShowCode && !isPayManbi){
			codeLayout.setVisibility(View.VISIBLE);
			codeImg.setImageBitmap(ImageUtil.stringtoBitmap(verificationImg));
		}else{
			codeLayout.setVisibility(View.GONE);
		}
		// With a null imgUrl the icon keeps whatever the layout defines.
		if(imgUrl != null){
			imageLoader.displayImage(imgUrl, magicIcon , options);
		} 
		if(isPayManbi){
			manbiDesc.setVisibility(View.VISIBLE);
		}else{
			manbiDesc.setVisibility(View.GONE);
		} 
		nameText.setText(maigcName);
		magicDesc.setText(maigcName+"资费"+price+"元。");
		manbiDesc.setText("您当前剩余"+manbi+"个漫币,购买将先抵扣"+price+"个漫币");

		sureBtn.setOnClickListener(new SureClick());
		cancelBtn.setOnClickListener(new CancelClick()); 
		super.setContentView(inflate);
		setAnimStyle(mTheme);
		// 80% of the display width, for example 864 on a 1080-pixel screen. show then calls
		// setLayout again with MATCH_PARENT, and that width replaces this one.
		int with = (int) (getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() * 0.8);
		setLayout(with, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void show() {
		create_2();
		getWindow().setGravity(Gravity.BOTTOM);
		setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		super.show();
	}

	public void setLayout(int with, int height) {
		getWindow().setLayout(with, height);
	}

	public void setAnimStyle(int animalId) {
		if (getWindow() != null) {
			getWindow().setWindowAnimations(animalId);
		}
	}

	/**
	 * Only the full constructor creates this. setFirmBack must be called before any confirm,
	 * otherwise ClickConfirm throws NullPointerException.
	 */
	public PromotCaller caller;

	public interface PayConfirm {
		public void confirm(String price,String id);
	}

	public class PromotCaller {
		private PayConfirm firm;

		public void ClickConfirm(String price,String id) {
			firm.confirm(price,id);
		}

		public void setFirmBack(PayConfirm confirm) {
			this.firm = confirm;
		}
	}
}
