/*
 * Serializable holder of a path, an id and a name, so it can be written with Java serialization,
 * for example into a Bundle.
 */
package com.altelor.bridalsuitphotoeditor;

import java.io.Serializable;

public class ShareInfo implements Serializable {
	String path;
	String id;
	String name;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
