/*
 * Shows the game's rule text as a full-screen list by reusing the ranking row model.
 * ParseManager.GetRuleList returns one string, and each newline-separated line becomes a row whose
 * rank field holds the line and whose other fields are blank. The contact button closes the screen
 * and asks ParseManager for panel kUIPanel14. The back key does the same with kUIPanel1.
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

public class RulesActivity extends SherlockActivity implements ActionBar.TabListener{
	private ListView mListView;
	private ArrayList<UserRank> mArrayList;
	private UserRankAdapter mUserRankAdapter;
	private static final String TAG = "RulesActivity";
	private Button mButton;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Full Screen Mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.rules_activity);
        
     // List View...
        mListView = (ListView) findViewById(R.id.user_rank_list);
        mArrayList = new ArrayList<UserRank>();
        mUserRankAdapter = new UserRankAdapter(this, mArrayList);
        // The adapter holds the same list object that is filled below, so rows added later in
        // onCreate appear when the list is first laid out.
        mListView.setAdapter(mUserRankAdapter);
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		    {
				
		    }
		});
	    
	    mButton = (Button) findViewById(R.id.rulesAct_ContactUsButton);
	    mButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View aView)
			{
				// finish only schedules the close, so TogglePanel still runs right after it within
				// the same click.
				RulesActivity.this.finish();
				ParseManager.TogglePanel(ParseManager.e_UIPanelTags.kUIPanel14.ordinal());
			}
		});
	    
	    ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.rulesAct_Header));
        String rules = ParseManager.GetRuleList();
        Log.d(TAG,rules);
        // A newline character class, e.g. "Rule A\nRule B" gives two rows, "Rule A" and "Rule B".
        String delims = "[\n]";
        String[] rulesArray = rules.split(delims);
        // The check matters because splitting an empty string yields one empty element, which
        // would otherwise show a single blank row.
        if(!rules.equals(""))
        {
        	mArrayList.clear();
        	int arrayLength = rulesArray.length;
            for (int i = 0; i < arrayLength; i++)
            {
            	SOUT(rulesArray[i]);
            	String no = "";
            	String user = "";
            	String score = "";
            	no = rulesArray[i];            	
            	String objId = "";
            	// Friends is "0", so the adapter hides the friends count and icon on every rule
            	// row.
            	String friends = "0";
                mArrayList.add(new UserRank(no, user, score, friends, objId));
            }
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
	
	/**
	 * Overrides the default back handling: the screen closes and ParseManager is asked to show
	 * panel kUIPanel1.
	 */
	public void onBackPressed() {
		Log.d("", "onBackPressed Called");
		finish();
		ParseManager.TogglePanel(ParseManager.e_UIPanelTags.kUIPanel1.ordinal());
	}
	
	/**
	 * Binds UserRank rows to the rule_item layout, reading the list it was given on each call, so
	 * changes to that list show after the next layout.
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
	        // Every row reports id 0; nothing in this screen reads row ids.
	        return 0;
	    }
	    @SuppressLint("InflateParams") 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	        // inflate the layout
	        if (convertView == null)
	        {
	            convertView = inflater.inflate(R.layout.rule_item, null);
	        }
	        TextView text_no;
	        TextView text_user;
	        TextView text_score;
			TextView text_friends;
			ImageView img_friends;
	        
	        text_no = (TextView) convertView.findViewById(R.id.text_no);
	        text_user = (TextView) convertView.findViewById(R.id.text_user);
	        text_score = (TextView) convertView.findViewById(R.id.text_score);
			text_friends = (TextView) convertView.findViewById(R.id.text_friends);
			img_friends = (ImageView) convertView.findViewById(R.id.imageView1);
	        UserRank userRank = mUserRanks.get(position);
	        text_no.setText(userRank.getRank());
	        text_user.setText(userRank.getUser());
	        text_score.setText(userRank.getScore());
	        text_friends.setText(userRank.getFriends());
			// A friends value of "0" hides both the count and its icon; INVISIBLE keeps their
			// space, so the other columns do not shift.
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
	public static void SOUT(String str)
    {
    }
}
