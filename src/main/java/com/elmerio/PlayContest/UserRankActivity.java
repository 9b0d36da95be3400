/*
 * Shows a full-screen leaderboard as a list under five action-bar tabs. Each tab selection empties
 * one shared list of UserRank rows, refills it from a JSON string and then tells the adapter to
 * redraw. Tabs 1 and 3 read their JSON from the launching intent's extras, while tabs 2, 4 and 5
 * ask ParseManager for it. Every row gets its rank from its array position and has the digits in
 * its name masked. The adapter draws the current player's row with its own layout and hides zero
 * friend counts, and Back closes the screen and switches ParseManager to its first panel.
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

public class UserRankActivity extends SherlockActivity implements ActionBar.TabListener
{
	private final static String TAG = "UserRankActivity";

	private ListView mListView;
	/**
	 * The adapter holds this same list object, so onTabSelected must clear and fill it in place;
	 * assigning a new list here would leave the adapter drawing the old one.
	 */
	private ArrayList<UserRank> mArrayList;
	private UserRankAdapter mUserRankAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView so the layout is laid out full-screen from
		// the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.userrank_activity);
		
		mListView = (ListView) findViewById(R.id.user_rank_list);
		mArrayList = new ArrayList<UserRank>();
		mUserRankAdapter = new UserRankAdapter(this, mArrayList);
		mListView.setAdapter(mUserRankAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listAdapter, View view,
					int position, long itemID) {
			}
		});

		// Tab navigation mode is switched on before any tab is added to the bar.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Builds five tabs with tags 1 to 5; the tag, not the text, is what onTabSelected switches
		// on, so the two must stay in step.
		for (int i = 1; i <=5; i++) 
		{
			ActionBar.Tab tab = getSupportActionBar().newTab();
			switch( i )
			{
			case 1:
				tab.setText(getResources().getString(R.string.rankAct_SubHeader1));
				break;
			case 2:
				tab.setText(getResources().getString(R.string.rankAct_SubHeader2));
				break;
			case 3:
				tab.setText(getResources().getString(R.string.rankAct_SubHeader3));
				break;
			case 4:
				tab.setText(getResources().getString(R.string.rankAct_SubHeader4));
				break;
			case 5:
				tab.setText(getResources().getString(R.string.rankAct_SubHeader5));
				break;
			}
			// The listener is attached before addTab, so any selection the action bar makes while
			// tabs are being added already reaches onTabSelected.
			tab.setTabListener(this);
			// The int is boxed to an Integer here and cast back to Integer in onTabSelected, so
			// the tag type must match on both sides.
			tab.setTag(i);
			getSupportActionBar().addTab(tab);

		}
		getSupportActionBar().setTitle( getResources().getString(R.string.rankAct_Header));
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
		Integer aTabPos = (Integer) tab.getTag();
		String getallRanks;
		JSONArray jsonArray;
		JSONObject jsonObject;
		
		// Extras are null when the intent carried none; tabs 1 and 3 then keep an empty string and
		// show no rows.
		Bundle extras = getIntent().getExtras();
		// a tab without ranks shows none
		mArrayList.clear();

		// Each case differs only in source and keys: 1 is extra "dailyRanks", array "UserRanks",
		// DAILY_SCORE; 2 is GetFriendList, "friendList", MONTHLY_SCORE; 3 is extra "monthlyRanks",
		// "UserRanks", MONTHLY_SCORE; 4 is GetDayEndedList, "YesterdayDailyWinner", DAILY_SCORE; 5
		// is GetMonthEndedList, "YesterdayMonthlyWinner", MONTHLY_SCORE.
		switch (aTabPos)
		{
		case 1:
			getallRanks = "";
			
			  if (extras != null) {
				  getallRanks = extras.getString("dailyRanks", "");
				  Log.d(TAG, getallRanks);
			  } 
			  
			// An empty string skips parsing entirely, so the list stays cleared.
			if (!getallRanks.equals("")) {
				try {
					mArrayList.clear();
					
					// A JSONException from any later entry is caught below and ends the loop
					// early, so rows added before it stay; if the third entry lacks OBJECT_ID,
					// only two rows show.
					JSONObject jsonRootObject = new JSONObject(getallRanks);
					jsonArray = jsonRootObject.getJSONArray("UserRanks");

					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);

						if (jsonObject != null) {
							String user = jsonObject.getString("USER_NAME");
							// Every digit becomes one asterisk, so "player42" is shown as
							// "player**".
							user = user.replaceAll("[0-9]", "*");

							String score = String.valueOf(jsonObject
									.getInt("DAILY_SCORE"));
							// Rank comes only from array order: index 0 is shown as "1", so the
							// source must already be sorted.
							String rank = String.valueOf( i + 1);
							String id = jsonObject.getString("OBJECT_ID");
							
							String friends = "0";
							// FRIENDS_COUNT is optional; any failure to read it keeps "0", which
							// the adapter hides.
							try
							{
								friends = String.valueOf(jsonObject.getInt("FRIENDS_COUNT"));
							}catch( Exception ex) { }

							mArrayList.add(new UserRank(rank, user, score, friends,id ));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			break;
		case 2:
			getallRanks = ParseManager.GetFriendList();
			Log.d(TAG, getallRanks);
			
			if (!getallRanks.equals("")) {
				try {
					mArrayList.clear();
					
					JSONObject jsonRootObject = new JSONObject(getallRanks);
					jsonArray = jsonRootObject.getJSONArray("friendList");

					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);

						if (jsonObject != null) {
							String user = jsonObject.getString("USER_NAME");
							user = user.replaceAll("[0-9]", "*");

							String score = String.valueOf(jsonObject
									.getInt("MONTHLY_SCORE"));
							String rank = String.valueOf( i + 1);
							String id = jsonObject.getString("OBJECT_ID");
							// The friend tab never reads a friend count, so its rows always show
							// the count and icon hidden.
							String friends = "0";

							mArrayList.add(new UserRank(rank, user, score,friends, id ));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3:
			getallRanks = "";
			
			  if (extras != null) {
				  getallRanks = extras.getString("monthlyRanks", "");
				  Log.d(TAG, getallRanks);
			  } 
			  
			if (!getallRanks.equals("")) {
				try {
					mArrayList.clear();
					
					JSONObject jsonRootObject = new JSONObject(getallRanks);
					jsonArray = jsonRootObject.getJSONArray("UserRanks");

					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);

						if (jsonObject != null) {
							String user = jsonObject.getString("USER_NAME");
							user = user.replaceAll("[0-9]", "*");

							String score = String.valueOf(jsonObject
									.getInt("MONTHLY_SCORE"));
							String rank = String.valueOf( i + 1);
							String id = jsonObject.getString("OBJECT_ID");
							
							String friends = "0";
							try
							{
								friends = String.valueOf(jsonObject.getInt("FRIENDS_COUNT"));
							}catch( Exception ex) { }

							mArrayList.add(new UserRank(rank, user, score, friends,id ));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 4:
			getallRanks = ParseManager.GetDayEndedList();
			Log.d(TAG, getallRanks);
			
			if (!getallRanks.equals("")) {
				try {
					mArrayList.clear();
					
					JSONObject jsonRootObject = new JSONObject(getallRanks);
					jsonArray = jsonRootObject.getJSONArray("YesterdayDailyWinner");
					
					// Logs how many entries the ended-day list contains before they are turned
					// into rows.
					Log.d(TAG, String.valueOf( jsonArray.length() ) );

					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);

						if (jsonObject != null) {
							String user = jsonObject.getString("USER_NAME");
							user = user.replaceAll("[0-9]", "*");

							String score = String.valueOf(jsonObject
									.getInt("DAILY_SCORE"));
							String rank = String.valueOf( i + 1);
							String id = jsonObject.getString("OBJECT_ID");
							
							String friends = "0";
							try
							{
								friends = String.valueOf(jsonObject.getInt("FRIENDS_COUNT"));
							}catch( Exception ex) { }

							mArrayList.add(new UserRank(rank, user, score, friends,id ));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 5:
			getallRanks = ParseManager.GetMonthEndedList();
			Log.d(TAG, getallRanks);
			
			if (!getallRanks.equals("")) {
				try {
					mArrayList.clear();
					
					JSONObject jsonRootObject = new JSONObject(getallRanks);
					jsonArray = jsonRootObject.getJSONArray("YesterdayMonthlyWinner");
					
					Log.d(TAG, String.valueOf( jsonArray.length() ) );

					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);

						if (jsonObject != null) {
							String user = jsonObject.getString("USER_NAME");
							user = user.replaceAll("[0-9]", "*");

							String score = String.valueOf(jsonObject
									.getInt("MONTHLY_SCORE"));
							String rank = String.valueOf( i + 1);
							String id = jsonObject.getString("OBJECT_ID");
							
							String friends = "0";
							try
							{
								friends = String.valueOf(jsonObject.getInt("FRIENDS_COUNT"));
							}catch( Exception ex) { }

							mArrayList.add(new UserRank(rank, user, score, friends,id ));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		
		// Runs after every case, including ones that added nothing, so a cleared list redraws as
		// empty.
		mUserRankAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Reselecting the current tab does nothing, so its rows are not reloaded.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Reads rows straight from the activity's shared list, so getCount reflects whatever
	 * onTabSelected last put there.
	 */
	class UserRankAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<UserRank> mUserRanks;
		private LayoutInflater inflater;

		public UserRankAdapter(Context context, ArrayList<UserRank> userRanks) {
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
			// Every row reports id 0, so click handlers must identify rows by position.
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserRank userRank = mUserRanks.get(position);

			// A fresh view is inflated on every call and convertView is not reused, since a row
			// may need either of two layouts.
			View view = null;
			
			// Equality against ParseManager's object id picks the highlighted layout for the
			// signed-in player's own row.
			if ( ParseManager.getParseObjectID().equals( userRank.getObjectId())) {
				view = inflater.inflate(R.layout.userrank_item_user,
						null);
			}
			else {
				view = inflater.inflate(R.layout.userrank_item,
						null);
			}
			
			// Both row layouts must define all five of these ids, because the fields are set
			// without a null check.
			TextView text_no = (TextView) view.findViewById(R.id.text_no);
			TextView text_user = (TextView) view.findViewById(R.id.text_user);
			TextView text_score = (TextView) view.findViewById(R.id.text_score);
			TextView text_friends = (TextView) view.findViewById(R.id.text_friends);
			ImageView img_friends = (ImageView) view.findViewById(R.id.imageView1);

			text_no.setText(userRank.getRank());
			text_user.setText(userRank.getUser());
			text_score.setText(userRank.getScore());
			text_friends.setText(userRank.getFriends());
			
			// INVISIBLE rather than GONE keeps the friend column's space, so rows with and without
			// counts stay aligned.
			if( text_friends.getText().equals("0"))
			{
				text_friends.setVisibility( View.INVISIBLE);
				img_friends.setVisibility( View.INVISIBLE);
			}
			else
			{
				text_friends.setVisibility( View.VISIBLE);
				img_friends.setVisibility( View.VISIBLE);
			}

			return view;
		}

	}

	@Override
	public void onBackPressed() 
	{
		Log.d("", "onBackPressed Called" );
	    // The activity is finished first, then ParseManager is told to show the panel whose enum
	    // ordinal is kUIPanel1.
	    finish();
	    ParseManager.TogglePanel( ParseManager.e_UIPanelTags.kUIPanel1.ordinal() );
	}
}
