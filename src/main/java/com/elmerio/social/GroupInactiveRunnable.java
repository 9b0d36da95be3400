/*
 * Reports status 2 to registerUserRankcallBack with empty texts, rank -1 and zero members.
 */
package com.elmerio.social;

class GroupInactiveRunnable implements Runnable {
				public void run() {
					ParseManager.SOUT("[CheckIsGroupActive] STarts4444");
						ParseManager.registerUserRankcallBack(2, "", "", -1, 0);
					}
				}
