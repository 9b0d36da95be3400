/*
 * Builds the offerwall screen's views in code from the context given at construction. Each
 * createLayout call makes a new tree, and other code finds the bar and the page again by the two
 * id constants.
 */
package com.tellalin.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.webkit.WebView;

/** The offerwall's screen: a progress bar (id 18) above the offerwall page's WebView (id 17). */
public class WebLayout {

	public final static int id_webview = 17;
	public final static int id_progressbar = 18;

	private final Context c;

	public WebLayout(Context context) {
		c = context;
	}

	public View createLayout() {
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The horizontal style draws a bar that fills by fraction, not the default spinning
		// circle.
		ProgressBar progress = new ProgressBar(c, null, android.R.attr.progressBarStyleHorizontal);
		progress.setId(id_progressbar);
		layout.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		WebView webView = new WebView(c);
		webView.setId(id_webview);
		// A height of 0 with weight 1 gives the WebView all the height the bar, sized to its
		// content, leaves.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}
}
