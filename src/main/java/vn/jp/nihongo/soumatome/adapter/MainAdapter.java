/*
 * Feeds a list view of menu rows, each row being a list of strings, and opens a screen when a row
 * is tapped. getView inflates or reuses a row view and keeps a ViewHolder as the view's tag. It
 * stores the row's position and string list in that holder and shows either the title part or the
 * setting part, depending on the string at index 1. onClick reads the same tag back and passes
 * index 3 to the activity's startScreen, so only views tagged by getView can be clicked.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.MainActivity;

public class MainAdapter extends BaseAdapter implements View.OnClickListener{

	private List<List<String>> mListSetting;
	/**
	 * Set by casting the constructor's context, so passing any Context that is not a MainActivity
	 * throws ClassCastException when the adapter is built.
	 */
	private MainActivity mActivity;
	
	private LayoutInflater mInflater;
	
	/**
	 * Caches the subviews of one inflated row; item is rewritten on every getView, so a recycled
	 * row's click uses the data it currently shows.
	 */
	public static class ViewHolder {
		public RelativeLayout rlTitleWrapper;
		public RelativeLayout rlSettingWrapper; 
		public TextView tvTitle; 
		public TextView tvName; 
		public ImageButton imbTitleIcon;
		public ImageButton imbItemIcon; 
		
		public int position;
		List<String> item;
	}
	
	public MainAdapter(Context context, List<List<String>> listSetting) {
		mActivity = (MainActivity) context;
		mInflater = LayoutInflater.from(context);
		mListSetting = listSetting;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.main_item, null);
			holder.rlTitleWrapper = (RelativeLayout) convertView.findViewById(R.id.title_wrapp);
			holder.rlSettingWrapper = (RelativeLayout) convertView.findViewById(R.id.setting_wrapp);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.imbTitleIcon = (ImageButton) convertView.findViewById(R.id.title_icon);
			holder.imbItemIcon = (ImageButton) convertView.findViewById(R.id.title_item);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.position = position;
		// Each row needs at least three strings, and a fourth for clicks: index 0 is the text,
		// index 1 is "0" for a title row, index 2 is a drawable resource id as decimal text, and
		// index 3 goes to startScreen.
		List<String> row = mListSetting.get(position);
		holder.item = row;
		
		// Any value other than exactly "0" renders the row as a setting row.
		if (row.get(1).equals("0")) {
			// ---hide item settings---------------------------------------
			holder.rlTitleWrapper.setVisibility(View.VISIBLE);
			holder.rlSettingWrapper.setVisibility(View.GONE);
			
			holder.tvTitle.setText(row.get(0));
			// Integer.valueOf throws NumberFormatException when index 2 is not a decimal integer.
			holder.imbTitleIcon.setImageResource(Integer.valueOf(row.get(2)));
		} else {
			// ----hide title-----------------------------------------------
			holder.rlTitleWrapper.setVisibility(View.GONE);
			holder.rlSettingWrapper.setVisibility(View.VISIBLE);
			
			holder.tvName.setText(row.get(0));
			holder.imbItemIcon.setImageResource(Integer.valueOf(row.get(2)));
		}
		
		
		// ---set onclick------------------------------------------------------
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Works because getView tags each row view with its holder at inflation; the holder's item
		// then gives the string at index 3.
		ViewHolder holder = (ViewHolder) v.getTag();
		mActivity.startScreen(holder.item.get(3));
	}
	
	@Override
	public int getCount() {
		return mListSetting.size();
	}

	/**
	 * Returns null, and getItemId returns 0; row data is reached through the holder instead.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

}
