/*
 * Shows last month's winners as a full-screen ranked list. onCreate reads a JSON string from
 * ParseManager.GetMonthEndedList and turns each entry of its "YesterdayMonthlyWinner" array into a
 * UserRank. It then refreshes UserRankAdapter, which reads the same list. A row uses the separate
 * userrank_item_user layout when its object id equals ParseManager.getParseObjectID(). Share
 * passes a fixed message to ParseManager.shareOnWhatsApp. Next finishes the screen and reports
 * kBtnNext_MonthlyRank to ParseManager.ButtonCallBack.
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

public class MonthEndedActivity extends SherlockActivity implements ActionBar.TabListener {

	private static final String TAG = "MonthEndedActivity";
	
	String[] tabName = {"Friends","Friends","Friends" };

	private ListView mListView;
	private Button mButtonShare;
	private Button mButtonNext;
	
	/**
	 * This is the list object held by the adapter. Rows parsed in onCreate appear once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<UserRank> mArrayList;
	private UserRankAdapter mUserRankAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.month_ended_activity);

		mListView = (ListView) findViewById(R.id.user_rank_list);
		mArrayList = new ArrayList<UserRank>();
		mUserRankAdapter = new UserRankAdapter(this, mArrayList);
		mListView.setAdapter(mUserRankAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("month_ended_activity", "mListView item clicked");
			}

		});
		
		mButtonShare = (Button) findViewById(R.id.monEndAct_shareButton);
		mButtonShare.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				// The literal text and the kWhatsUpShareTextWinEveryDay ordinal are both handed to
				// ParseManager.
				String whatsUpMsg="Win Recharge! Play And Win Everyday... ";
				
				ParseManager.shareOnWhatsApp(whatsUpMsg, 
						ParseManager.e_WhatAppShareTextIds.kWhatsUpShareTextWinEveryDay.ordinal());
				
			}
			
		});
		
		mButtonNext = (Button) findViewById(R.id.monEndAct_nextButton);
		mButtonNext.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				// The screen is finished before ParseManager receives the kBtnNext_MonthlyRank
				// ordinal for the Next press.
				MonthEndedActivity.this.finish();
				ParseManager.ButtonCallBack(
						ParseManager.e_UIButtonsTags.kBtnNext_MonthlyRank.ordinal());
			}
			
		});
		
		getSupportActionBar().setTitle(this.getResources().getString(R.string.monEndAct_Header));
		
		String monthEndedList = ParseManager.GetMonthEndedList();
		
		Log.d(TAG,monthEndedList);
		// With an empty string nothing is parsed, and the adapter is still notified below with no
		// rows.
		if (!monthEndedList.equals("")) {
			try {
				mArrayList.clear();
				
				JSONObject yesterdayMonthlyWinner = new JSONObject(monthEndedList);
				JSONArray monthlyWinner = yesterdayMonthlyWinner.getJSONArray("YesterdayMonthlyWinner");
				Log.d(TAG,String.valueOf(monthlyWinner.length()));
				for (int i = 0; i < monthlyWinner.length(); i++) {
					JSONObject response = monthlyWinner.getJSONObject(i);
					if (response != null) {
						
						// digits in user names are masked
						String user = response.getString("USER_NAME").replaceAll("[0-9]", "*");
						// A missing or non-numeric MONTHLY_SCORE makes getInt throw JSONException
						// and ends the loop. Earlier rows remain.
						String score = String.valueOf(response.getInt("MONTHLY_SCORE"));
						// Rank is the position in the array plus one, not a value derived from the
						// score. The third entry, at index 2, is shown as "3".
						String rank = String.valueOf(i+1);
						String objId = response.getString("OBJECT_ID");	
						// Kept as "0" if FRIENDS_COUNT is absent or not a number. That value makes
						// the adapter hide the friend count and its icon.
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
		// super is not called, so back only logs and the screen stays open. It closes through the
		// Next button.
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
			
            // Each call inflates a fresh row and ignores convertView, so a row built with one
            // layout is never reused for the other. The current user's entry gets
            // userrank_item_user.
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
			
			// "0", which is also the default from onCreate, hides the count and its icon. Other
			// values make both visible again, which recycled rows need. INVISIBLE keeps their
			// space in the row.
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
