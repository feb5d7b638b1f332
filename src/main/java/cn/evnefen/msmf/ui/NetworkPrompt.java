/*
 * A bottom-anchored dialog with confirm and cancel buttons and a checkbox whose state is passed
 * along on confirm. show rebuilds the content through create_2 each time, then anchors the window
 * to the bottom at full width. Button clicks go to the public caller, a PromotCaller, which
 * forwards them to the NetPromotConfirm and NetPromotCancel callbacks registered through
 * setFirmBack and setCelBack. Both callbacks must be set before the buttons are pressed, and only
 * the two-argument constructor creates caller.
 */
package cn.evnefen.msmf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalretra.dm.emoji.R;

public class NetworkPrompt extends Dialog {

	private int mTheme;
	private Button cancelBtn;
	private Button sureBtn;
	private CheckBox notPromot;
	private boolean isChecked = false;

	public PromotCaller caller;

	public NetworkPrompt(Context context) {
		super(context);
	}

	public NetworkPrompt(Context context, int theme) {
		super(context, theme);
		mTheme = theme;
		caller = new PromotCaller();
		// The context must be an Activity; any other Context fails this cast.
		setOwnerActivity((Activity) context);
	}

	private void create_2() {
		final BtmDialogViewContainer dialogcontainer = (BtmDialogViewContainer) LayoutInflater
				.from(this.getContext()).inflate(R.layout.networkprompt,
						(ViewGroup) getWindow().getDecorView(), false);

		cancelBtn = (Button) dialogcontainer.findViewById(R.id.btn_negative);
		sureBtn = (Button) dialogcontainer.findViewById(R.id.btn_positive);
		notPromot = (CheckBox) dialogcontainer.findViewById(R.id.not_promot);
		// isChecked mirrors the checkbox and is the value SureClick passes on confirm.
		notPromot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean flag) {
				if (flag) {
					isChecked = true;
				} else {
					isChecked = false;
				}
			}
		});
		sureBtn.setOnClickListener(new SureClick());
		cancelBtn.setOnClickListener(new CancelClick());
		super.setContentView(dialogcontainer);
		setAnimStyle(mTheme);
		// Width is 80% of the display width, so 1080 px gives 864; show later replaces it.
		setLayout(
				(int) (0.8 * (getWindow().getWindowManager().getDefaultDisplay()
						.getWidth())), ViewGroup.LayoutParams.WRAP_CONTENT);//设置窗体布局  
	}

	@Override
	public void show() {
		create_2();
		getWindow().setGravity(Gravity.BOTTOM);//显示在窗体底部.  
		// Runs after create_2, so this full-width setting is the one in effect when the dialog
		// appears.
		setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置窗体布局  
		super.show();
	}

	 public class SureClick implements View.OnClickListener {
		 
		@Override
		public void onClick(View v) {
			caller.ClickConfirm(isChecked);
		}
	 }
	 public class CancelClick implements View.OnClickListener {
		 
			@Override
			public void onClick(View v) {
				caller.ClickCancel();
			}
	 }
	//页面的结构填充  
	public void setLayout(int with, int height) {
		getWindow().setLayout(with, height);
	}

	// 对话框 渐变弹出动画
	public void setAnimStyle(int animalId) {
		if (getWindow() != null) {
			getWindow().setWindowAnimations(animalId);
		}
	}

	public class PromotCaller {

		private NetPromotConfirm firm;
		private NetPromotCancel cel;

		public void ClickCancel() {
			cel.cancel();
		}

		public void ClickConfirm(boolean check) {
			firm.confirm(check);
		}

		public void setFirmBack(NetPromotConfirm fir) {
			firm = fir;
		}

		public void setCelBack(NetPromotCancel ce) {
			cel = ce;
		}
	}

	public interface NetPromotConfirm {
		public void confirm(boolean ischecked);
	}

	public interface NetPromotCancel {
		void cancel();
	}

}
