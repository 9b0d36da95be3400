/*
 * Stand-in for the Cocos2d-x engine's GL view. There is no GL thread here, so an event queued for
 * the game runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Any exception thrown by the event reaches the caller here, which a GL thread would not do.
	 */
	@Override
	public void queueEvent(Runnable r) {
		r.run();
	}
}
