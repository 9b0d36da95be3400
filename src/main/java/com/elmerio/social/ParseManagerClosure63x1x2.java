package com.elmerio.social;

/**
 * Reports status 0 (error) with empty data and a rank of -1.
 */
class ParseManagerClosure63x1x2 implements Runnable {
	final CheckGroupActiveCallback owner;

	ParseManagerClosure63x1x2(CheckGroupActiveCallback owner) {
		this.owner = owner;
	}

	
		public void run() {
					ParseManager.SOUT("[CheckIsGroupActive] ERROR");
					ParseManager.registerUserRankcallBack(0, "", "", -1, 0);
				}
			}
