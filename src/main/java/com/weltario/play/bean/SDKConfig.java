/*
 * Persisted through Dao like PayConfig: each @Column field maps to a column of its own name, so
 * the underscored names and guest_cuont are the column names in sdkconfig and must stay as they
 * are for stored rows to load.
 */
package com.weltario.play.bean;

import com.weltario.play.db.annotation.Column;
import com.weltario.play.db.annotation.Table;

import java.io.Serializable;

/**
 * Row of the "sdkconfig" table: the app id, key and language the SDK was initialised with and the
 * access token the server gave back.
 */
@Table(name = "sdkconfig")
public class SDKConfig implements Serializable {

	/**
	 * The primary key; only a setter exists, so rows are saved and found under an id the caller
	 * chooses.
	 */
	@Column(id = true)
	private String id;

	@Column
	private String app_id;

	@Column
	private String app_key;

	@Column
	private String app_language;

	@Column
	private String appsFlyerKey;

	@Column
	private String token;

	@Column
	private int guest_cuont;

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getApp_language() {
		return app_language;
	}

	public void setApp_language(String app_language) {
		this.app_language = app_language;
	}

	public String getAppsFlyerKey() {
		return appsFlyerKey;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setGuest_cuont(int guest_cuont) {
		this.guest_cuont = guest_cuont;
	}
}
