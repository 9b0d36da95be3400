/*
 * Shows the daily leaderboard passed in the launching intent's "dailyRanks" extra. The "UserRanks"
 * array in that JSON is turned into UserRank rows, with digits in user names masked. The adapter
 * draws the current user's row with its own layout and shows an online or offline icon on each
 * row. The share button sends a fixed text through ParseManager, and the play-more button closes
 * the screen and reports a button callback. The back key is overridden to only log, so pressing
 * back does not close this screen.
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

public class UserCurrentRankActivity extends SherlockActivity implements ActionBar.TabListener{
	private ListView mListView;
	private ArrayList<UserRank> mArrayList;
	private UserRankAdapter mUserRankAdapter;
	private static final String TAG = "UserCurrentRankActivity";
	private Button mButtonShare;
	private Button mButtonPlayMore;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Full Screen Mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.user_current_rank_activity);
        
     // List View...
        mListView = (ListView) findViewById(R.id.user_rank_list);
        mArrayList = new ArrayList<UserRank>();
        // notifyDataSetChanged at the end of onCreate tells the list about the rows added below.
        mUserRankAdapter = new UserRankAdapter(this, mArrayList);
        mListView.setAdapter(mUserRankAdapter);
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		    {
				Log.d("user_current_rank_activity", "mListView item clicked");
		    }
		});
	    
	    mButtonShare = (Button) findViewById(R.id.userCurrentRankAct_shareButton);
	    mButtonShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View aView)
			{				
				ParseManager.shareOnWhatsApp("Win Recharge! Play And Win Everyday... ", ParseManager.e_WhatAppShareTextIds.kWhatsUpShareTextWinEveryDay.ordinal());
			}
		});
	    
	    mButtonPlayMore = (Button) findViewById(R.id.userCurrentRankAct_buttonPlayMore);
	    mButtonPlayMore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View aView)
			{
				UserCurrentRankActivity.this.finish();
				// After finish, ButtonCallBack tells ParseManager which button was pressed, using
				// the enum ordinal as its id.
				ParseManager.ButtonCallBack(ParseManager.e_UIButtonsTags.kBtnPlayMore_Panel5.ordinal());
			}
		});
	    
	    ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.userCurrentRankAct_Header));
        
        // Without extras, dailyRanks stays "" and the parse below is skipped, leaving the list
        // empty.
        Bundle extras = getIntent().getExtras();
        String dailyRanks = "";
        if(extras !=null)
        {
        	dailyRanks = extras.getString("dailyRanks");
        	Log.d("UserCurrentRankActivity", dailyRanks);
        }
        
        if(!dailyRanks.equals(""))
        {
        	try
        	{
	        	mArrayList.clear();
            	// Expected shape is {"UserRanks":[{...},...]}; a missing array or required key
            	// throws JSONException, which stops the loop but keeps the rows already added.
            	JSONObject object = new JSONObject( dailyRanks );
            	JSONArray array = object.getJSONArray( "UserRanks" );
            	for( int i = 0 ; i < array.length() ; i++)
    			{
    				JSONObject obj = array.getJSONObject( i );
    				if( obj!=null )
    				{
    		        	String user = "";
    		        	String score = "";
    		        	String no = "";
    		        	String objId = "";
    		        	int status = 0;
    		        	String friends = "0";	            	
    	                // Every digit is replaced, e.g. "player2024" becomes "player****".
    	                user = obj.getString( "USER_NAME" ).replaceAll("[0-9]", "*");
    	            	// Score and rank are read as ints and stored as strings, because the row
    	            	// fields are text.
    	            	score = String.valueOf(obj.getInt( "DAILY_SCORE" ));
    	            	no = String.valueOf(obj.getInt( "USER_RANK" ));
    	            	objId = obj.getString( "OBJECT_ID" );
    	            	status = obj.getInt( "STATUS" );
    	            	// FRIENDS_COUNT is optional; when it is missing or not an int, the row
    	            	// keeps "0" and its friends views are hidden.
    	            	try
						{
    	            		friends = String.valueOf(obj.getInt( "FRIENDS_COUNT" ));
						}
    	            	catch(Exception aEx)
						{
							
						}
                        // This constructor also takes the status, which the adapter uses to pick
                        // the online or offline icon.
                        mArrayList.add(new UserRank(no, user, score, friends, objId, status));
    				} 
    			}
        	}
            catch(JSONException e)
            {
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
	
	/**
	 * Calls neither super nor finish, so the back key leaves the screen open.
	 */
	public void onBackPressed() {
		Log.d("", "onBackPressed Called");
	}
	
	/**
	 * Binds UserRank rows, but unlike the other screens' adapters it chooses between two layouts
	 * per row.
	 */
	class UserRankAdapter extends BaseAdapter
	{
	    private ArrayList<UserRank> mUserRanks;
	    private Context mContext;
	    private LayoutInflater inflater;

	    public UserRankAdapter(Context context, ArrayList<UserRank> userRanks)
	    {
	        this.mContext = context;
	        this.mUserRanks = userRanks;
	        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public int getCount()
	    {
	        return mUserRanks.size();
	    }

	    @Override
	    public Object getItem(int position)
	    {
	        return mUserRanks.get(position);
	    }
	    @Override
	    public long getItemId(int position)
	    {
	        return 0;
	    }
	    @SuppressLint("InflateParams") 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	      	UserRank userRank = mUserRanks.get(position);
	        {	        	
		        // The current user's row, matched against ParseManager's object id, gets
		        // userrank_item_user and every other row gets userrank_item; a fresh view is
		        // inflated on every call, so a recycled view of the other layout is never reused.
		        if(ParseManager.getParseObjectID().equals(userRank.getObjectId()))
		        {
		        	convertView = inflater.inflate(R.layout.userrank_item_user, null);
		        }
		        else
		        {
		        	convertView = inflater.inflate(R.layout.userrank_item, null);
		        }
	        }
	        
	        TextView text_no;
	        TextView text_user;
	        TextView text_score;
			TextView text_friends;
			ImageView img_friends;
			ImageView img_status;
	        text_no = (TextView) convertView.findViewById(R.id.text_no);
	        text_user = (TextView) convertView.findViewById(R.id.text_user);
	        text_score = (TextView) convertView.findViewById(R.id.text_score);
			text_friends = (TextView) convertView.findViewById(R.id.text_friends);
			img_friends = (ImageView) convertView.findViewById(R.id.imageView1);
			img_status = (ImageView) convertView.findViewById(R.id.imageView34);
			// Status 1 shows the online icon and 0 the offline icon; any other value leaves
			// whatever icon the layout defines.
			if(userRank.getStatus() == 1){
				img_status.setImageResource(R.drawable.icon_online);
			} else if(userRank.getStatus() == 0){
				img_status.setImageResource(R.drawable.icon_offline);
			}
	        text_no.setText(userRank.getRank());
	        text_user.setText(userRank.getUser());
	        text_score.setText(userRank.getScore());
	        text_friends.setText(userRank.getFriends());
			// "0" hides both the count and its icon; INVISIBLE keeps their space in the row.
			if (text_friends.getText().equals("0")) {
				text_friends.setVisibility(View.INVISIBLE);
				img_friends.setVisibility(View.INVISIBLE);
			} else {
				text_friends.setVisibility(View.VISIBLE);
				img_friends.setVisibility(View.VISIBLE);
			}
	        return convertView; 
	    }		
	}
}
