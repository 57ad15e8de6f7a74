/*
 * Checks ImagePagerAdapter.decodeSampledBitmap on a 2400 by 1800 PNG. A 600 by 440 request returns
 * 600 by 450 and leaves no file descriptor open on the file, and a missing path gives null.
 */
package com.altelor.bridalsuitphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerAdapterTest {

	@Test
	public void decodesAtPowerOfTwoSampleAndMissingFileGivesNull() throws Exception {
		File file = ViewFilesActivityTest.png(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "big.png", 2400, 1800);
		Bitmap bitmap = ImagePagerAdapter.decodeSampledBitmap(file.getPath(), 600, 440);
		// 2400 / 4 = 600 and 1800 / 4 = 450, a sample size of 4. The 450 height is accepted
		// although it exceeds the requested 440.
		assertEquals(600, bitmap.getWidth());
		assertEquals(450, bitmap.getHeight());
		// Each page decodes its picture; none of the decode's streams stays open.
		for (File open : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(file.getCanonicalPath(), open.getCanonicalPath());
		}

		assertNull(ImagePagerAdapter.decodeSampledBitmap(file.getPath() + ".missing", 600, 440));
	}
}
