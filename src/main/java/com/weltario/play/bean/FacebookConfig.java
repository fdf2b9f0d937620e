/*
 * Holds one Facebook profile record together with the invite and share texts, links and images, as
 * a plain bean of String fields marked with @Table and @Column for the db package's DAO, the way
 * DBManager.getDao(...).queryById is used for UserConfig in NutsLoginActivity. Each field is
 * reached only through its getter and setter, which store and return the reference unchanged, with
 * no checks; a field never set reads as null. Being Serializable, an instance can be written whole
 * to an ObjectOutputStream or put into a Bundle.
 */
package com.weltario.play.bean;

import com.weltario.play.db.annotation.Column;
import com.weltario.play.db.annotation.Table;

import java.io.Serializable;

@Table(name = "facebookconfig")
public class FacebookConfig implements Serializable {

	/**
	 * The only field marked id = true, so it is the key a queryById lookup matches; UserConfig
	 * rows, for comparison, are fetched with the key "1".
	 */
	@Column(id = true)
	private String id;

	@Column
	private String facebookUserid;

	@Column
	private String facebookName;

	@Column
	private String facebookEmail;

	/**
	 * The four invite fields hold the image, description, link and title as strings; the bean does
	 * not check that a link or image value is well formed.
	 */
	@Column
	private String facebookInviteImage;

	@Column
	private String facebookInviteDescription;

	@Column
	private String facebookInviteLink;

	@Column
	private String facebookInviteTitle;

	@Column
	private String TAG;

	@Column
	private String bitmapLocal;

	/**
	 * Share fields mirror the invite fields one for one, title, link, image and description, and
	 * are kept separately, so an invite and a share can carry different content.
	 */
	@Column
	private String facebookShareTitle;

	@Column
	private String facebookShareLink;

	@Column
	private String facebookShareImage;

	@Column
	private String facebookShareDescription;

	/**
	 * Stored as one String column like the rest; the bean never parses it.
	 */
	@Column 
	private String requestContent;
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFacebookUserid() {
		return facebookUserid;
	}

	public void setFacebookUserid(String facebookUserid) {
		this.facebookUserid = facebookUserid;
	}

	public String getFacebookName() {
		return facebookName;
	}

	public void setFacebookName(String facebookName) {
		this.facebookName = facebookName;
	}

	public String getFacebookEmail() {
		return facebookEmail;
	}

	public void setFacebookEmail(String facebookEmail) {
		this.facebookEmail = facebookEmail;
	}

	public String getFacebookInviteImage() {
		return facebookInviteImage;
	}

	public void setFacebookInviteImage(String facebookInviteImage) {
		this.facebookInviteImage = facebookInviteImage;
	}

	public String getFacebookInviteDescription() {
		return facebookInviteDescription;
	}

	public void setFacebookInviteDescription(String facebookInviteDescription) {
		this.facebookInviteDescription = facebookInviteDescription;
	}

	public String getFacebookInviteLink() {
		return facebookInviteLink;
	}

	public void setFacebookInviteLink(String facebookInviteLink) {
		this.facebookInviteLink = facebookInviteLink;
	}

	public String getFacebookInviteTitle() {
		return facebookInviteTitle;
	}

	public void setFacebookInviteTitle(String facebookInviteTitle) {
		this.facebookInviteTitle = facebookInviteTitle;
	}

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String TAG) {
		this.TAG = TAG;
	}

	public String getBitmapLocal() {
		return bitmapLocal;
	}

	public void setBitmapLocal(String bitmapLocal) {
		this.bitmapLocal = bitmapLocal;
	}

	public String getFacebookShareTitle() {
		return facebookShareTitle;
	}

	public void setFacebookShareTitle(String facebookShareTitle) {
		this.facebookShareTitle = facebookShareTitle;
	}

	public String getFacebookShareLink() {
		return facebookShareLink;
	}

	public void setFacebookShareLink(String facebookShareLink) {
		this.facebookShareLink = facebookShareLink;
	}

	public String getFacebookShareImage() {
		return facebookShareImage;
	}

	public void setFacebookShareImage(String facebookShareImage) {
		this.facebookShareImage = facebookShareImage;
	}

	public String getFacebookShareDescription() {
		return facebookShareDescription;
	}

	public void setFacebookShareDescription(String facebookShareDescription) {
		this.facebookShareDescription = facebookShareDescription;
	}

	public String getRequestContent() {
		return requestContent;
	}

	public void setRequestContent(String requestContent) {
		this.requestContent = requestContent;
	}

	/**
	 * Lists every field in declaration order with its value in single quotes, so a null field
	 * prints as id='null' and can't be told apart from the text "null".
	 */
	@Override
	public String toString() {
		return "FacebookConfig{" +
				"id='" + id + '\'' +
				", facebookUserid='" + facebookUserid + '\'' +
				", facebookName='" + facebookName + '\'' +
				", facebookEmail='" + facebookEmail + '\'' +
				", facebookInviteImage='" + facebookInviteImage + '\'' +
				", facebookInviteDescription='" + facebookInviteDescription + '\'' +
				", facebookInviteLink='" + facebookInviteLink + '\'' +
				", facebookInviteTitle='" + facebookInviteTitle + '\'' +
				", TAG='" + TAG + '\'' +
				", bitmapLocal='" + bitmapLocal + '\'' +
				", facebookShareTitle='" + facebookShareTitle + '\'' +
				", facebookShareLink='" + facebookShareLink + '\'' +
				", facebookShareImage='" + facebookShareImage + '\'' +
				", facebookShareDescription='" + facebookShareDescription + '\'' +
				", requestContent='" + requestContent + '\'' +
				'}';
	}
}
