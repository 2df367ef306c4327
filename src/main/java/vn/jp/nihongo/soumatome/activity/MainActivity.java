/*
 * Builds the launcher list as rows of four strings, group titles followed by their items, and
 * hands them to MainAdapter. startScreen splits a row's key into a screen name and an optional
 * number, picks the activity, and passes the number or the search text as an extra. The title
 * bar's search button only toggles the search field. The two search keys read that field when they
 * are opened, so whatever is typed at that moment is sent.
 */
package vn.jp.nihongo.soumatome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.MainAdapter;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

/**
 * The launcher: a list of every screen, grouped under title rows. The title-bar search button
 * shows a field whose text the two search rows open.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts hidden; its text is read only when a search key is opened, not while typing.
	 */
	private EditText mEdtSearch;
	/**
	 * Each row holds the label, "0" for a group title or "1" for an openable item, the icon
	 * resource id as a decimal string, and the key (empty for titles).
	 */
	public List<List<String>> mListMenu = new ArrayList<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((TextView) findViewById(R.id.tv_title)).setText("Nihongo Soumatome");
		// The title bar's settings button is reused as the search button, with the search icon.
		ImageButton btnSearch = (ImageButton) findViewById(R.id.btn_setting);
		btnSearch.setImageResource(R.drawable.title_search_icon);
		btnSearch.setOnClickListener(this);
		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		mEdtSearch.setVisibility(View.GONE);
		Common.adViewStart(this, (AdView) findViewById(R.id.adView));

		// Rows appear in the order these calls run, so each title must come before its items.
		title("Từ vựng", R.drawable.main_icon_kotoba);
		item("Từ vựng theo bài", R.drawable.main_icon_kotoba, "kotoba");
		// The number after ":" reaches MemoKotobaActivity as the bookmark kind: 0, 1 or 2.
		item("Từ đã nhớ", R.drawable.checkon, "memo:0");
		item("Từ đang học", R.drawable.checkoff, "memo:1");
		item("Từ đánh dấu", R.drawable.bullet_orange_icon, "memo:2");
		item("Động từ theo nhóm", R.drawable.main_icon_kotoba, "verb");
		item("Từ vựng IT", R.drawable.main_icon_kotoba, "special");
		item("Tìm từ vựng", R.drawable.main_icon_search, "kotoba_search");
		title("Soumatome", R.drawable.main_icon_grammar);
		// The number is the level, here 1 for N3, and the book type extra is added as well.
		item("Từ vựng N3", R.drawable.main_icon_kotoba, "somatome_kotoba:1");
		item("Từ vựng N2", R.drawable.main_icon_kotoba, "somatome_kotoba:2");
		item("Từ Soumatome đã nhớ", R.drawable.checkon, "somatome_memo:0");
		item("Từ Soumatome đang học", R.drawable.checkoff, "somatome_memo:1");
		item("Từ Soumatome đánh dấu", R.drawable.bullet_orange_icon, "somatome_memo:2");
		item("Ngữ pháp N3", R.drawable.main_icon_grammar, "somatome:1");
		item("Ngữ pháp N2", R.drawable.main_icon_grammar, "somatome:2");
		item("Câu ví dụ N3", R.drawable.main_icon_grammar, "somatome_hanashi:1");
		item("Câu ví dụ N2", R.drawable.main_icon_grammar, "somatome_hanashi:2");
		title("Hội thoại IT", R.drawable.main_icon_hanashi);
		item("Câu chưa đánh dấu", R.drawable.comments_add_icon, "hanashi:1");
		item("Câu đánh dấu", R.drawable.bullet_orange_icon, "hanashi:2");
		title("Kanji", R.drawable.main_icon_kanji);
		item("Tất cả kanji", R.drawable.main_icon_kanji, "kanji:1");
		item("Kanji theo số nét", R.drawable.main_icon_kanji, "kanji:2");
		item("Kanji đang học", R.drawable.checkoff, "kanji:3");
		item("Kanji đã nhớ", R.drawable.checkon, "kanji:4");
		item("Kanji đánh dấu", R.drawable.bullet_orange_icon, "kanji:5");
		item("Từ chứa kanji", R.drawable.main_icon_search, "kanji_use");
		title("Nghe", R.drawable.main_icon_audio);
		item("Hội thoại", R.drawable.main_icon_audio, "audio:1");
		item("Mẫu câu", R.drawable.main_icon_audio, "audio:2");
		item("Ngữ pháp", R.drawable.main_icon_audio, "audio:3");

		((ListView) findViewById(R.id.main_list)).setAdapter(new MainAdapter(this, mListMenu));
	}

	private void title(String text, int icon) {
		// Titles get an empty key, so startScreen opens nothing for them.
		mListMenu.add(Arrays.asList(text, "0", String.valueOf(icon), ""));
	}

	private void item(String text, int icon, String key) {
		mListMenu.add(Arrays.asList(text, "1", String.valueOf(icon), key));
	}

	/**
	 * Opens the screen of a row's key: a screen name, then ":" and its number where it takes one.
	 */
	public void startScreen(String key) {
		// Title rows carry "", which is handled here before the split.
		if (key.isEmpty()) {
			return;
		}
		// For example, "kanji:3" gives ["kanji", "3"] and number 3, while "verb" has no ":" and
		// gets 0; text after ":" that is not an integer throws NumberFormatException.
		String[] parts = key.split(":");
		int number = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		Intent intent;
		// A String switch compares with equals, and split always gives at least one element, so
		// parts[0] is never null.
		switch (parts[0]) {
		case "kotoba":
			intent = new Intent(this, KotobaActivity.class);
			break;
		case "memo":
			intent = new Intent(this, MemoKotobaActivity.class).putExtra(ConfigLib.BOOKMARK_INTENT_KEY, number);
			break;
		case "verb":
			intent = new Intent(this, VerbKotobaActivity.class);
			break;
		case "special":
			intent = new Intent(this, SpecialKotobaActivity.class);
			break;
		case "kotoba_search":
			intent = new Intent(this, KotobaSearchActivity.class)
					.putExtra(ConfigLib.KOTOBA_KEY_SEARCH, mEdtSearch.getText().toString());
			break;
		case "somatome_kotoba":
			// Soumatome words get both the level number and the book type.
			intent = new Intent(this, SomatomeKotobaActivity.class).putExtra(ConfigLib.SOMATOME_INTENT_KEY, number)
					.putExtra(ConfigLib.BOOKTYPE_INTENT_KEY, ConfigLib.BOOKTYPE_INTENT_SOMATOME);
			break;
		case "somatome_memo":
			intent = new Intent(this, SomatomeMemoKotobaActivity.class).putExtra(ConfigLib.BOOKMARK_INTENT_KEY, number);
			break;
		case "somatome":
			intent = new Intent(this, SomatomeActivity.class).putExtra(ConfigLib.SOMATOME_INTENT_KEY, number);
			break;
		case "somatome_hanashi":
			intent = new Intent(this, SomatomeHanashiActivity.class).putExtra(ConfigLib.SOMATOME_INTENT_KEY, number);
			break;
		case "hanashi":
			intent = new Intent(this, HanashiActivity.class).putExtra(ConfigLib.HANASHI_INTENT_KEY, number);
			break;
		case "kanji":
			intent = new Intent(this, KanjiActivity.class).putExtra(ConfigLib.KANJI_SCREEN_INTENT_KEY, number);
			break;
		case "kanji_use":
			intent = new Intent(this, KanjiUseActivity.class)
					.putExtra(ConfigLib.KOTOBA_KEY_SEARCH, mEdtSearch.getText().toString());
			break;
		case "audio":
			intent = new Intent(this, AudioActivity.class).putExtra(ConfigLib.AUDIO_SCREEN_INTENT_KEY, number);
			break;
		// An unknown screen name opens nothing.
		default:
			return;
		}
		// This line is reached only after a case has set intent; default returns first.
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// The search button shows the field, and hides it again on the next tap.
		mEdtSearch.setVisibility(mEdtSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
