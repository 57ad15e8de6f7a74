/*
 * Serializable value holder pairing a thumbnail path, a file path and a title, each exposed
 * through a plain getter and setter.
 */
package com.altelor.bridalsuitphotoeditor;

import java.io.Serializable;

public class MediaItem implements Serializable
{
	String thumbPath;
	String filePath;
	String title;
	public String getThumbPath() {
		return thumbPath;
	}
	public void setThumbPath(String newThumbPath) {
		this.thumbPath = newThumbPath;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String newPath) {
		this.filePath = newPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String newTitle) {
		this.title = newTitle;
	}

}
