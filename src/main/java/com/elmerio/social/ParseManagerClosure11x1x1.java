package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseObject;

/**
 * Reports code 55 with empty strings. The parent callback is stored but not used here.
 */
class ParseManagerClosure11x1x1 implements Runnable {
final FindCallback<ParseObject> parent;

ParseManagerClosure11x1x1(FindCallback<ParseObject> parent) {
	this.parent = parent;
}

@Override
public void run() {
	ParseManager.registerSocialComponentCallback(55, "", "", "");
}
}
