package com.elmerio.PlayContest;

/**
 * One row of a rank list: its rank, the user's name, score and friend count, the user's object id
 * and online status (1 online, 0 offline).
 */
public class UserRank {
	/**
	 * Everything except status is kept as the string it was given.
	 */
	private String rank;
	private String user;
	private String score;
	private String friends;
	private String objectId;
	private int status;

	public UserRank(String rank, String user, String score, String friends, String objectId) {
		// With no status given, the row gets -1, which is neither online (1) nor offline (0).
		this(rank, user, score, friends, objectId, -1);
	}

	public UserRank(String rank, String user, String score, String friends, String objectId, int status) {
		this.rank = rank;
		this.user = user;
		this.score = score;
		this.friends = friends;
		this.objectId = objectId;
		this.status = status;
	}

	public String getRank() {
		return rank;
	}

	public String getUser() {
		return user;
	}

	public String getScore() {
		return score;
	}

	public String getFriends() {
		return friends;
	}

	public String getObjectId() {
		return objectId;
	}

	public int getStatus() {
		return status;
	}
}
