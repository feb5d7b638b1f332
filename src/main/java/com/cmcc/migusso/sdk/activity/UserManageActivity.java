/*
 * Shows a signed-in user's account page with rows for avatar, nickname, phone number, email and
 * password, and lets the user change them. createContentView builds every view in code. initParams
 * reads the app credentials and login id, and initViews asks AuthnHelper for the profile. The
 * profile fields are stored on the activity and painted by uiHandler on the main looper. Tapping a
 * row starts a child activity, or the camera/album then crop chain, under a request code, and
 * onActivityResult routes each returned result by that code, either updating a row directly or
 * uploading the cropped avatar.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.AvatarLoadTask;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.ChangeAvatarDialog;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.sdk.view.CircleImageView;
import com.cmcc.migusso.sdk.view.TipPopup;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.DensityUtil;
import com.cmcc.util.PhoneUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * Profile values sit in package-level fields so the anonymous listeners and the handler can read
 * and write them. They start null and are filled by the profile query or by returned
 * child-activity results.
 */
public class UserManageActivity extends BaseActivity {
    CircleImageView avatarView;
    TextView nickNameView;
    TextView phoneView;
    TextView emailView;
    RelativeLayout passwordRow;
    TextView passwordView;
    private RelativeLayout avatarRow;
    private RelativeLayout nickNameRow;
    private RelativeLayout phoneRow;
    private RelativeLayout emailRow;
    /**
     * Directory that holds the camera and crop images. It is chosen again on every avatar-row tap,
     * so it is null until the first tap.
     */
    File avatarDir;
    /**
     * file URI the camera writes to under request 1; its file is deleted once a crop result
     * arrives.
     */
    Uri captureAvatarUri;
    /**
     * file URI the crop activity writes its 256 by 256 JPEG to; the path of this URI is what gets
     * uploaded.
     */
    Uri cropAvatarUri;
    ChangeAvatarDialog avatarDialog;
    private AuthnHelper authnHelper;
    private String appId6;
    private String appKey6;
    /**
     * Account identifier passed to the profile query, the avatar upload and the child activities;
     * onPhoneResult replaces it with the returned number.
     */
    String loginId;
    private TitleBar titleBar;
    String avatarUrl;
    String nickName;
    String phoneNumber;
    String email;
    /**
     * Value of the profile's implicit field; "1" routes the password row to SetPasswordActivity
     * and "0" routes it to ChangePasswordActivity.
     */
    String passwordFlag;
    /**
     * Profile and upload callbacks post here instead of touching views, and because this handler
     * runs on the main looper every row update happens on the UI thread. msg.what chooses the
     * action; a code without a case, such as 21, only dismisses the loading indicator.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Holds the enclosing activity, set in the instance initializer; every anonymous class in
        // this file uses the same pattern.
        private final UserManageActivity activity;
     {
        activity = UserManageActivity.this;
    }

        @Override
        public final void handleMessage(Message msg){
            // Runs for every message, so a pending loading indicator is closed whichever branch
            // follows.
            activity.dismissLoading();

            switch(msg.what){
            default:
                break;
            // Profile loaded: each text row shows its value in color 0xff727272, or a fixed
            // placeholder string in logoColor when the value is null or empty.
            case 17: // '\021'
                if(!TextUtils.isEmpty(activity.nickName)){
                    activity.nickNameView.setText(activity.nickName);
                    activity.nickNameView.setTextColor(0xff727272);
                } else{
                    activity.nickNameView.setText("\u672A\u8BBE\u7F6E");
                    activity.nickNameView.setTextColor(activity.logoColor);
                }
                if(!TextUtils.isEmpty(activity.phoneNumber)){
                    activity.phoneView.setText(activity.phoneNumber);
                    activity.phoneView.setTextColor(0xff727272);
                } else{
                    activity.phoneView.setText("\u672A\u7ED1\u5B9A");
                    activity.phoneView.setTextColor(activity.logoColor);
                }
                if(!TextUtils.isEmpty(activity.email)){
                    activity.emailView.setText(activity.email);
                    activity.emailView.setTextColor(0xff727272);
                } else{
                    activity.emailView.setText("\u672A\u7ED1\u5B9A");
                    activity.emailView.setTextColor(activity.logoColor);
                }
                // An empty flag leaves the password label blank. "1" shows the same string used
                // for an empty nickname, and any other non-empty value shows a second fixed string
                // in 0xff727272; for example, implicit "0" takes the second branch.
                if(!TextUtils.isEmpty(activity.passwordFlag))
                    if(activity.passwordFlag.equals("1")){
                        activity.passwordView.setText("\u672A\u8BBE\u7F6E");
                        activity.passwordView.setTextColor(activity.logoColor);
                    } else{
                        activity.passwordView.setText("\u5DF2\u8BBE\u7F6E");
                        activity.passwordView.setTextColor(0xff727272);
                    }
                // The avatar is fetched only when a URL came back. The task is started with false
                // here and with true after an upload.
                if(!TextUtils.isEmpty(activity.avatarUrl)){
                    (new AvatarLoadTask(activity.context, activity.avatarView, activity.avatarUrl)).execute(new Boolean[] {
                        Boolean.valueOf(false)
                    });
                    return;
                }
                break;
            // Upload failure shows a fixed dialog; msg.obj, which some failure codes set, is not
            // read here.
            case 22: // '\026'
                (new CommonReminderDialog(activity.context, "\u5934\u50CF\u4E0A\u4F20\u5931\u8D25", "\u7F51\u7EDC\u5FD9\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5~", (byte) 0)).show();
                return;
            // A profile query failure carries the result code in arg1 and the server text in obj;
            // no row is changed, so the value views keep their empty initial text.
            case 18: // '\022'
                if(msg.obj != null){
                    (new StringBuilder()).append("resultCode : ").append(msg.arg1).append(" resultString \uFF1A").append(msg.obj.toString());
                    return;
                }
                break;
            // Upload success: the tip popup is placed 60 dp, converted by DensityUtil.dip2px,
            // below the bottom edge of the password row. For example, with the row bottom at 400
            // and a conversion of 120, it is shown at 520.
            case 20: // '\024'
                (new TipPopup(activity.context, "\u65B0\u5934\u50CF\u5DF2\u4E0A\u4F20")).showAt(activity.passwordRow.getBottom() + DensityUtil.dip2px(activity.context, 60F));
                // avatarUrl is replaced only when the server returned a non-empty URL, so an empty
                // avatar field keeps the current image.
                if(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())){
                    activity.avatarUrl = msg.obj.toString();
                    (new AvatarLoadTask(activity.context, activity.avatarView, activity.avatarUrl)).execute(new Boolean[] {
                        Boolean.valueOf(true)
                    });
                }
                break;
            }
        }

    };

    /**
     * Reads the app id and key that every AuthnHelper call in this class uses, and the login id
     * from the starting Intent's LoginId extra.
     */
    @Override
    protected final void initParams() {
        appId6 = MiguUI.getInstance().getAppid();
        applyBrandStyle(appId6);
        appKey6 = MiguUI.getInstance().getAppkey();
        authnHelper = new AuthnHelper(this);
        // defaultLogo is read after applyBrandStyle has run, so the theme color replaces logoColor
        // only in the state that call leaves.
        if(defaultLogo){
            logoColor = MiguUI.getInstance().getThemeColor();
        }
        loginId = getIntent().getStringExtra("LoginId");
        // 1 is SCREEN_ORIENTATION_PORTRAIT, which locks this page to portrait.
        setRequestedOrientation(1);
    }

    /**
     * Attaches the tap handlers. Every row field dereferenced here is created in
     * createContentView, so that method has to run first or these calls throw
     * NullPointerException.
     */
    @Override
    protected final void setListeners() {
        titleBar.setOnBackClickListener(new android.view.View.OnClickListener() {
            private final UserManageActivity activity;
        {
            activity = UserManageActivity.this;
        }

            @Override
            public final void onClick(View v) {
                activity.finish();
            }

        });
        avatarRow.setOnClickListener(new android.view.View.OnClickListener() {
            private final UserManageActivity activity;
         {
            activity = UserManageActivity.this;
        }

            @Override
            public final void onClick(View v) {
                File fsdcardavatarFile = null;
                // Storage counts as unusable only when its state is exactly "removed"; any other
                // state still tries the external cache.
                boolean flag = Environment.getExternalStorageState().equals("removed");
                (new StringBuilder("SD CARD STARTE : ")).append(Environment.getExternalStorageState().toString());
                // getExternalCacheDir returns null when external storage is unavailable, and then
                // only the internal cache can be chosen.
                if(activity.context.getExternalCacheDir() != null){
                    fsdcardavatarFile = new File(activity.context.getExternalCacheDir().getPath() + File.separator + "com.cmcc.migusso");
                }
                File finternalavatarFile = new File(activity.getCacheDir().getPath());
                // prefer the external cache directory unless the SD card is removed
                if(!flag && fsdcardavatarFile != null){
                    // For example, a mounted card with a cache dir gives <external
                    // cache>/com.cmcc.migusso. mkdir creates only that last level, which is enough
                    // because a non-null external cache dir already exists.
                    activity.avatarDir = fsdcardavatarFile;
                    if(!activity.avatarDir.exists()){
                        activity.avatarDir.mkdir();
                    }
                } else{
                    activity.avatarDir = finternalavatarFile;
                    if(!activity.avatarDir.exists()){
                        activity.avatarDir.mkdir();
                    }
                }
                // Both file names are fixed, so each tap reuses and overwrites the previous
                // capture and crop files.
                File file = new File(activity.avatarDir, "miguAvatarImage.jpg");
                activity.captureAvatarUri = Uri.fromFile(file);
                file = new File(activity.avatarDir, "cropAvatarImage.jpg");
                activity.cropAvatarUri = Uri.fromFile(file);

                // A new dialog is built on every tap. Its two choices start request 1 (camera) and
                // request 0 (album), and onActivityResult handles both.
                activity.avatarDialog = new ChangeAvatarDialog(activity.context);
                activity.avatarDialog.setListener(new ChangeAvatarDialog.AvatarChangeListener() {
                    @Override
                    public final void onTakePhoto() {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera writes
                        // the image to captureAvatarUri rather than returning it in the result
                        // Intent.
                        intent.putExtra("output", activity.captureAvatarUri);
                        activity.startActivityForResult(intent, 1);
                    }

                    @Override
                    public final void onPickFromAlbum() {
                        Intent intent = new Intent("android.intent.action.PICK");
                        // The picked image comes back as the result Intent's data URI, which case
                        // 0 passes to startCrop.
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(intent, 0);
                    }
                });
                activity.avatarDialog.show();
            }

        });
        nickNameRow.setOnClickListener(new android.view.View.OnClickListener() {
            private final UserManageActivity activity;
        {
            activity = UserManageActivity.this;
        }

            @Override
            public final void onClick(View v) {
                // Nickname editing returns under request 97, where the new name is copied into the
                // row.
                Intent intent = new Intent();
                intent.putExtra("userName", activity.loginId);
                intent.setClass(activity, com.cmcc.migusso.sdk.activity.ChangeNickNameActivity.class);
                activity.startActivityForResult(intent, 97);
            }

        });
        phoneRow.setOnClickListener(new android.view.View.OnClickListener() {

            private final UserManageActivity activity;

         {
            activity = UserManageActivity.this;
        }
            @Override
            public void onClick(View v) {
                // With no number, the user is sent to bind one (98). With a number that
                // PhoneUtil.isMobileNumber accepts, the user is sent to verify it (99). A stored
                // number that fails that check makes the tap do nothing. Both results go through
                // onPhoneResult.
                if(TextUtils.isEmpty(activity.phoneNumber)){
                    Intent intent = new Intent();
                    intent.putExtra("userName", activity.loginId);
                    intent.setClass(activity, com.cmcc.migusso.sdk.activity.BindPhoneNumActivity.class);
                    activity.startActivityForResult(intent, 98);
                } else if(PhoneUtil.isMobileNumber(activity.phoneNumber)){

                    Intent intent = new Intent();
                    intent.putExtra("msisdn", activity.phoneNumber);
                    intent.setClass(activity, com.cmcc.migusso.sdk.activity.VerifyOldPhoneActivity.class);
                    activity.startActivityForResult(intent, 99);
                }
            }

        });
        emailRow.setOnClickListener(new android.view.View.OnClickListener() {
            private final UserManageActivity activity;
        {
            activity = UserManageActivity.this;
        }

            // Empty body: the email row reacts to no tap, and createContentView hides its arrow.
            @Override
            public final void onClick(View v) {
            }

        });
        passwordRow.setOnClickListener(new android.view.View.OnClickListener() {
            private final UserManageActivity activity;
        {
            activity = UserManageActivity.this;
        }

            @Override
            public final void onClick(View v) {
                // The flag picks the screen: "1" opens SetPasswordActivity under 102, "0" opens
                // ChangePasswordActivity under 101, and an empty or other value does nothing.
                // onActivityResult has a case only for 102, so a result under 101 leaves the row
                // as it was.
                if(!TextUtils.isEmpty(activity.passwordFlag) && "1".equals(activity.passwordFlag)){
                    Intent intent = new Intent();
                    intent.putExtra("userName", activity.loginId);
                    intent.setClass(activity, com.cmcc.migusso.sdk.activity.SetPasswordActivity.class);
                    activity.startActivityForResult(intent, 102);
                } else if(!TextUtils.isEmpty(activity.passwordFlag) && "0".equals(activity.passwordFlag)){
                    Intent intent = new Intent();
                    intent.putExtra("userName", activity.loginId);
                    intent.setClass(activity, com.cmcc.migusso.sdk.activity.ChangePasswordActivity.class);
                    activity.startActivityForResult(intent, 101);
                }
            }

        });
    }

    /**
     * Starts the profile query. On result code 102000 the five fields are stored and message 17
     * repaints the rows; any other code sends message 18 with the code and text. Nothing is
     * queried if authnHelper has not been created.
     */
    @Override
    protected final void initViews() {
        if(authnHelper != null){
            authnHelper.queryUserInfo(appId6, appKey6, loginId, new TokenListener() {

                private final UserManageActivity activity;

         {
            activity = UserManageActivity.this;
        }

                @Override
                public void onGetTokenComplete(JSONObject resutlJson1) {
                    int resultCode = resutlJson1.optInt("resultCode");
                    if(102000 == resultCode){
                        // optString yields an empty string for a missing key, which the handler
                        // treats like a missing value and shows placeholder text for.
                        activity.avatarUrl = resutlJson1.optString("avatar");
                        activity.nickName = resutlJson1.optString("nickname");
                        activity.phoneNumber = resutlJson1.optString("msisdn");
                        activity.email = resutlJson1.optString("email");
                        activity.passwordFlag = resutlJson1.optString("implicit");
                        activity.uiHandler.sendEmptyMessage(17);
                    } else{
                        String resultString = resutlJson1.optString("resultString");
                        Message msg = Message.obtain();
                        msg.what = 18;
                        msg.arg1 = resultCode;
                        msg.obj = resultString;
                        activity.uiHandler.sendMessage(msg);
                    }
                }

            }
);
        }
    }

    /**
     * Routes each RESULT_OK result by request code; any other result code is ignored, so backing
     * out of the camera, for example, leaves the avatar unchanged. The avatar chain runs album (0)
     * or camera (1), then crop (2), then upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(Activity.RESULT_OK == resultCode){
        switch(requestCode){

        case 0:
            // The album result carries the chosen image as its data URI.
            startCrop(data.getData());
            break;
        case 1:
            // The camera wrote to the URI it was given, so the crop reads from captureAvatarUri
            // rather than from the result Intent.
            startCrop(captureAvatarUri);

            break;
        case 2:
            // After cropping, the raw camera file is removed and the cropped file is uploaded. For
            // example, with avatarDir set to the external cache folder, the uploaded path is that
            // folder plus /cropAvatarImage.jpg.
            Uri uri = cropAvatarUri;
            if(uri == null){
                Log.e("CMCC_AUTH_PAY_SDK", (new StringBuilder(" captureAvatarUri in empty")).toString());
                break;
            }
            File avatarFile = new File(captureAvatarUri.getPath());
            if(avatarFile.exists()){
                (new StringBuilder()).append(avatarFile.delete());
            }
            if(uri != null && !TextUtils.isEmpty(uri.getPath())){
                String cropedImagePath = uri.getPath();
                cropedImagePath.toString();
                // The loading indicator shown here is closed by uiHandler when the upload callback
                // posts its message.
                showLoading();
                if(authnHelper != null){
                    authnHelper.upLoadAvatar(appId6, appKey6, loginId, cropedImagePath, new TokenListener() {

                        private final UserManageActivity activity;

                 {
                    activity = UserManageActivity.this;
                }
                        @Override
                        public void onGetTokenComplete(JSONObject resutlJson6) {
                            // A null reply counts as an upload failure and shows the same dialog
                            // as the listed error codes.
                            if(resutlJson6 == null){
                                Message msg = Message.obtain();
                                msg.what = 22;
                                activity.uiHandler.sendMessage(msg);
                            } else{
                                // A missing resultCode becomes -1. That is neither a listed
                                // failure nor 102000, so the reply is posted as message 21.
                                int resultCode = resutlJson6.optInt("resultCode", -1);
                                // these result codes are reported as an upload failure
                                if(resultCode == 102220 || resultCode == 102221 || resultCode == 102222 || resultCode == 102102 || resultCode == 102101){
                                    String resultString = extractResultString(resutlJson6);
                                    Message msg = Message.obtain();
                                    msg.what = 22;
                                    msg.obj = resultString;
                                    activity.uiHandler.sendMessage(msg);
                                } else if(resultCode != 102000){
                                    String resultString = extractResultString(resutlJson6);
                                    Message msg = Message.obtain();
                                    msg.what = 21;
                                    msg.arg1 = resultCode;
                                    msg.obj = resultString;
                                    activity.uiHandler.sendMessage(msg);
                                } else{
                                    // On 102000 the reply's avatar URL travels in msg.obj to case
                                    // 20, which stores it and reloads the image.
                                    String newAvatarUrl = resutlJson6.optString("avatar");
                                    Message msg = Message.obtain();
                                    msg.what = 20;
                                    msg.obj = newAvatarUrl;
                                    activity.uiHandler.sendMessage(msg);
                                }
                            }
                        }

                    }
);
                }
            }
            break;

        // Binding a number and changing a verified one both return the number under the same
        // extra, so both cases share onPhoneResult.
        case 98:
            onPhoneResult(data);
            break;

        case 99:
            onPhoneResult(data);
            break;

        // nickName is overwritten even when the extra is missing, but the row text changes only
        // for a non-empty name.
        case 97:
            if(data != null){
                nickName = data.getStringExtra("nickName");
                if(!TextUtils.isEmpty(nickName)){
                    nickNameView.setText(nickName);
                    nickNameView.setTextColor(0xff727272);
                }
            }
            break;

        // Keeps passwordFlag in step with the label so the next tap opens the matching screen. A
        // settedPwd of true switches the flag to "0" (change screen); anything else switches it to
        // "1" (setup screen).
        case 102:
            if(data != null){
            	if(data.getBooleanExtra("settedPwd", false))
            	{
                    passwordFlag = "0";
                    passwordView.setText("\u5DF2\u8BBE\u7F6E");
                    passwordView.setTextColor(0xff727272);
            	}else
            	{    passwordFlag = "1";
           	     passwordView.setText("\u672A\u8BBE\u7F6E");
           	     passwordView.setTextColor(logoColor);
            	}
            	
               
            }
            break; 

        }
        
    }

        super.onActivityResult(requestCode, resultCode, data);
    }
        
    /**
     * Stores the returned number as both phoneNumber and loginId before checking it, so a missing
     * extra clears both. The row text is updated only for a non-empty number.
     */
    private void onPhoneResult(Intent data) {
    	if(data != null){
    		phoneNumber = data.getStringExtra("newbindphone");
            loginId = phoneNumber;
            if(!TextUtils.isEmpty(phoneNumber)){
                phoneView.setText(phoneNumber);
                phoneView.setTextColor(0xff727272);
            }	
    	}
    	
   
	    return ;
	}


	/**
	 * Asks a crop activity for a square 1:1 image scaled to 256 by 256 pixels and saved as JPEG to
	 * cropAvatarUri. return-data false keeps the bitmap out of the result Intent, so case 2 works
	 * from the file, and the result arrives under request 2.
	 */
	private void startCrop(Uri uri) {
		Intent it = new Intent("com.android.camera.action.CROP");  
		it.setDataAndType(uri, "image/*");  
		it.putExtra("crop", "true");  
		it.putExtra("aspectX", 1);  
		it.putExtra("aspectY", 1);  
		it.putExtra("outputX", 256);  
		it.putExtra("outputY", 256);  
		it.putExtra("scale", true);
		it.putExtra("scaleUpIfNeeded", true);
		it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		it.putExtra(MediaStore.EXTRA_OUTPUT, cropAvatarUri);
        it.putExtra("return-data", false);
		startActivityForResult(it, 2);  

		return ;
	}

	/**
	 * Returns null for a null reply; otherwise returns the resultString field, which optString
	 * gives as an empty string when it is absent.
	 */
	private static String extractResultString(JSONObject result) {
        if(result != null){
            return result.optString("resultString");
        } else{
            return null;
        }
    }


    /**
     * Reads the view id without acting on it; the rows respond through the listeners attached in
     * setListeners.
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Gives only the avatar row a freshly built pressed/focused background.
     */
    public final void refreshRowBackground() {
        avatarRow.setBackgroundDrawable(createRowBackground());
    }
    
    /**
     * Builds new drawables on each call because a StateListDrawable keeps its current state, so
     * one shared instance would make rows show each other's presses.
     */
    private static StateListDrawable createRowBackground() {
        StateListDrawable statelistdrawable = new StateListDrawable();
        RectShape rectshape = new RectShape();
        ShapeDrawable shapedrawable = new ShapeDrawable(rectshape);
        shapedrawable.getPaint().setColor(-1);
        ShapeDrawable shapedrawable1 = new ShapeDrawable(rectshape);
        shapedrawable1.getPaint().setColor(-1710619);
        // States are matched in the order they were added and the first match wins, so any focused
        // or pressed state gets the -1710619 fill.
        statelistdrawable.addState(new int[] {
            android.R.attr.state_enabled, android.R.attr.state_focused
        }, shapedrawable1);
        statelistdrawable.addState(new int[] {
            android.R.attr.state_pressed, android.R.attr.state_enabled
        }, shapedrawable1);
        statelistdrawable.addState(new int[] {
            android.R.attr.state_focused
        }, shapedrawable1);
        statelistdrawable.addState(new int[] {
            android.R.attr.state_pressed
        }, shapedrawable1);
        // The empty state set matches every state, so it must stay last or it would hide the
        // pressed and focused entries; -1 is opaque white as an ARGB int.
        statelistdrawable.addState(new int[0], shapedrawable);
        return statelistdrawable;
    }



	/**
	 * Builds the page in code as a vertical LinearLayout: title bar, a divider, the avatar and
	 * nickname rows, a spaced group of phone, email and password rows, and a closing divider. In
	 * the layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
	 */
	@Override
	protected final View createContentView() {
        RelativeLayout.LayoutParams relativelayout2;
        LinearLayout.LayoutParams linearlayout;
        LinearLayout linearlayout1 = new LinearLayout(context);
        linearlayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        linearlayout1.setOrientation(1);
        linearlayout1.setBackgroundColor(0xfff2f2f2);
        titleBar = new TitleBar(context);
        // The title bar is 40 dp high with a 15 dp gap below it, both converted to pixels by
        // DensityUtil.dip2px.
        linearlayout = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 40F));
        linearlayout.bottomMargin = DensityUtil.dip2px(context, 15F);
        titleBar.setLayoutParams(linearlayout);
        titleBar.setTitle("\u54AA\u5495\u8D26\u53F7");
        titleBar.showBackButton();
        titleBar.hideRightButton();
        titleBar.setBackgroundColor(-1);
        // The 1 dp TextViews with a background color serve as divider lines.
        TextView textview = new TextView(context);
        textview.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 1.0F)));
        textview.setBackgroundColor(-1710619);
        avatarRow = new RelativeLayout(context);
        // Rows and arrows get ids because RelativeLayout rules refer to siblings by id.
        avatarRow.setId(com.dalretra.dm.emoji.R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow);
        LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 65F));
        avatarRow.setLayoutParams(layoutparams2);
        avatarRow.setBackgroundDrawable(createRowBackground());
        avatarRow.setClickable(true);
        TextView textview1 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams6 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams6.leftMargin = DensityUtil.dip2px(context, 25F);
        // Rule 15 is CENTER_VERTICAL, 11 is ALIGN_PARENT_RIGHT, 12 is ALIGN_PARENT_BOTTOM and 0 is
        // LEFT_OF; every row below uses them the same way.
        layoutparams6.addRule(15);
        textview1.setLayoutParams(layoutparams6);
        textview1.setText("\u5934\u50CF");
        textview1.setTextSize(15F);
        textview1.setTextColor(0xff3A3A3A);
        ImageView imageview = new ImageView(context);
        // The value view is placed with rule 0 against this id, so the arrow must carry it for the
        // avatar to sit 10 dp to the left of the 11 by 17 dp arrow.
        imageview.setId(com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
        RelativeLayout.LayoutParams layoutparams5 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 11F), DensityUtil.dip2px(context, 17F));
        layoutparams5.rightMargin = DensityUtil.dip2px(context, 25F);
        layoutparams5.addRule(11);
        layoutparams5.addRule(15);
        imageview.setLayoutParams(layoutparams5);
        imageview.setBackgroundDrawable(DensityUtil.getDrawable(context, "right_arrow"));
        // A 50 dp circle showing the bundled avatar drawable until AvatarLoadTask replaces it.
        avatarView = new CircleImageView(context);
        RelativeLayout.LayoutParams layoutparams4 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 50F), DensityUtil.dip2px(context, 50F));
        layoutparams4.rightMargin = DensityUtil.dip2px(context, 10F);
        layoutparams4.addRule(0, com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
        layoutparams4.addRule(15);
        avatarView.setLayoutParams(layoutparams4);
        avatarView.setImageDrawable(DensityUtil.getDrawable(context, "avatar"));
        TextView textview2 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(context, 1.0F));
        // The inner divider is inset 25 dp on both sides and pinned to the row's bottom edge.
        layoutparams3.setMargins(DensityUtil.dip2px(context, 25F), 0, DensityUtil.dip2px(context, 25F), 0);
        layoutparams3.addRule(12);
        textview2.setLayoutParams(layoutparams3);
        textview2.setBackgroundColor(-1710619);
        avatarRow.addView(textview1);
        avatarRow.addView(imageview);
        avatarRow.addView(avatarView);
        avatarRow.addView(textview2);
        // The nickname, phone, email and password rows are 44 dp high, against 65 dp for the
        // avatar row.
        nickNameRow = new RelativeLayout(context);
        nickNameRow.setId(com.dalretra.dm.emoji.R.style.Base_TextAppearance_AppCompat);
        LinearLayout.LayoutParams layoutparams13 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 44F));
        nickNameRow.setLayoutParams(layoutparams13);
        nickNameRow.setBackgroundDrawable(createRowBackground());
        nickNameRow.setClickable(true);
        TextView textview3 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams12 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams12.leftMargin = DensityUtil.dip2px(context, 25F);
        layoutparams12.addRule(15);
        textview3.setLayoutParams(layoutparams12);
        textview3.setText("\u6635\u79F0");
        textview3.setTextSize(15F);
        textview3.setTextColor(0xff3A3A3A);
        ImageView imageview1 = new ImageView(context);
        imageview1.setId(com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
        RelativeLayout.LayoutParams layoutparams11 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 11F), DensityUtil.dip2px(context, 17F));
        layoutparams11.rightMargin = DensityUtil.dip2px(context, 25F);
        layoutparams11.addRule(11);
        layoutparams11.addRule(15);
        imageview1.setLayoutParams(layoutparams11);
        imageview1.setBackgroundDrawable(DensityUtil.getDrawable(context, "right_arrow"));
        nickNameView = new TextView(context);
        RelativeLayout.LayoutParams layoutparams10 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams10.rightMargin = DensityUtil.dip2px(context, 10F);
        layoutparams10.addRule(0, com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
        layoutparams10.addRule(15);
        nickNameView.setLayoutParams(layoutparams10);
        nickNameView.setTextSize(12F);
        // Value views start empty in logoColor; uiHandler case 17 fills them once the profile
        // arrives.
        nickNameView.setText("");
        nickNameView.setTextColor(logoColor);
        nickNameRow.addView(imageview1);
        nickNameRow.addView(nickNameView);
        nickNameRow.addView(textview3);
        TextView textview4 = new TextView(context);
        textview4.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 1.0F)));
        textview4.setBackgroundColor(-1710619);
        // The 15 dp top margin on this divider opens the gap between the two groups of rows.
        TextView textview5 = new TextView(context);
        LinearLayout.LayoutParams layoutparams9 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 1.0F));
        layoutparams9.topMargin = DensityUtil.dip2px(context, 15F);
        textview5.setLayoutParams(layoutparams9);
        textview5.setBackgroundColor(-1710619);
        phoneRow = new RelativeLayout(context);
        phoneRow.setId(com.dalretra.dm.emoji.R.style.Base_TextAppearance_AppCompat_Body1);
        LinearLayout.LayoutParams layoutparams8 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 44F));
        phoneRow.setLayoutParams(layoutparams8);
        phoneRow.setBackgroundDrawable(createRowBackground());
        phoneRow.setClickable(true);
        TextView textview6 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams7 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams7.leftMargin = DensityUtil.dip2px(context, 25F);
        layoutparams7.addRule(15);
        textview6.setLayoutParams(layoutparams7);
        textview6.setText("\u624B\u673A\u53F7\u7801");
        textview6.setTextSize(15F);
        textview6.setTextColor(0xff3A3A3A);
        ImageView imageview2 = new ImageView(context);
        imageview2.setId(com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
        RelativeLayout.LayoutParams layoutparams16 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 11F), DensityUtil.dip2px(context, 17F));
        layoutparams16.rightMargin = DensityUtil.dip2px(context, 25F);
        layoutparams16.addRule(11);
        layoutparams16.addRule(15);
        imageview2.setLayoutParams(layoutparams16);
        imageview2.setBackgroundDrawable(DensityUtil.getDrawable(context, "right_arrow"));
        phoneView = new TextView(context);
        RelativeLayout.LayoutParams layoutparams15 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams15.rightMargin = DensityUtil.dip2px(context, 10F);
        layoutparams15.addRule(0, com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
        layoutparams15.addRule(15);
        phoneView.setLayoutParams(layoutparams15);
        phoneView.setTextSize(12F);
        phoneView.setText("");
        phoneView.setTextColor(logoColor);
        TextView textview7 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams14 = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(context, 1.0F));
        layoutparams14.setMargins(DensityUtil.dip2px(context, 25F), 0, DensityUtil.dip2px(context, 25F), 0);
        layoutparams14.addRule(12);
        textview7.setLayoutParams(layoutparams14);
        textview7.setBackgroundColor(-1710619);
        phoneRow.addView(textview6);
        phoneRow.addView(imageview2);
        phoneRow.addView(phoneView);
        phoneRow.addView(textview7);
        emailRow = new RelativeLayout(context);
        emailRow.setId(com.dalretra.dm.emoji.R.style.Base_TextAppearance_AppCompat_Body2);
        LinearLayout.LayoutParams layoutparams19 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 44F));
        emailRow.setLayoutParams(layoutparams19);
        // The email row gets a plain white background instead of the state list, so it shows no
        // press feedback.
        emailRow.setBackgroundColor(-1);
        emailRow.setClickable(true);
        TextView textview8 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams18 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams18.leftMargin = DensityUtil.dip2px(context, 25F);
        layoutparams18.addRule(15);
        textview8.setLayoutParams(layoutparams18);
        textview8.setText("\u90AE\u7BB1");
        textview8.setTextSize(15F);
        textview8.setTextColor(0xff3A3A3A);
        ImageView imageview3 = new ImageView(context);
        imageview3.setId(com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text);
        RelativeLayout.LayoutParams layoutparams17 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 11F), DensityUtil.dip2px(context, 17F));
        layoutparams17.rightMargin = DensityUtil.dip2px(context, 25F);
        layoutparams17.addRule(11);
        layoutparams17.addRule(15);
        imageview3.setLayoutParams(layoutparams17);
        imageview3.setBackgroundDrawable(DensityUtil.getDrawable(context, "right_arrow"));
        // 4 is INVISIBLE: the arrow is hidden but still takes its space, so the email text lines
        // up with the values in the other rows.
        imageview3.setVisibility(4);
        emailView = new TextView(context);
        RelativeLayout.LayoutParams layoutparams22 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams22.rightMargin = DensityUtil.dip2px(context, 10F);
        layoutparams22.addRule(0, com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text);
        layoutparams22.addRule(15);
        emailView.setLayoutParams(layoutparams22);
        emailView.setTextSize(12F);
        emailView.setText("");
        emailView.setTextColor(logoColor);
        TextView textview9 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams21 = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(context, 1.0F));
        layoutparams21.setMargins(DensityUtil.dip2px(context, 25F), 0, DensityUtil.dip2px(context, 25F), 0);
        layoutparams21.addRule(12);
        textview9.setLayoutParams(layoutparams21);
        textview9.setBackgroundColor(-1710619);
        emailRow.addView(textview8);
        emailRow.addView(imageview3);
        emailRow.addView(emailView);
        emailRow.addView(textview9);
        // Unlike the other rows, the password row has no inset divider; the full-width line added
        // after it closes the list.
        passwordRow = new RelativeLayout(context);
        passwordRow.setId(com.dalretra.dm.emoji.R.style.Base_TextAppearance_AppCompat_Caption);
        LinearLayout.LayoutParams layoutparams26 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 44F));
        passwordRow.setLayoutParams(layoutparams26);
        passwordRow.setBackgroundDrawable(createRowBackground());
        passwordRow.setClickable(true);
        TextView textview10 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams25 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams25.leftMargin = DensityUtil.dip2px(context, 25F);
        layoutparams25.addRule(15);
        textview10.setLayoutParams(layoutparams25);
        textview10.setText("\u767B\u5F55\u5BC6\u7801");
        textview10.setTextSize(15F);
        textview10.setTextColor(0xff3A3A3A);
        ImageView imageview4 = new ImageView(context);
        imageview4.setId(com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon);
        relativelayout2 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 11F), DensityUtil.dip2px(context, 17F));
        relativelayout2.rightMargin = DensityUtil.dip2px(context, 25F);
        relativelayout2.addRule(11);
        relativelayout2.addRule(15);
        imageview4.setLayoutParams(relativelayout2);
        imageview4.setFocusable(false);
        imageview4.setBackgroundDrawable(DensityUtil.getDrawable(context, "right_arrow"));
        passwordView = new TextView(context);
        RelativeLayout.LayoutParams layoutparams29 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams29.rightMargin = DensityUtil.dip2px(context, 10F);
        layoutparams29.addRule(0, com.dalretra.dm.emoji.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon);
        layoutparams29.addRule(15);
        passwordView.setLayoutParams(layoutparams29);
        passwordView.setTextSize(12F);
        passwordView.setText("");
        passwordView.setTextColor(logoColor);
        passwordRow.addView(textview10);
        passwordRow.addView(imageview4);
        passwordRow.addView(passwordView);
        TextView textview11 = new TextView(context);
        RelativeLayout.LayoutParams layoutparams28 = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(context, 1.0F));
        textview11.setLayoutParams(layoutparams28);
        textview11.setBackgroundColor(-1710619);
        // The order of these addView calls fixes the on-screen order from top to bottom.
        linearlayout1.addView(titleBar);
        linearlayout1.addView(textview);
        linearlayout1.addView(avatarRow);
        linearlayout1.addView(nickNameRow);
        linearlayout1.addView(textview4);
        linearlayout1.addView(textview5);
        linearlayout1.addView(phoneRow);
        linearlayout1.addView(emailRow);
        linearlayout1.addView(passwordRow);
        linearlayout1.addView(textview11);
        return linearlayout1;
    }
    
}
