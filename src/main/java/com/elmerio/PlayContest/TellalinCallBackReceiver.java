/*
 * Relays offerwall coin results to one listener. registerBroadcastReceiver stores the listener and
 * a new receiver in static fields and registers it for the "tellalin_receiver" action. onReceive
 * turns each such broadcast into a coin count for that listener. unregisterBroadcastReceiver
 * removes whichever receiver was registered last, so register and unregister calls are meant to
 * come in pairs.
 */
package com.elmerio.PlayContest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class TellalinCallBackReceiver extends BroadcastReceiver
{
	/**
	 * Static, so a second registration replaces the first receiver and listener.
	 */
	static TellalinCallBackReceiver receiver;
	static BroadcastListener mListener;
	Context mContext;
	
	public TellalinCallBackReceiver(Context context)
	{
		mContext = context;
	}
	
	/*
	 * Registers the broadcast receiver with the context.
	 * Input param are a context and a broadcast listener object
	 */
	public static void registerBroadcastReceiver(Context context, BroadcastListener listener)
	{
		try
		{
			mListener = listener;
			IntentFilter filter = new IntentFilter("tellalin_receiver");
			receiver = new TellalinCallBackReceiver(context);
			// the offerwall SDK sends the coins from this app: other apps' broadcasts are kept out
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			else
				context.registerReceiver(receiver, filter);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}		
	}
	
	public static void unregisterBroadcastReceiver(Context context)
	{
		try
		{
			context.unregisterReceiver(receiver);	
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}	
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if(intent.getExtras() != null)
			{
				if(intent.getAction().equals("tellalin_receiver"))
				{
					Bundle b = intent.getExtras();
					String status = b.getString("coin_status");
					String coins = b.getString("coins");
					String transaction_id = b.getString("transaction_id");
					b.getString("message");
					// coin_status "1" passes the parsed coins value, e.g. "50" gives 50, and any
					// other status passes -1; a missing key or a non-numeric count throws, and the
					// catch below only prints it.
					if(status.equals("1"))//success
					{
						if(!(transaction_id.equals("")))
						{
							// Available transaction, Implement on transaction
						}
						mListener.onBroadcastReceive(Integer.parseInt(coins));
					}
					else
					{
						mListener.onBroadcastReceive(-1);
					}
					// Removes the sticky copy, using the registration context, so the same result
					// is not redelivered to a later registration.
					mContext.removeStickyBroadcast(intent);
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
