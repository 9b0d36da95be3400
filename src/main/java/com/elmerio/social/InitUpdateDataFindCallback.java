/*
 * Receives the game-settings rows and forwards them to the GL thread. A failed query, a null list
 * or an empty list each report code 62 through registerSocialComponentCallback. For each row it
 * reads every setting and stores MAX_USER_IN_GROUP into the shared max_User at once. It then
 * queues code 61, followed by registerInitUpdateData with the values; GL events run in queue
 * order, so code 61 precedes that row's data. Several rows mean several rounds of both events, and
 * max_User ends with the last row's value.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.*;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.elmerio.PlayContest.PlayContest;

import java.util.List;

	class InitUpdateDataFindCallback implements FindCallback < ParseObject >
	{
	    @Override
	    public void 	done(List < ParseObject > objects, ParseException e) {
	    	if (e == null && objects!=null) {
	    		SOUT("[checkInitialDataFromCloud] Successfully retrieved Objects:"+objects.size());
	    		if(objects.size() == 0)
	    		{
	    			mGLSurfaceView.queueEvent(new Runnable() {
	    				@Override
	    				public void run() {
	    					registerSocialComponentCallback(62, "", "", "");
	    				} 
	    			});
	    		}
	    		else
	    		{
	    			for(ParseObject pfObjects : objects)
	    			{
	    				// Parse returns null for a missing string field and 0 or false for a
	    				// missing number or boolean, so an incomplete row still produces a full
	    				// call instead of failing here.
	    				String msRanks = pfObjects.getString("DAILY_RANKS");
	    				String msMonthlyRanks = pfObjects.getString("MONTHLY_RANKS");
	    				String msDailyWinner = pfObjects.getString("DAILY_WINNER");
	    				String msMonthlyWinner = pfObjects.getString("MONTHLY_WINNER");
	    				String msSch = pfObjects.getString("SCHEDULES");
	    				boolean mbIsMaintenanceScheduled = pfObjects.getBoolean("IS_MAINTENANCE_SCHEDULED");

	    				int nNumMovesAllowed = pfObjects.getInt("NUM_MOVES_ALLOWED");
	    				int nPointPerCombo = pfObjects.getInt("POINT_PER_COMBO");
	    				String nsstrDailyRewardAmount = pfObjects.getString("DAILY_REWARD_AMOUNT");

	    				String nstrRules = pfObjects.getString("RULES");
	    				String msLevel = pfObjects.getString("LEVEL_UP_SYSTEM");
	    				String msluckywinnerarray = pfObjects.getString("LUCKY_WINNER_ARRAY");
	    				int mnFriendBoosterPerc = pfObjects.getInt("FRIEND_BOOST_PERCENTAGE");
	    				int mnRechargeMinimumClaim = pfObjects.getInt("RECHARGE_MINIMUM_CLAIM");
	    				int nscore = pfObjects.getInt("PRICE_TOP_100_DAILY");
	    				int mnMonthlyMinScore = pfObjects.getInt("PRICE_TOP_100_MONTHLY");
	    				int mnluckywinner = pfObjects.getInt("PRICE_LUCKY_WINNER");
	    				float mfReleaseVersion;
	    				// The version comes from GAME_VERSION_9GAMES when
	    				// PlayContest.ENABLE_9GAMES is set and from GAME_VERSION otherwise,
	    				// narrowed from double to float.
	    				if(PlayContest.ENABLE_9GAMES)
	    					mfReleaseVersion = (float)pfObjects.getDouble("GAME_VERSION_9GAMES");
	    				else
	    					mfReleaseVersion = (float)pfObjects.getDouble("GAME_VERSION");
	    				String nsstrYesterdaysWinner = pfObjects.getString("YESTERDAY_DAILY_WINNER");
	    				String nsstrYesterdaysWinner_Monthly = pfObjects.getString("YESTERDAY_MONTHLY_WINNER");
	    				int mnMaxFriendBoosterPerc = pfObjects.getInt("MAX_FRIEND_BOOSTER_PERCENTAGE");
	    				int nDailyWinnerPriceAmount = pfObjects.getInt("DAILY_WINNER_PRICE_AMOUNT");
	    				int nMonthlyWinnerPriceAmount = pfObjects.getInt("MONTHLY_WINNER_PRICE_AMOUNT");
	    				int nLuckyWinnerPriceAmount = pfObjects.getInt("LUCKY_WINNER_PRICE_AMOUNT");
	    				int nGameDay = pfObjects.getInt("GAME_DAY");
	    				int nGameMonth = pfObjects.getInt("GAME_MONTH");
	    				String sPowerupCost = pfObjects.getString("POWERUP_COST");
	    				// PLAYSTORE_LINK feeds storeLinkIos and STORE_URL feeds storeLinkAndroid;
	    				// InitialDataFindCallback reads the same two fields.
	    				String storeLinkIos = pfObjects.getString("PLAYSTORE_LINK");
	    				String storeLinkAndroid = pfObjects.getString("STORE_URL");
	    				String sNotes = pfObjects.getString("NOTES");
	    				
	    				
	    				float  ipayy_amount = (float)pfObjects.getDouble("IPAY_AMOUNT");
	    				SOUT("---- ipayy_amount : ["+ipayy_amount+"] -------------");
	    				
	    				String sBosterPoints = pfObjects.getString("BOOSTERS");
	    				String sAdv = pfObjects.getString("ADS");
	    				// MAX_GROUP is only forwarded, while MAX_USER_IN_GROUP also becomes shared
	    				// state on the next line.
	    				int 	max_Group = pfObjects.getInt("MAX_GROUP");
	    				// max_User is written here on the Parse callback thread, before any queued
	    				// event runs. GroupCountRunnable compares member counts against it, and
	    				// GroupLimitRunnable passes it on.
	    				max_User = pfObjects.getInt("MAX_USER_IN_GROUP");
	    				
	    				
	    				mGLSurfaceView.queueEvent(new Runnable() {
	    					@Override
	    					public void run() {
	    						registerSocialComponentCallback(61, "", "", "");
	    					}
	    				});
	    				
	    				
	    				String listStructure = pfObjects.getString("LIST_STRUCTURE");

	    				if(PlayContest.ENABLE_CHALLENGE)
	    				{
	    					// DAILY_JUMPERS is read only when ENABLE_CHALLENGE is set, and it goes
	    					// straight into the shared mstrChallenges.
	    					String nsJumpers = pfObjects.getString("DAILY_JUMPERS"); 
	    					mstrChallenges = nsJumpers;
	    					mGLSurfaceView.queueEvent(new Runnable() {
	    						@Override
	    						public void run() {
	    						}
	    					});
	    				}

	    				// The queued Runnable captures these final copies.
	    				// mbIsMaintenanceScheduled is captured as it is, and NUM_ITEM_THRESH is a
	    				// static that is read only when the Runnable runs on the GL thread.
	    				final String nsRanksfinal 					= msRanks;
	    				final String nsMonthlyRanksfinal 			= msMonthlyRanks;
	    				final String nsDailyWinnerfinal 			= msDailyWinner;
	    				final String nsMonthlyWinnerfinal			= msMonthlyWinner;
	    				final String nsSchfinal 					= msSch;
	    				final int 	 nNumMovesAllowedfinal			= nNumMovesAllowed;
	    				final int 	 nPointPerComboFinal			= nPointPerCombo;
	    				final String nsstrDailyRewardAmountFinal	= nsstrDailyRewardAmount;

	    				final String nsstrRulesfinal 				= nstrRules;
	    				final String nsstrLevel						= msLevel;
	    				final String nsstrLuckyWinArray				= msluckywinnerarray;
	    				final int 	mnFriendBoosterPercfinal 		= mnFriendBoosterPerc;
	    				final int 	mnRechargeMinimumClaimfinal  	= mnRechargeMinimumClaim;
	    				final int 	mn100DailyScorefinal  			= nscore;
	    				final int    mn100MonthlyScorefinal			= mnMonthlyMinScore;
	    				final int 	mnLuckyWinnerfinal 				= mnluckywinner;
	    				final float 	mfReleaseVersionFinal		 = mfReleaseVersion;
	    				final String 	mstrYesterdaysDailyWinner 	= nsstrYesterdaysWinner;
	    				final String 	mstrYesterdaysMonthlyWinner = nsstrYesterdaysWinner_Monthly;
	    				final int    	mnMonthlyMaxFriendBoosterPerc = mnMaxFriendBoosterPerc;
	    				final int    	mnDailyWinnerPriceAmount	 = nDailyWinnerPriceAmount;
	    				final int    	mnMonthlyWinnerPriceAmount	 = nMonthlyWinnerPriceAmount;
	    				final int    	mnLuckyWinnerPriceAmount	 = nLuckyWinnerPriceAmount;
	    				final int    	mnGameDay	 				 = nGameDay;
	    				final String 	msPowerupCost				 = sPowerupCost;
	    				final String 	msstoreLinkIos				 		= storeLinkIos;
	    				final String 	msstoreLinkAndroid			 	= storeLinkAndroid;
	    				final int    	mnGameMonth	  				= nGameMonth;
	    				final String  	msNotesfinal					= sNotes;
	    				final String    sBosterPointsfinal				= sBosterPoints;
	    				final String    sAdvfinal						= sAdv;
	    				final int    	max_Groupfinal					= max_Group;                                                                                              
	    				final String  	listStructure_Final				= listStructure;
	    				
	    				mGLSurfaceView.queueEvent(new Runnable() {
	    					@Override
	    					public void run() {
	    						// The argument order differs from the read order. pointPerCombo
	    						// comes before the move count, NUM_ITEM_THRESH sits between the
	    						// recharge claim and the moves, and the ads string comes last.
	    						// Long runs of int and String parameters let a swapped pair still
	    						// compile, so any change must be checked against
	    						// registerInitUpdateData's parameter list.
	    						registerInitUpdateData(nsRanksfinal
	    								,nsMonthlyRanksfinal
	    								,nsDailyWinnerfinal
	    								,nsMonthlyWinnerfinal
	    								,nsSchfinal
	    								,mbIsMaintenanceScheduled
	    								,nPointPerComboFinal
	    								,nsstrDailyRewardAmountFinal
	    								,nsstrRulesfinal
	    								,nsstrLevel
	    								,nsstrLuckyWinArray
	    								,mnFriendBoosterPercfinal
	    								,mnRechargeMinimumClaimfinal
	    								,NUM_ITEM_THRESH
	    								,nNumMovesAllowedfinal
	    								,mn100DailyScorefinal
	    								,mn100MonthlyScorefinal
	    								,mnLuckyWinnerfinal
	    								,mfReleaseVersionFinal
	    								,mstrYesterdaysDailyWinner
	    								,mstrYesterdaysMonthlyWinner
	    								,mnMonthlyMaxFriendBoosterPerc
	    								,mnDailyWinnerPriceAmount
	    								,mnMonthlyWinnerPriceAmount
	    								,mnLuckyWinnerPriceAmount
	    								,mnGameDay
	    								,msPowerupCost
	    								,msstoreLinkIos
	    								,msstoreLinkAndroid
	    								,mnGameMonth
	    								,msNotesfinal
	    								,sBosterPointsfinal
	    								,max_Groupfinal
	    								,listStructure_Final
	    								,sAdvfinal
	    								);
	    					} 
	    				});
	    			}

	    		}

	    	} else {

	    		// A query error or a null list reports the same code 62 as an empty result.
	    		mGLSurfaceView.queueEvent(new Runnable() {
	    			@Override
	    			public void run() {
	    				registerSocialComponentCallback(62, "", "", "");
	    			} 
	    		});
	    	}
	    }
}
