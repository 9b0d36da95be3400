/*
 * Builds a video screen in code and returns it without starting playback. It is a RelativeLayout
 * holding a VideoView that fills the parent, a white duration text at the bottom right and a white
 * "Skip" button at the bottom left. Ids 91, 92 and 93 let the caller fetch each child from the
 * returned view.
 */
package com.tellalin.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoLayout {
	/**
	 * The caller looks up the children by these fixed values, so they must stay distinct from
	 * other ids in the same view tree.
	 */
	public final static int id_videoview = 91; 
	public final static int id_tvduration = 92;
	public final static int id_btn_skip = 93;
	
	Context c;
	public VideoLayout(Context context){
		c = context;
	}
	
	public View createLayout(){
		RelativeLayout rl_main = new RelativeLayout(c);
		RelativeLayout.LayoutParams rl_params_main = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_main.setLayoutParams(rl_params_main);
		
		VideoView videoView = new VideoView(c);
		RelativeLayout.LayoutParams rl_params_videoview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params_videoview.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl_params_videoview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_params_videoview.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl_params_videoview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		videoView.setId(id_videoview);
		videoView.setLayoutParams(rl_params_videoview);
		
		// No text is set here, so the duration view starts empty.
		TextView tv_duration = new TextView(c);
		RelativeLayout.LayoutParams rl_params_tv_duration = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl_params_tv_duration.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_params_tv_duration.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tv_duration.setLayoutParams(rl_params_tv_duration);
		tv_duration.setTextColor(Color.WHITE);
		tv_duration.setId(id_tvduration);
		
		Button btn_skip = new Button(c);
		RelativeLayout.LayoutParams rl_params_btn_skip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl_params_btn_skip.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl_params_btn_skip.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btn_skip.setLayoutParams(rl_params_btn_skip);
		btn_skip.setText("Skip");
		btn_skip.setTextColor(Color.WHITE);
		btn_skip.setId(id_btn_skip);
		// Skip starts INVISIBLE, which still reserves its space. Nothing in this class makes it
		// visible.
		btn_skip.setVisibility(View.INVISIBLE);
		
		// Children are added in this order, so the duration text and the Skip button are drawn
		// over the video.
		rl_main.addView(videoView);
		rl_main.addView(tv_duration);
		rl_main.addView(btn_skip);
		
		return rl_main;
	}
	
}
