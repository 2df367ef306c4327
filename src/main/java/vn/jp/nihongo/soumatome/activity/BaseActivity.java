package vn.jp.nihongo.soumatome.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.util.GuidLineDialog;

/**
 * Base of every screen: the first-visit guide dialog, the loading dialog shown while a list loads,
 * and text-to-speech.
 */
public class BaseActivity extends FragmentActivity {

	public GuidLineDialog mGuidLineDialog;
	private AlertDialog mLoadingDialog;

	/**
	 * Shows the loading dialog. It is built once and reused, so repeated calls show one dialog.
	 */
	public void processStart(Context context) {
		if (mLoadingDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null));
			builder.setCancelable(true);
			mLoadingDialog = builder.create();
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!mLoadingDialog.isShowing() && !isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void processDismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Speaks the text, flushing whatever is still being spoken.
	 */
	public void setSpeak(TextToSpeech textToSpeech, String text) {
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
	}

	@Override
	protected void onDestroy() {
		processDismiss();
		super.onDestroy();
	}
}
