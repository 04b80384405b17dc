package net.dravator.temp.bean;

/** The signed-in user; level 2 sees VIP items. */
public class UserModel {
	private int level;
	private String userName;
	private String userId;

	public int getLevel() { return level; }
	public String getUserName() { return userName; }
	public String getUserId() { return userId; }
}
