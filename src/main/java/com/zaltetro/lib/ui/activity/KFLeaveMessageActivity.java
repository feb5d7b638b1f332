/*
 * Shows a form for leaving a message and returns to its caller with a flag that says whether a
 * message was sent. The form has a mobile number, the message text and a reply-type radio group.
 * onCreate binds the views by resource name and reads the workgroup from the launching intent. The
 * radio listener keeps replyType in step with the checked button. submitMessage checks the number
 * with isMobileNO and checks that the text is not blank, then calls KFAPIs.leaveMessage. Each exit
 * (back key, title-bar back button or successful submit) goes through returnResult, which sets
 * RESULT_OK and finishes.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.ui.widgets.KFResUtil;

import java.util.regex.Pattern;

public class KFLeaveMessageActivity extends Activity implements View.OnClickListener{
    private Button backButton;
    private Button submitButton;
    private EditText mobileInput;
    private EditText contentInput;
    private RadioGroup replyTypeGroup;
    RadioButton smsButton;
   	RadioButton telephoneButton;
   	RadioButton noneButton; 
    
    
    private String workgroupName;
    /**
     * Stays false until a submit passes both checks; returnResult sends it to the caller under
     * "ismessageleaved".
     */
    private Boolean messageLeaved = false;
    /**
     * Reply code sent with the message: "0" for SMS, "1" for telephone, "2" for none. It starts at
     * "0", so an untouched group sends the SMS code.
     */
    String replyType = "0";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	// The layout and view ids are looked up by resource name at run time, so these names must
    	// match the shipped resources.
    	setContentView(KFResUtil.getResofR(KFLeaveMessageActivity.this).getLayout("zaltetro_activity_kfleave_message"));
    	
        backButton = (Button) findViewById(KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_titlebar_back_btn"));

        backButton.setOnClickListener(this);
        
        submitButton = (Button) findViewById(KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_submit_btn"));

        submitButton.setOnClickListener(this);
        
        mobileInput = (EditText)findViewById(KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_mobile_value"));
        
        contentInput = (EditText)findViewById(KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_content_value"));
        
        replyTypeGroup = (RadioGroup)findViewById(KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_reply_type_value"));
        smsButton = (RadioButton)findViewById(KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_reply_type_sms"));
		telephoneButton = (RadioButton)findViewById(KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_reply_type_telephone"));
		noneButton = (RadioButton)findViewById(KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_reply_type_none"));
        
        // Registered after all three radio buttons are bound, because the listener reads their
        // ids.
        replyTypeGroup.setOnCheckedChangeListener(checkedChangeListener);
        
        Intent intent = getIntent();
        // Null when the launcher passed no "workgroupname" extra; the value is handed unchanged to
        // leaveMessage.
        workgroupName = intent.getStringExtra("workgroupname");
    }  
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key acts, because repeats have a nonzero count. The
        // method returns false for every key, so the key is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            returnResult();
        }
        
        return false;
   }
    
    @Override
	public void onClick(View v) {
    	int id = v.getId();
        
        // Ids are resolved by the same names used in onCreate, so a click is routed by its
        // resource id rather than by comparing stored fields.
        if(id==KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_titlebar_back_btn")){
        	returnResult();
        }
        else if(id==KFResUtil.getResofR(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_submit_btn")){
        	submitMessage();
        }
	}
    
    private void returnResult() {
    	Intent result = new Intent();
		result.putExtra("ismessageleaved", messageLeaved);
		setResult(Activity.RESULT_OK, result);
		finish();
    }

    private void submitMessage() {
    	String mobile = mobileInput.getText().toString();
    	String content = contentInput.getText().toString();
        
        // The number is checked before the text, so when both are wrong only the number error
        // shows. For example, "13812345678" with "hello" submits, while "13812345678" with "   "
        // shows the empty-content toast.
        if(isMobileNO(mobile))
        {
        	if(content.trim().length()>0)
        	{
        		// messageLeaved is set only after this call, and returnResult then closes the
        		// screen with it.
        		KFAPIs.leaveMessage(KFLeaveMessageActivity.this, workgroupName, mobile, content, replyType);
				messageLeaved = true;
				returnResult();
        	}
        	else
        	{
        		Toast.makeText(KFLeaveMessageActivity.this, KFResUtil.getResofR(KFLeaveMessageActivity.this).getString("zaltetro_migu_content_null"), Toast.LENGTH_SHORT).show();
        	}
        }
        else
        {
        	Toast.makeText(KFLeaveMessageActivity.this, KFResUtil.getResofR(KFLeaveMessageActivity.this).getString("zaltetro_migu_mobileformat_wrong"), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 11位手机号：13x、15x（除154）、17x、18x 开头
     */
    public static boolean isMobileNO(String mobiles) {
		// A three-digit prefix plus eight digits makes eleven digits, anchored at both ends. For
		// example, "15912345678" matches, "15412345678" fails in the prefix group, and the
		// ten-digit "1381234567" fails on length.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
		return Pattern.compile(telRegex).matcher(mobiles).matches();
	}
    
    /**  
     * RadioGroup.OnCheckedChangeListener 委托事件 
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() { 

             @Override 
             public void onCheckedChanged(RadioGroup group, int checkedId) {  
                     // An id that matches none of the three buttons leaves replyType unchanged.
                     if (checkedId == smsButton.getId()) { 
                             replyType = "0"; 
                     } else if (checkedId == telephoneButton.getId()) { 
                             replyType = "1"; 
                     } else if (checkedId == noneButton.getId()) { 
                             replyType = "2"; 
                     }              
             } 
    }; 
}
