package com.elmerio.PlayContest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elmerio.social.ParseManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's activity: the engine shows the game in its GL view; Java's side starts ParseManager
 * and opens the Android screens the game asks for.
 */
public class PlayContest extends Cocos2dxActivity {

	public static final boolean ENABLE_PARSE_LOCAL_DATABASE = true;
	public static final boolean ENABLE_9GAMES = false;
	public static final boolean ENABLE_CHALLENGE = true;
	public static final boolean ENABLE_MESSAGES = true;

	public static Activity mActivity;
	public static Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		ParseManager.initialize(this, mGLSurfaceView);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		mGLSurfaceView = super.onCreateView();
		return mGLSurfaceView;
	}

	public static void showBoosters() {
		showScreen(BoosterActivity.class);
	}

	public static void showRules() {
		showScreen(RulesActivity.class);
	}

	public static void showDayEnded() {
		showScreen(DayEndedActivity.class);
	}

	public static void showMonthEnded() {
		showScreen(MonthEndedActivity.class);
	}

	public static void showFriends() {
		showScreen(UserFriendsActivity.class);
	}

	private static void showScreen(final Class<?> screen) {
		mActivity.runOnUiThread(() -> mActivity.startActivity(new Intent(mActivity, screen)));
	}
}
