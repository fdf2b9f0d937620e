/*
 * A persisted order row that Dao reads and writes by reflection: every @Column field becomes a
 * column of the same name, with id as the primary key, so renaming a field renames its column and
 * orphans stored values.
 */
package com.weltario.play.bean;

import com.weltario.play.db.annotation.Column;
import com.weltario.play.db.annotation.Table;

import java.io.Serializable;

/**
 * Row of the "payconfig" table: the one pending order, with its product, price, ticket and the
 * order id the server gave.
 */
@Table(name = "payconfig")
public class PayConfig implements Serializable {

	/**
	 * Saving with an id already stored replaces that row, so callers that always use the same id
	 * keep exactly one pending order.
	 */
	@Column(id = true)
	private String id;

	/**
	 * Stored as INTEGER, like price, and read back through Dao's int branch.
	 */
	@Column
	private int blance;

	@Column
	private int price;

	@Column
	private String gameExt;

	@Column
	private String referenceId;

	@Column
	private String serviceId;

	@Column
	private String ticket;

	@Column
	private String orderid;

	public void setId(String id) {
		this.id = id;
	}

	public int getBlance() {
		return blance;
	}

	public void setBlance(int blance) {
		this.blance = blance;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getGameExt() {
		return gameExt;
	}

	public void setGameExt(String gameExt) {
		this.gameExt = gameExt;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
