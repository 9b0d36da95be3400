/*
 * Builds a banner view in code: a RelativeLayout that fills its parent, holding an ImageView
 * stretched to all four edges and a "Close" button at the top right. Ids 101 and 102 are set on
 * the image and the button, so the caller can find them in the returned view with findViewById.
 */
package com.tellalin.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BannerLayout {
	/**
	 * 101 for the image and 102 for the button. Another view with the same id in that hierarchy
	 * would make findViewById lookups ambiguous.
	 */
	public final static int id_imageview = 100 + 1;
	public final static int id_closebutton = 100 + 2;
	
	Context c;
	public BannerLayout(Context context){
		c = context;
	}
	
	public View createLayout(){
		RelativeLayout rl_main = new RelativeLayout(c);
		RelativeLayout.LayoutParams rl_params_main = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_main.setLayoutParams(rl_params_main);
		
		ImageView img = new ImageView(c);
		RelativeLayout.LayoutParams rl_params_img = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params_img.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl_params_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_params_img.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl_params_img.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		img.setId(id_imageview);
		img.setLayoutParams(rl_params_img);
		rl_main.addView(img);
		
		Button btnClose = new Button(c);
		RelativeLayout.LayoutParams rl_params_btnClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl_params_btnClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_params_btnClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnClose.setId(id_closebutton);
		btnClose.setLayoutParams(rl_params_btnClose);
		btnClose.setText("Close");
		// Added after the image, so the button is drawn on top of it.
		rl_main.addView(btnClose);
		
		
		return rl_main;
	}
	
}
