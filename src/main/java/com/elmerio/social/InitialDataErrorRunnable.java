/*
 * Calls fetchInitialRecords2 with null; InitialDataFindCallback queues this when its query fails
 * or returns a null list.
 */
package com.elmerio.social;

 class InitialDataErrorRunnable
          implements Runnable {
       public void run() {
           ParseManager.fetchInitialRecords2(null);
       }
   }
