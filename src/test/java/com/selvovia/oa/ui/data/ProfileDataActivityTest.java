/*
 * Checks the profile screen: name, promotion, the gallery of visited destinations, and the two
 * images loaded in the background. The second test changes the server's photo data before sign-in,
 * so destinations with fewer than three photos still produce named gallery cells.
 */
package com.selvovia.oa.ui.data;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.ui.activity.HomeActivity;

import org.json.JSONArray;
import org.junit.Test;

public class ProfileDataActivityTest extends AppTestBase {
	@Test
	public void showsPhotoPromotionNameProgramAndVisitedDestinations() throws Exception {
		HomeActivity home = signIn("ann@example.com");
		home.getSupportActionBar().setSelectedNavigationItem(5);
		idle();
		assertEquals("Ann Archer", ((TextView) home.findViewById(R.id.profile_textViewFullName)).getText().toString());
		assertEquals("Fit Together", ((TextView) home.findViewById(R.id.profile_textViewPromotion)).getText().toString());
		Gallery visited = (Gallery) home.findViewById(R.id.profile_galleryParks);
		assertEquals(3, visited.getAdapter().getCount());
		assertEquals("Lark Hill", ((Destination) visited.getAdapter().getItem(0)).getName());

		ImageView photo = (ImageView) home.findViewById(R.id.profile_imageViewPhoto);
		ImageView promotion = (ImageView) home.findViewById(R.id.profile_imageViewPromo);
		// Polls at most 100 times at 50 ms, about 5 seconds, until both images hold bitmaps; idle
		// runs each pass so results posted to the main thread are delivered.
		for (int i = 0; i < 100 && !(photo.getDrawable() instanceof BitmapDrawable && promotion.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
		assertTrue(promotion.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void visitedDestinationsWithFewerThanThreePhotosShowTheirCells() throws Exception {
		// The photos are read and the change is made while holding the server's monitor, so both
		// happen together with respect to other code that locks the server.
		synchronized (server) {
			JSONArray larkHill = server.data().getJSONArray("destinations").getJSONObject(2).getJSONArray("photos");
			server.change("destinations", 3, "photos", new JSONArray().put(larkHill.get(0)));
		}
		// This destination is left with no photos at all, the edge case beside the one-photo
		// destination above.
		server.change("destinations", 2, "photos", new JSONArray());
		HomeActivity home = signIn("ann@example.com");
		home.getSupportActionBar().setSelectedNavigationItem(5);
		idle();
		Gallery visited = (Gallery) home.findViewById(R.id.profile_galleryParks);
		String[] names = { "Lark Hill", "Beech Wood", "Old Mill" };
		for (int i = 0; i < names.length; i++) {
			// Each cell is built from the adapter with no convert view, and the name must be bound
			// even when the destination has few or no photos.
			View cell = visited.getAdapter().getView(i, null, visited);
			assertEquals(names[i], ((TextView) cell.findViewById(R.id.gallery_item_textViewParkName)).getText().toString());
		}
	}
}
