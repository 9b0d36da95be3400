/*
 * Shows the player's boosters as a full-screen list. onCreate fetches a JSON string from
 * ParseManager.GetBoosterList, parses each entry of its "friendList" array into a BoosterItem and
 * appends it to mArrayList. The inner BoosterItemAdapter holds that same list object, so its rows
 * are whatever onCreate added. The adapter maps each item's text fields and image name onto a row
 * view. Pressing back finishes the activity and asks ParseManager to toggle panel kUIPanel1.
 */
package com.elmerio.PlayContest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.elmerio.social.ParseManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoosterActivity extends SherlockActivity implements ActionBar.TabListener {

	private static final String TAG = "BoosterActivity";

	private ListView mListView;
	
	/**
	 * The adapter stores this same list object, so filling it in onCreate is how the list view
	 * gets its rows.
	 */
	private ArrayList<BoosterItem> mArrayList;
	private BoosterItemAdapter mBoosterItemAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.booster_activity);

		mListView = (ListView) findViewById(R.id.booster_item_list);
		mArrayList = new ArrayList<BoosterItem>();
		mBoosterItemAdapter = new BoosterItemAdapter(this, mArrayList);
		mListView.setAdapter(mBoosterItemAdapter);
		// Taps on rows are accepted but do nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});
		
		getSupportActionBar().setTitle(this.getResources().getString(R.string.boosterAct_Header));
		

		String bossterList = ParseManager.GetBoosterList();
		


		Log.d(TAG,bossterList);
		// An empty string means there is no booster data, and the screen keeps an empty list.
		if(bossterList.equals(""))
			return;
		
		try {
			// Cleared so that the parsed entries are the only rows.
			mArrayList.clear();
			JSONObject jsonObject = new JSONObject(bossterList);
			// A missing "friendList" key or a missing string field throws JSONException, which
			// stops parsing at that point. Rows added before it remain in the list.
			JSONArray items = jsonObject.getJSONArray("friendList");
			for (int i = 0; i < items.length(); i++) {
				JSONObject response = items.getJSONObject(i);
				if (response != null) {
					String text_name = response.getString("text_name");
					String text_prop = response.getString("text_prop");
					String text_date = response.getString("text_date");
					String text_propName = response.getString("text_propName");
					String img_booster = response.getString("img_booster");

					// The constructor takes the date before the prop, which is not the order the
					// fields are read above.
					mArrayList.add(new BoosterItem(text_name, text_date,
							text_prop, text_propName, img_booster));
				}
				
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onBackPressed() {
		Log.d("", "onBackPressed Called");

		// The activity is finished first, and then ParseManager is told to toggle panel kUIPanel1.
		this.finish();
		ParseManager.TogglePanel(ParseManager.e_UIPanelTags.kUIPanel1.ordinal());
	}

	/**
	 * Adapter over the activity's booster list. getItemId gives 0 for every row, so row ids carry
	 * no meaning.
	 */
	class BoosterItemAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private ArrayList<BoosterItem> mBoosterItems;

		public BoosterItemAdapter(Context context,
				ArrayList<BoosterItem> boosterItems) {
			mContext = context;
			mBoosterItems = boosterItems;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mBoosterItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mBoosterItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, so every field below is overwritten to clear the
			// earlier item's data.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.booster_item, null);
			}

			// The row's view ids do not match the field names: name goes to text_user, prop to
			// text_score, date to text_friends and propName to text_no.
			TextView text_name = (TextView) convertView
					.findViewById(R.id.text_user);
			TextView text_prop = (TextView) convertView
					.findViewById(R.id.text_score);
			TextView text_date = (TextView) convertView
					.findViewById(R.id.text_friends);
			TextView text_propName = (TextView) convertView
					.findViewById(R.id.text_no);
			ImageView img_booster = (ImageView) convertView
					.findViewById(R.id.imageView1);
			BoosterItem boosterItem = mBoosterItems.get(position);
			text_name.setText(boosterItem.getName());
			text_prop.setText(boosterItem.getProp());
			text_date.setText(boosterItem.getDate());
			text_propName.setText(boosterItem.getPropName());
			
			// The image name is compared ignoring case; any other name shows no image.
			if("clock_hour.png".equalsIgnoreCase(boosterItem.getImg()))
			{
				img_booster.setImageResource(R.drawable.clock_hour);
			}
			else if("clock_festival.png".equalsIgnoreCase(boosterItem.getImg()))
			{
				img_booster.setImageResource(R.drawable.clock_festival);
			}
			else if("clock_minute.png".equalsIgnoreCase(boosterItem.getImg()))
			{
				img_booster.setImageResource(R.drawable.clock_minute);
			}
			else
			{
				// Clearing the image matters for recycled rows, which would otherwise keep the
				// icon of the item they last showed.
				img_booster.setImageDrawable(null);
			}
			
			return convertView;
		}
	}
}
