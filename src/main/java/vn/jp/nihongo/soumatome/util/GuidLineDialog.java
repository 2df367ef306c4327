/*
 * Shows a guide dialog whose content layout is chosen after construction, with an OK image button
 * routed to this dialog's own click handler. One of the setLayout overloads must run before
 * setContentImage, because both look up views inside the layout it sets. When a callback was
 * given, pressing OK forwards to it and leaves any dismissal to the callback.
 */
package vn.jp.nihongo.soumatome.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.BaseActivity;

public class GuidLineDialog extends Dialog implements View.OnClickListener {

	public interface GuidLineDialogCalback{
		public void okClick();
	}
	
	/**
	 * Stays null with the one-argument constructor, so OK then simply dismisses.
	 */
	GuidLineDialogCalback mGuidLineDialogCalback;
	Context mContext;
	BaseActivity mActivity;
	
	public GuidLineDialog(Context context) {
		super(context);
		mContext=context;
	}

	public GuidLineDialog(Context context, GuidLineDialogCalback guidLineDialogCalback) {
		super(context);
		mGuidLineDialogCalback = guidLineDialogCalback;
		mContext = context;
	}

	public void setLayout(int layout){
		setContentView(layout);
		// onClick hands OK to the callback, or dismisses when there is none.
		((ImageButton)findViewById(R.id.guid_btn_ok)).setOnClickListener(this);
	}
	
	/**
	 * The current layout must contain guilde_image, otherwise findViewById finds no view to cast
	 * and update.
	 */
	public void setContentImage(int imgResourceId){
		((ImageView)findViewById(R.id.guilde_image)).setImageResource(imgResourceId);
	}
	
	/**
	 * Inflates through mContext and shows the view at full width and wrapped height, inset by the
	 * given margins.
	 */
	public void setLayout(int layout, int marginLeft, int marginTop, int marginRight, int marginBottom){
		LinearLayout.LayoutParams lp = 
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		setContentView(((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(layout, null), lp);
		((ImageButton)findViewById(R.id.guid_btn_ok)).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from any view other than guid_btn_ok are ignored.
		if(v.getId() == R.id.guid_btn_ok){
			if(mGuidLineDialogCalback!=null)
				mGuidLineDialogCalback.okClick();
			else
				this.dismiss();
		}
	}

	// Intentionally does nothing.
	public void setPosition(int vTop, int vLeft){
	}
}
