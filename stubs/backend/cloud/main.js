/*
 * Stand-in for the game server's Cloud Code: the functions the app calls, computed from the stored
 * rows.
 */
