/*
 * Plain mutable holder for one room member's nickname, role id, state, user id and sID; its string
 * fields start empty rather than null.
 */
package com.up366.live;

public class UserWrpper {
	
	String userNickname = "";
	
	int role;//角色
	
	/**
	 * UserAdapter shows the speak icon for 1 and the hand icon for 2; any other value shows
	 * neither icon.
	 */
	int userState = 0;// 0普通状态  1声音开启状态  2举手状态 

	
	String sID = "";//skid

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	String userId = "";

	public String getsID() {
		return sID;
	}

	public void setsID(String sID) {
		this.sID = sID;
	}


	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public int getUserState() {
		return userState;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}
	

}
