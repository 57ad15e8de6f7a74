/*
 * Holds a lazily created, process-wide singleton that carries an original bitmap, set through
 * setOriginal, and an edited bitmap, read through getEdited.
 */
package com.altelor.bridalsuitphotoeditor;

import android.graphics.Bitmap;

public class BitmapStore {
    private static BitmapStore instance = null;
    private Bitmap original;
    private Bitmap edited;

    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static BitmapStore getInstance() {
        if(instance == null) {
            instance = new BitmapStore();
        }
        return instance;
    }
    
    public Bitmap getOriginal() {
		return original;
	}

    public Bitmap getEdited() {
		return edited;
	}

	public void setOriginal(Bitmap bitmap) {
		this.original = bitmap;
	}

}
