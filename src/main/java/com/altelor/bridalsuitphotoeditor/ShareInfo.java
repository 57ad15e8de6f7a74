package com.altelor.bridalsuitphotoeditor;

import java.io.Serializable;

/**
 * All fields stay null until set.
 */
public class ShareInfo implements Serializable {
	String label;
	String note;
	String url;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
