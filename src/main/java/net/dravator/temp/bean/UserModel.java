package net.dravator.temp.bean;

/** The signed-in user; level 2 sees VIP items. */
public class UserModel {
	/**
	 * Level 2 sees VIP items; there are no setters.
	 */
	private int level;
	private String userName;

	public int getLevel() { return level; }
	public String getUserName() { return userName; }
}
