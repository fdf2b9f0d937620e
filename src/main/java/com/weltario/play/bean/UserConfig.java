/*
 * Holds one user's stored login record as a bean annotated for the db package's DAO;
 * NutsLoginActivity reads the row with key "1" and inspects its user type. Every field is public
 * and also has a getter and setter, which reach the same field with no checks. Strings read null
 * until set, userID reads 0 and isLogout false.
 */
package com.weltario.play.bean;

import com.weltario.play.db.annotation.Column;
import com.weltario.play.db.annotation.Table;

import java.io.Serializable;

@Table(name = "userconfig")
public class UserConfig implements Serializable {

	@Column
	public String emial;

	/**
	 * Key column, the only one marked id = true; queryById("1") in NutsLoginActivity matches on
	 * it.
	 */
	@Column(id = true)
	public String id;

	//游戏用户名
	@Column
	public String username;
	//游戏密码
	@Column
	public String userpw;
	/**
	 * An int column, separate from the String key id, so the two can hold different values.
	 */
	@Column
	public int userID;

	/**
	 * 用于验证用户的信息
	 */
	@Column
	public String ticket;

	/**
	 * 用户注册类型
	 */
	@Column
	public String userType;

	@Column
	public String GetPw;

    @Column
    public String logingTypeInfo;

	@Column
	public String NutsLogin;

	@Column
	public String FacebookLogin;

	@Column
	public String GuestLogin;

	/**
	 * The getter is isLogout() and the setter setLogout(boolean), not setIsLogout.
	 */
	@Column
	public  boolean isLogout;


	@Column
	public String token;

	public String getNutsLogin() {
		return NutsLogin;
	}

	public void setNutsLogin(String nutsLogin) {
		NutsLogin = nutsLogin;
	}

	public String getFacebookLogin() {
		return FacebookLogin;
	}

	public void setFacebookLogin(String facebookLogin) {
		FacebookLogin = facebookLogin;
	}

	public String getGuestLogin() {
		return GuestLogin;
	}

	public void setGuestLogin(String guestLogin) {
		GuestLogin = guestLogin;
	}

	public boolean isLogout() {
		return isLogout;
	}

	public void setLogout(boolean logout) {
		isLogout = logout;
	}

	public String getLogingTypeInfo() {
		return logingTypeInfo;
	}

	public void setLogingTypeInfo(String logingTypeInfo) {
		this.logingTypeInfo = logingTypeInfo;
	}

	public String getGetPw() {
		return GetPw;
	}

	public void setGetPw(String getPw) {
		GetPw = getPw;
	}

	public String getEmial() {
		return emial;
	}

	public void setEmial(String emial) {
		this.emial = emial;
	}


	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpw() {
		return userpw;
	}

	public void setUserpw(String userpw) {
		this.userpw = userpw;
	}


	/**
	 * Prints every field, userpw, ticket and token included; the int and the boolean appear
	 * unquoted, as userID=0 and isLogout=false.
	 */
	@Override
	public String toString() {
		return "UserConfig{" +
				"emial='" + emial + '\'' +
				", id='" + id + '\'' +
				", username='" + username + '\'' +
				", userpw='" + userpw + '\'' +
				", userID=" + userID +
				", ticket='" + ticket + '\'' +
				", userType='" + userType + '\'' +
				", GetPw='" + GetPw + '\'' +
				", logingTypeInfo='" + logingTypeInfo + '\'' +
				", NutsLogin='" + NutsLogin + '\'' +
				", FacebookLogin='" + FacebookLogin + '\'' +
				", GuestLogin='" + GuestLogin + '\'' +
				", isLogout=" + isLogout +
				", token='" + token + '\'' +
				'}';
	}
}
