package com.altelor.bridalsuitphotoeditor;

import java.io.Serializable;

/**
 * Serializable label, url and note. note has a setter but no getter.
 */
public class ShareInfo implements Serializable {

	String label,url,note;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setNote(String note){
		this.note=note;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	
	
}
