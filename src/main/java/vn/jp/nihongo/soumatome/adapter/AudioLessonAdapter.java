/*
 * Binds each lesson line of an audio page to a row showing an optional speaker name, the Japanese
 * text and its meaning, reading the rows from the owning fragment's mAudioLessonList. The display
 * toggles and the kanji-search switch come from shared preferences, which are re-read on every
 * bind, so a change applies as soon as rows are redrawn. With kanji search on, ideographs are
 * tinted and tapping one opens KanjiSearchActivity with that character. A long press toasts
 * whichever text line the display mode favours.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.dblib.DbCommon;
import vn.jp.nihongo.soumatome.fragment.AudioFragment;
import vn.jp.nihongo.soumatome.fragment.AudioPageFragment;
import vn.jp.nihongo.soumatome.object.AudioLessonDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class AudioLessonAdapter extends BaseAdapter implements View.OnLongClickListener {

	AudioPageFragment mFragment;
	/**
	 * The last toast shown, kept so the next long press can cancel it before showing another.
	 */
	public Toast message;
	boolean wordDisplay;
	boolean meanDisplay;


	public AudioLessonAdapter(AudioPageFragment mFragment) {
		this.mFragment = mFragment;
		checkDisplay();
	}

	@Override
	public int getCount() {
		// The count reads the fragment's list live, so after the fragment changes that list it has
		// to call notifyDataSetChanged.
		return mFragment.mAudioLessonList.size();
	}

	@Override
	public boolean onLongClick(View view) {
		Holder holder = (Holder) view.getTag();
		// When the Japanese line is shown, the toast gives the text of tvTextVn; otherwise it
		// gives tvTextJp, both as last bound to this row.
		if(wordDisplay) toastMessage(view, holder.tvTextVn.getText().toString());
		else toastMessage(view, holder.tvTextJp.getText().toString());
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		checkDisplay();
		View view;
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_item, null);
			holder.tvTextJp  = (TextView) layout.findViewById(R.id.text_jp);
			holder.tvTextVn  = (TextView) layout.findViewById(R.id.text_vn);
			holder.tvTextName  = (TextView) layout.findViewById(R.id.name);
			view = layout;
			// The holder rides on the row's tag, so a recycled convertView reuses its looked-up
			// views instead of searching the layout again.
			view.setTag(holder);
			view.setOnLongClickListener(this);
		} else {
			holder = (Holder) convertView.getTag();
			view= convertView;
		}
		AudioLessonDto audioLesson = mFragment.mAudioLessonList.get(position);
		final boolean searchKanji = Common.getBoolSharedPreferences(mFragment.getActivity(), AudioFragment.mKeySearchKanji, false);
		
		final String word = audioLesson.word;
		// SPANNABLE makes the text view keep a Spannable buffer, and the cast below relies on that
		// buffer to add colour spans.
		holder.tvTextJp.setText(word, TextView.BufferType.SPANNABLE);	
	
		holder.tvTextVn.setText(audioLesson.mean);
		holder.tvTextName.setText(audioLesson.nameJp+":");
		
		// Only an exactly empty name hides the label, and a shown label always ends with a colon.
		if ("".equals(audioLesson.nameJp)){
			holder.tvTextName.setVisibility(View.GONE);
		} else
			holder.tvTextName.setVisibility(View.VISIBLE);
		
		if(wordDisplay == false)
		{
			holder.tvTextJp.setVisibility(View.GONE);
		}else holder.tvTextJp.setVisibility(View.VISIBLE);
		if(meanDisplay == false)
		{
			holder.tvTextVn.setVisibility(View.GONE);
		}else holder.tvTextVn.setVisibility(View.VISIBLE);
		if(searchKanji == true)
		{
			Spannable WordtoSpan = (Spannable) holder.tvTextJp.getText();
			// Example: for the word 日本です, i = 1 and i = 2 hit CJK unified ideographs and get the
			// spans [0,1) and [1,2). The kana belong to another Unicode block and stay uncoloured.
			for(int i = 1; i <= holder.tvTextJp.getText().length(); i++)
			{
				String text_kanji = word.substring(i-1, i);
				if(Character.UnicodeBlock.of(text_kanji.charAt(0)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
				{
			WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#21610B")), i-1, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}		 
		}


		// The listener is replaced on each bind, so it captures this row's word and the current
		// search setting.
		holder.tvTextJp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (searchKanji) {

					if(event.getAction()== MotionEvent.ACTION_DOWN)
					{
						TextView widget = (TextView) v;
						Layout layout = widget.getLayout();
						int x = (int) event.getX();
						int y = (int) event.getY();
						if (layout != null) {
							// Maps the touch point to a character offset on the tapped line.
							// Tapping just after 本 in 日本です gives 2, so substring(1, 2) yields 本.
							int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
							// An offset of 0 is ignored; otherwise the char just before the offset
							// is taken.
							if(off>0)
							{
								String text_kanji = word.substring(off-1, off);
								if(Character.UnicodeBlock.of(text_kanji.charAt(0)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
								{
									Intent intent = new Intent(mFragment.getActivity(),KanjiSearchActivity.class);
									intent.putExtra(ConfigLib.KANJI_KEY_SEARCH, text_kanji);	
									mFragment.startActivity(intent);
								}
							}
						}



					}
					// While search is on, every touch action on the Japanese text is reported as
					// handled, not only ACTION_DOWN.
					return true;
				}
				return false;
			}
		});

		return view;

	}

	public void checkDisplay()
	{
		// The defaults show the Japanese and hide the meaning until the user changes them.
		wordDisplay = Common.getBoolSharedPreferences(mFragment.getActivity(), AudioFragment.mDisplayKeyModeJp, true);
		meanDisplay = Common.getBoolSharedPreferences(mFragment.getActivity(), AudioFragment.mDisplayKeyModeVn, false);
	}

	private static class Holder {
		TextView tvTextJp;
		TextView tvTextVn, tvTextName;
	}

	private void toastMessage(View view, String string) {
		if (message != null) {
			message.cancel();
		}
		// The helper receives the old toast and the anchor view, and its result becomes the toast
		// to cancel next time.
		message = DbCommon.displayToastAboveButton(mFragment.getActivity(), message, view, string);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
