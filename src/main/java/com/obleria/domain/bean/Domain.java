/*
 * Holds an IP string with a note, both set in the constructor and only read afterwards.
 */
package com.obleria.domain.bean;

public class Domain {
	private String ip;
	private String note;

	public Domain(String ip, String note) {
		this.ip = ip;
		this.note = note;
	}

	public String getIp() {
		return ip;
	}

	public String getNote() {
		return note;
	}
}
