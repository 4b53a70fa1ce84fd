package com.selvovia.oa;

import static org.junit.Assert.*;

import android.widget.ViewFlipper;

import com.selvovia.oa.ui.activity.HomeActivity;

import org.junit.Test;

public class SmokeTest extends AppTestBase {
	@Test
	public void signsInAndShowsHome() {
		HomeActivity home = signIn("ann@example.com");
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.home_viewFlipper);
		assertEquals(7, flipper.getChildCount());
		assertEquals("Ann", OAApplication.instance().getUser_2().getFirstName());
	}
}
