/*
 * Logs a failed group check and reports an empty rank result with -1.
 */
package com.elmerio.social;

class CheckGroupActiveErrorRunnable implements Runnable {
		public void run() {
					ParseManager.SOUT("[CheckIsGroupActive] ERROR");
					ParseManager.registerUserRankcallBack(0, "", "", -1, 0);
				}
			}
