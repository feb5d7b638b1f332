/*
 * Short-lived activity that obtains one image, from the camera or the gallery as chosen by the
 * getPhotoWay extra, and closes as soon as an answer arrives. onCreate launches the chosen picker
 * at once, and onActivityResult turns its answer into a Uri. Depending on isFromMake, that Uri is
 * sent as a string in a broadcast or returned to the caller as intent data with RESULT_CODE.
 */
package cn.evnefen.msmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalretra.dm.emoji.R;

import java.io.File;

public class GetPhotoActivity extends Activity {
	public static final int TAKE_PHOTO = 0;
	public static final int CHOOSE_PHOTO = 1;
	public static final int RESULT_CODE = 111;
	public static final String M_PHOTO_URL_EXTRA_NAME = "mPhotoUri";
	public static final String GET_PHOTO_WAY_EXTRA_NAME = "getPhotoWay";
	private Uri imageUri;
	private Intent intent;
	private boolean isFromMake;
	/**
	 * -1 matches neither request code, so a missing extra makes onCreate finish at once.
	 */
	private int getPhotoWay = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		if (intent != null) {
			getPhotoWay = intent.getIntExtra(GET_PHOTO_WAY_EXTRA_NAME, -1);
			isFromMake = intent.getBooleanExtra("isFromMake", false);
		}
		switch (getPhotoWay) {
		case TAKE_PHOTO:
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to one fixed file on external storage, so each capture replaces
			// the previous image.png; imageUri keeps its location for onActivityResult.
			File newFile = new File(Environment.getExternalStorageDirectory(),
					"image.png");
			imageUri = Uri.fromFile(newFile);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, TAKE_PHOTO);
			break;
		case CHOOSE_PHOTO:
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
			openAlbumIntent
					.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(openAlbumIntent, CHOOSE_PHOTO);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri mPhotoUri = null;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PHOTO:
				// The camera saves to the file passed in EXTRA_OUTPUT, so that prepared Uri is
				// reported.
				mPhotoUri = imageUri;
				break;
			case CHOOSE_PHOTO:
				mPhotoUri = data.getData();
				break;
			default:
				break;
			}
			if (mPhotoUri == null) {
				Toast.makeText(this, R.string.get_photo_faild_toast_text,
						Toast.LENGTH_SHORT).show();
			} else if (isFromMake) {
				Intent intent = new Intent();
				intent.setAction("com.mrkj.broad");
				intent.putExtra("url", mPhotoUri.toString());
				sendBroadcast(intent);
			} else {
				// Reuses the launching intent as the result, so its extras travel back along with
				// the new data.
				intent.setData(mPhotoUri);
				setResult(RESULT_CODE, intent);
			}
		}
		// Finishes on every outcome, including cancel, where no result is set.
		finish();
	}


}
