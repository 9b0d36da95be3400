package com.elmerio.social;

 /**
  * Sends the same default configuration as InitialRecordsMissingRunnable, led by 49.
  */
 class InitialRecordsErrorRunnable
         implements Runnable {
     /**
      * The argument list is identical to InitialRecordsMissingRunnable's, so a changed default
      * belongs in both.
      */
     public void run() {
         // The defaults include a max_group of 30 and a "[-1,-1,-1]" power-up cost string.
         ParseManager.fetchInitialRecords(49, "", "", "", "", "", false, 10, "", "", "", "", 0, 0, 5, 10, 100, 10, 1.0f, "", "", 0, 0, 0, 0, 0, "[-1,-1,-1]", "", "", 0, "", "",30,"","");
     }
 }
