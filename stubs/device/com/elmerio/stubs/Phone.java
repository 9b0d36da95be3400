/*
 * Stand-in for what the phone gives an installed, running app: the permissions it asks for are
 * granted (as normal permissions are at install), its task is the one running, PlayContest on top,
 * and its shared storage is mounted.
 */
package com.elmerio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.app.pokktsdk.AppInstallBroadcastReceiver;
import com.elmerio.PlayContest.PlayContest;

import java.util.Collections;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

public final class Phone {

	private Phone() {
	}

	public static void setUp(Application app) throws PackageManager.NameNotFoundException {
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, PlayContest.class);
		task.baseActivity = task.topActivity;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The phone's shared storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric registers the manifest's receivers without their data schemes; the phone keeps
		// the package: scheme of the install receiver's filter.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			if (receiver.broadcastReceiver instanceof AppInstallBroadcastReceiver && receiver.intentFilter.countDataSchemes() == 0) {
				receiver.intentFilter.addDataScheme("package");
			}
		}
	}
}
