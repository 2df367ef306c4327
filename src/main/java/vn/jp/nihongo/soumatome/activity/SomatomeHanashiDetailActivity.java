/*
 * Shows one grammar entry chosen by level, week, lesson and example number taken from the
 * launching intent. onCreate reads those keys, binds the views, shows the progress indicator and
 * starts DataAccessAsys. The task loads the matching GrammarDto in the background and then, in
 * onPostExecute, fills the image, example, title, meaning and note views before dismissing the
 * indicator. Example and title text go through Html.fromHtml with RubyTagHandler after paragraph
 * tags are rewritten as line breaks. The back button and the home menu item both call
 * onBackPressed.
 */
package vn.jp.nihongo.soumatome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.GrammarDto;
import vn.jp.nihongo.soumatome.spanlib.RubyTagHandler;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class SomatomeHanashiDetailActivity extends BaseActivity implements
View.OnClickListener{
	/**
	 * Prefix of the drawable name built in onPostExecute, which appends level, week, lesson and
	 * example number joined by underscores; for level 1, week 2, lesson 3, example 4 the name is
	 * grammar_1_2_3_4.
	 */
	public static final String GRAMMAR_DRAW = "grammar_";
	private DatabaseAccess mDb;
	/**
	 * Starts as an empty GrammarDto, so onPostExecute always has an object to read even when the
	 * query returns no rows.
	 */
	public GrammarDto mGrammar = new GrammarDto();
	ImageView imvGrammar;
	TextView tvExample, tvTitle,tvGrammar,tvMean,tvNote;
	/**
	 * Query keys from the intent, each 0 when its extra is absent; DataAccessAsys passes them to
	 * getListGrammarDto in the order level, week, lesson, number.
	 */
	int mExampleNum, mExampleLesson, mExampleWeek, mExampleLevel;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_somatome_hanashi_detail);
		Intent intent = getIntent();
		Common.adViewStart(this,(AdView) findViewById(R.id.adView));
		mExampleNum = intent
				.getIntExtra(ConfigLib.EXAMPLE_NUM_KEY_POSITION, 0);
		mExampleLesson = intent.getIntExtra(ConfigLib.EXAMPLE_LESSON_KEY_POSITION,
				0);
		mExampleWeek = intent.getIntExtra(ConfigLib.EXAMPLE_WEEK_KEY_POSITION,
				0);
		mExampleLevel = intent.getIntExtra(ConfigLib.EXAMPLE_LEVEL_KEY_POSITION,
				0);
		((TextView) findViewById(R.id.tv_title)).setText("Ngữ pháp bài " +  mExampleLesson);
		imvGrammar = (ImageView) findViewById(R.id.grammer_image);
		tvGrammar = (TextView) findViewById(R.id.grammer);
		tvMean =(TextView)findViewById(R.id.mean);
		tvExample = (TextView) findViewById(R.id.example);
		tvTitle = (TextView) findViewById(R.id.title);
		tvNote =(TextView)findViewById(R.id.note);
		// mDb must exist before the task starts because doInBackground reads it through the
		// activity; processStart is matched by processDismiss at the end of onPostExecute.
		mDb = new DatabaseAccess(this);
		processStart(this);
		new DataAccessAsys(this).execute();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Static, so it holds the activity only through this field. doInBackground reads the
	 * activity's fields and assigns mGrammar off the UI thread.
	 */
	private static class DataAccessAsys extends AsyncTask<Void, Void, Void> {
		String query;
		SomatomeHanashiDetailActivity activity;

		public DataAccessAsys(SomatomeHanashiDetailActivity activity) {
			this.activity = activity;

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only the first returned row is used.
			List<GrammarDto> grammarList = activity.mDb.getListGrammarDto(
					activity.mExampleLevel, activity.mExampleWeek,
					activity.mExampleLesson, activity.mExampleNum);
			// With no rows, mGrammar keeps its earlier value, which starts as a fresh GrammarDto.
			if (grammarList != null && grammarList.size() > 0) {
				activity.mGrammar = grammarList.get(0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The name comes from the loaded entry's ids, not from the intent's values.
			String resourceName = GRAMMAR_DRAW + activity.mGrammar.levelId + "_"
					+ activity.mGrammar.weekId + "_"
					+ activity.mGrammar.lessonId + "_"
					+ activity.mGrammar.example_num;
			int idResourceImage = activity.getResources().getIdentifier(
					resourceName, "drawable", activity.getPackageName());
			// getIdentifier returns 0 when no drawable has this name, and then the image view is
			// left unchanged.
			if (idResourceImage > 0) {
				activity.imvGrammar.setImageResource(idResourceImage);
			}

			// The empty-paragraph pair must be replaced first; otherwise the two later
			// replacements would turn it into a single line break instead of two.
			String modifyText = activity.mGrammar.example.replace("<p></p>",
					"<br></br><br></br>");
			modifyText = modifyText.replace("<p>", "<br>");
			modifyText = modifyText.replace("</p>", "</br>");
			activity.tvExample.setLineSpacing(0.0f, 1.5f);
			float fontSize = activity.tvExample.getTextSize();
			// Top padding is 5 plus half the text size in pixels; a text size of 30 gives 5 + 15 =
			// 20.
			activity.tvExample.setPadding(0, (int) (5 + (fontSize /2.0f)), 0, 0);
			// Only the example and the title are parsed with RubyTagHandler; the meaning and the
			// note use plain Html.fromHtml.
			Spanned spannedText = Html.fromHtml(modifyText, null,
					new RubyTagHandler());
			activity.tvExample.setText(spannedText);
			activity.tvTitle.setLineSpacing(0.0f, 1.5f);
			activity.tvTitle.setText(Html.fromHtml(activity.mGrammar.title
					.trim(), null, new RubyTagHandler()));
			activity.tvMean.setText(Html.fromHtml(activity.mGrammar.mean
					.trim()));
			// Each space-separated piece has its remaining whitespace stripped and is followed by
			// a line break.
			String[] pieces = activity.mGrammar.note.split(" ");
			String note="";
			if (pieces != null)
			{
				for (int i = 0 ; i < pieces.length;i++)
				{
					// For a note such as "a b", the loop builds "a<br>b<br>", so each piece shows
					// on its own line.
					String piece = pieces[i].replaceAll("\\s+", "");
					note += piece+"<br>";
				}
			}
			activity.tvNote.setText(Html.fromHtml(note
					));
			// Runs last, after every view has been filled.
			activity.processDismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
			
		default:
			break;
		}
	}

}
