/*
 * Shows the previous day's winners as a full-screen ranked list. onCreate reads a JSON string from
 * ParseManager.GetDayEndedList and turns each entry of its "YesterdayDailyWinner" array into a
 * UserRank. It then refreshes UserRankAdapter, which reads the same list. A row uses the separate
 * userrank_item_user layout when its object id equals ParseManager.getParseObjectID(). Share
 * passes a fixed message to ParseManager.shareOnWhatsApp. Next finishes the screen and reports
 * kBtnNext_DailyRank to ParseManager.ButtonCallBack.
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
import android.widget.Button;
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

public class DayEndedActivity extends SherlockActivity implements ActionBar.TabListener {

	private static final String TAG = "DayEndedActivity";
	
	String[] tabName = {"Friends","Friends","Friends" };

	private Button mButtonShare;
	private Button mButtonNext;
	private ListView mListView;
	
	/**
	 * This is the same list object the adapter reads. onCreate fills it before calling
	 * notifyDataSetChanged.
	 */
	private ArrayList<UserRank> mArrayList;
	private UserRankAdapter mUserRankAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.day_ended_activity);

		mListView = (ListView) findViewById(R.id.user_rank_list);
		mArrayList = new ArrayList<UserRank>();
		mUserRankAdapter = new UserRankAdapter(this, mArrayList);
		mListView.setAdapter(mUserRankAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("day_ended_activity", "mListView item clicked");
			}

		});
		
		mButtonShare = (Button) findViewById(R.id.dayEndAct_shareButton);
		mButtonShare.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				// Both this literal message and the kWhatsUpShareTextWinEveryDay ordinal are
				// passed to ParseManager.
				String whatsUpMsg="Win Recharge! Play And Win Everyday... ";
				
				ParseManager.shareOnWhatsApp(whatsUpMsg, 
						ParseManager.e_WhatAppShareTextIds.kWhatsUpShareTextWinEveryDay.ordinal());
			}
			
		});
		mButtonNext = (Button) findViewById(R.id.dayEndAct_nextButton);
		mButtonNext.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				// Finishes this screen first, then passes the Next press to ParseManager as the
				// kBtnNext_DailyRank ordinal.
				DayEndedActivity.this.finish();
				ParseManager.ButtonCallBack(
						ParseManager.e_UIButtonsTags.kBtnNext_DailyRank.ordinal());
			}
			
		});
				
		
		getSupportActionBar().setTitle(this.getResources().getString(R.string.dayEndAct_Header));
		
		String dayEndedList = ParseManager.GetDayEndedList();
		
		
		Log.d(TAG,dayEndedList);
		// An empty string skips parsing, but notifyDataSetChanged still runs below on the empty
		// list.
		if (!dayEndedList.equals("")) {
			try {
				mArrayList.clear();
				
				JSONObject yesterdayDailyWinner = new JSONObject(dayEndedList);
				JSONArray dailyWinner = yesterdayDailyWinner.getJSONArray("YesterdayDailyWinner");
				Log.d(TAG,String.valueOf(dailyWinner.length()));
				for (int i = 0; i < dailyWinner.length(); i++) {
					JSONObject response = dailyWinner.getJSONObject(i);
					if (response != null) {
						
						// digits in user names are masked
						String user = response.getString("USER_NAME").replaceAll("[0-9]", "*");
						// getInt throws JSONException if DAILY_SCORE is missing or cannot be read
						// as a number, which ends the loop. Rows already added stay.
						String score = String.valueOf(response.getInt("DAILY_SCORE"));
						// Rank comes from array order, not from the score. Index 0 is shown as
						// rank "1" and index 4 as "5".
						String rank = String.valueOf(i+1);
						String objId = response.getString("OBJECT_ID");	
						// Stays "0" when FRIENDS_COUNT is missing or not a number, and the adapter
						// then hides the count and its icon.
						String friendsCount = "0";
						try {
							friendsCount = String.valueOf(response.getInt("FRIENDS_COUNT"));
						}
						catch (Exception e)
						{
							
						}
						mArrayList.add(new UserRank(rank, user, score, friendsCount ,objId));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		mUserRankAdapter.notifyDataSetChanged();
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
		// Does not call super, so the back key leaves this screen open and only logs. The Next
		// button is what finishes it.
		Log.d("", "onBackPressed Called");
	}

	class UserRankAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private ArrayList<UserRank> mUserRanks;

		public UserRankAdapter(Context context,
				ArrayList<UserRank> userRanks) {
			mContext = context;
			mUserRanks = userRanks;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mUserRanks.size();
		}

		@Override
		public Object getItem(int position) {
			return mUserRanks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			UserRank userRank = mUserRanks.get(position);
			
            // A new row is inflated on every call instead of reusing convertView, so a recycled
            // row of one layout is never shown for the other case.
            if (ParseManager.getParseObjectID().equals(userRank.getObjectId())) {
                convertView = inflater.inflate(R.layout.userrank_item_user, null);
            }
            else
            {
            	convertView = inflater.inflate(R.layout.userrank_item, null);
            }

			TextView text_no = (TextView) convertView
					.findViewById(R.id.text_no);
			TextView text_user = (TextView) convertView
					.findViewById(R.id.text_user);
			TextView text_score = (TextView) convertView
					.findViewById(R.id.text_score);
			TextView text_friends = (TextView) convertView
					.findViewById(R.id.text_friends);
			ImageView img_friends = (ImageView) convertView
					.findViewById(R.id.imageView1);

			text_no.setText(userRank.getRank());
			text_user.setText(userRank.getUser());
			text_score.setText(userRank.getScore());
			text_friends.setText(userRank.getFriends());
			
			// A count of "0", including the default set in onCreate, hides both the number and its
			// icon. Any other count shows them again, which recycled rows need. INVISIBLE keeps
			// the space those views occupy.
			if (text_friends.getText().equals("0"))
			{
				text_friends.setVisibility(View.INVISIBLE);
				img_friends.setVisibility(View.INVISIBLE);
			}
			else
			{
				text_friends.setVisibility(View.VISIBLE);
				img_friends.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}
}
