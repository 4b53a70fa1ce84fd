/*
 * Checks that the image manager caches fetched photos in files. The profile photo is first fetched
 * from the server; once it shows at full size, the server is stopped. A request for another size
 * must then succeed from the files under BASEDIR alone, and after those files are deleted a
 * further request must return null.
 */
package com.selvovia.oa.ui.httpimage;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.ui.activity.HomeActivity;

import java.io.File;

import org.junit.Test;

public class HttpImageManagerTest extends AppTestBase {
	@Test
	public void fetchesAnImageOnceThenServesItFromTheFileCache() throws Exception {
		HomeActivity home = signIn("ann@example.com");
		home.getSupportActionBar().setSelectedNavigationItem(5);
		idle();
		ImageView photo = (ImageView) home.findViewById(R.id.profile_imageViewPhoto);
		// The 64 px placeholder shows until the 320 px photo is fetched.
		for (int i = 0; i < 100 && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() != 320; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		// Other sizes of the photo are not in memory; with the server gone they can only come from the files in BASEDIR.
		server.stop();
		HttpImageManager images = OAApplication.instance().getHttpImageManager();
		Uri uri = Uri.parse(OAApplication.instance().getCurrentUser().getPhotoPath());
		// The request is made with 2, and the test expects 160 px; with the server stopped this
		// can only come from the cached file.
		assertEquals(160, images.loadImage(new HttpImageManager.LoadRequest(uri, new ImageView(home), 2)).getWidth());
		for (File file : new File(OAApplication.BASEDIR).listFiles()) {
			file.delete();
		}
		// With the files gone and the server stopped, loading fails and returns null rather than
		// throwing.
		assertNull(images.loadImage(new HttpImageManager.LoadRequest(uri, new ImageView(home), 4)));
	}
}
