/*
 * Plays a campaign's cached video and handles its single end: one status report, a possible
 * reward, then the cached banner or finish. The campaign arrives as a Serializable intent extra,
 * and the report mixes VideoPrefs values with intent extras. Destroying the activity after a
 * report tells the shared manager that the video completed.
 */
package com.app.pokktsdk;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.VideoView;

import com.app.pokktsdk.model.VideoCampaign;
import com.app.util.Settings;
import com.app.util.VideoPrefs;
import com.tellalin.layout.BannerLayout;
import com.tellalin.layout.VideoLayout;

import java.io.File;

/**
 * Plays the cached video of a campaign. Its end reports the status and, for an incentivised video,
 * credits the campaign's coins once; a skip (when the campaign and the app allow it) reports only.
 * The campaign's banner follows when it was downloaded.
 */
public class PlayVideoCampaignActivity extends Activity {

	private VideoCampaign campaign;
	/**
	 * Set on the first call to ended, so a skip followed by completion, or the reverse, reports
	 * and credits only once.
	 */
	private boolean reported;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		campaign = (VideoCampaign) getIntent().getSerializableExtra("VideoCampaign");
		setContentView(new VideoLayout(this).createLayout());
		VideoView video = (VideoView) findViewById(VideoLayout.id_videoview);
		View skip = findViewById(VideoLayout.id_btn_skip);
		// The button is made visible only when the stored skip setting is 1 and the manager also
		// allows skipping.
		if (VideoPrefs.getInstance(this).getSkip() == 1 && TellalinManager.getSkipVideo()) {
			skip.setVisibility(View.VISIBLE);
		}
		skip.setOnClickListener(view -> ended(Constant.STATUS_SKIPPED));
		video.setOnCompletionListener(player -> ended(Constant.STATUS_COMPLETE));
		video.setVideoPath(file("TellalinVdos", campaign == null ? "" : campaign.getCampaign_form_url()));
		video.start();
	}

	/**
	 * Video and banner paths use the same getFileName call as DownloadTask, with the campaign's ad
	 * id, so they point where downloads were written. A null campaign passes empty values.
	 */
	private String file(String folder, String url) {
		return Constant.getFileName(this, url, campaign == null ? "" : campaign.getAdid(), folder, false);
	}

	private void ended(int status) {
		if (reported) {
			return;
		}
		reported = true;
		VideoPrefs prefs = VideoPrefs.getInstance(this);
		// Values are joined without URL encoding. SuccessfulCompletionTask later splits this
		// string on '&' and on each field's first '='.
		String report = "offer_id=" + prefs.getOffer_Id() + "&campaign_id=" + prefs.getCampaign_Id() + "&track_id=" + prefs.getTrack_Id()
				+ "&status=" + status + "&androidID=" + getIntent().getStringExtra("androidID") + "&timestamp="
				+ getIntent().getStringExtra("timestamp") + "&pkgname=" + getIntent().getStringExtra("pkgname") + "&token="
				+ getIntent().getStringExtra("token");
		new SuccessfulCompletionTask(this, Settings.getInstance(this)).execute("http://vdo.adnetwork.example/index.php/api/videoStatus/campaign", report);
		// Credits only a completed incentivised play whose gratified flag is unset. The flag is
		// set before the broadcast, so no later end credits again.
		if (status == Constant.STATUS_COMPLETE && getIntent().getBooleanExtra("isIncentivised", false) && !prefs.getGratified()) {
			prefs.setGratified(true);
			Constant.sendBroadCast(this, "1", String.valueOf(prefs.getVc()), "", "");
		}
		File banner = new File(file("TellalinImage", campaign == null ? "" : campaign.getBanner_src()));
		// The banner shows only when Constant.hasValue accepts banner_src and the cached file
		// exists. Otherwise the activity finishes right after reporting.
		if (campaign != null && Constant.hasValue(campaign.getBanner_src()) && banner.isFile()) {
			setContentView(new BannerLayout(this).createLayout());
			((ImageView) findViewById(BannerLayout.id_imageview)).setImageBitmap(BitmapFactory.decodeFile(banner.getPath()));
			findViewById(BannerLayout.id_closebutton).setOnClickListener(view -> finish());
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a play that was reported notifies the manager, so leaving before any end or skip
		// sends nothing.
		if (reported && TellalinManager.tellalinManager != null) {
			TellalinManager.tellalinManager.onVideoCompletion();
		}
	}
}
