/*
 * Renders the grammar points of the hosting SomatomePageFragment. getCount and getView read the
 * fragment's mSomatomeLessonList each time, so that list's current contents decide what is shown.
 * Each row gets an image found by a built resource name, a meaning, examples and a title with ruby
 * markup, and a note broken into lines. checkDisplay loads two display flags from shared
 * preferences; the Japanese one defaults to true and the Vietnamese one to false. The touch
 * listener cancels the public Toast message when a finger lifts, and consumes every touch.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.db.dto.GrammarDto;
import vn.jp.nihongo.soumatome.fragment.SomatomePageFragment;
import vn.jp.nihongo.soumatome.spanlib.RubyTagHandler;
import vn.jp.nihongo.soumatome.util.Common;

public class SomatomeLessonAdapter extends BaseAdapter implements View.OnTouchListener {
	SomatomePageFragment mFragment;
	public static final String GRAMMAR_DRAW = "grammar_";

	public SomatomeLessonAdapter(SomatomePageFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public int getCount() {
		return mFragment.mSomatomeLessonList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private static class Holder {
		ImageView imvGrammar;
		TextView tvMean;
		TextView tvExample;
		TextView tvTitle;
		TextView tvNote;
	}

	boolean wordDisplay;
	boolean meanDisplay;

	public void checkDisplay() {
		wordDisplay = Common.getBoolSharedPreferences(mFragment.getContext(), SomatomePageFragment.mDisplayKeyModeJp, true);
		meanDisplay = Common.getBoolSharedPreferences(mFragment.getContext(), SomatomePageFragment.mDisplayKeyModeVn, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.somatome_list_item, null);
			holder.imvGrammar = (ImageView) convertView.findViewById(R.id.grammer_image);
			holder.tvMean = (TextView) convertView.findViewById(R.id.mean);
			holder.tvExample = (TextView) convertView.findViewById(R.id.example);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvNote = (TextView) convertView.findViewById(R.id.note);
			convertView.setTag(holder);
			// Set once at inflation, because the listener stays with the view when it is recycled.
			convertView.setOnTouchListener(this);
		} else {
			holder = (Holder) convertView.getTag();
		}
		GrammarDto dto = mFragment.mSomatomeLessonList.get(position);
		// Builds names like grammar_1_2_3_4 for level 1, week 2, lesson 3, example 4.
		// getIdentifier gives 0 when no such drawable exists, and then the row shows no image.
		String resourceName = GRAMMAR_DRAW + dto.levelId + "_" + dto.weekId + "_" + dto.lessonId + "_" + dto.example_num;
		int res = mFragment.getActivity().getResources().getIdentifier(resourceName, "drawable", mFragment.getActivity().getPackageName());

		if (res > 0) {
			holder.imvGrammar.setImageResource(res);
		} else {
			holder.imvGrammar.setImageDrawable(null);
		}

		holder.tvMean.setText(Html.fromHtml(dto.mean.trim()));
		// The empty pair is replaced first, turning it into two line breaks; after that "<p>a</p>"
		// becomes "<br>a</br>". Swapping the order would split "<p></p>" before it can match.
		String example = dto.example.replace("<p></p>", "<br></br><br></br>").replace("<p>", "<br>").replace("</p>", "</br>");
		// The 1.5 line spacing and the padding below leave room for ruby text above the lines.
		holder.tvExample.setLineSpacing(0, 1.5f);
		float txtHeight = holder.tvExample.getTextSize();
		// Top padding of half the text size plus 5 px leaves room for ruby text.
		holder.tvExample.setPadding(0, (int) ((txtHeight / 2) + 5), 0, 0);
		holder.tvExample.setText(Html.fromHtml(example, null, new RubyTagHandler()));
		holder.tvTitle.setLineSpacing(0, 1.5f);
		holder.tvTitle.setText(Html.fromHtml(dto.title.trim(), null, new RubyTagHandler()));
		// Splits the note on single spaces and strips whitespace from each piece, so "a b" becomes
		// "a<br>b<br>", one piece a line.
		String lines[] = dto.note.split(" ");
		// Built by string concatenation, one "<br>" after each piece, so the note always ends with
		// a line break.
		String content = "";
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				content += lines[i].replaceAll("\\s+", "") + "<br>";
			}
		}
		holder.tvNote.setText(Html.fromHtml(content));
		return convertView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (message != null) {
				message.cancel();
			}
		}
		// Returning true consumes every touch event, so the row's own click handling does not run.
		return true;
	}

	/**
	 * Assigned outside this adapter; onTouch only cancels it when it is not null.
	 */
	public Toast message;
}
