/*
 * Shows the images of one destination in a swipeable pager with a line indicator. The destination
 * is loaded by the id passed in the launching intent's extras. The action bar's up arrow acts as a
 * back press.
 */
package com.selvovia.oa.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.store.DestinationStore;
import com.selvovia.oa.ui.adapter.DestinationScreenImageAdapter;
import com.selvovia.oa.ui.utils.LinePageIndicator;

public class DestinationScreenActivity extends SherlockActivity {

	private static String TAG = "DestinationScreenActivity"; 
	private Activity context;
	private Destination destination;
	private long Destination_ID_EXTRA; 
	private DestinationScreenImageAdapter mAdapter;
	private ViewPager mPager;
	private LinePageIndicator mIndicator;

	public void onCreate(Bundle savedInstanceState){
		// The theme is applied before super.onCreate, so the action bar and the inflated layout
		// use it.
		setTheme(R.style.Theme_MyTheme);
		super.onCreate(savedInstanceState);
		context = this;
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_attraction_screen);
		
		Bundle extras = getIntent().getExtras();
		// getLong returns 0 when the key is absent, so a launch without the extra looks up
		// destination id 0.
		Destination_ID_EXTRA = extras.getLong("Destination_ID_EXTRA");
		Log.v(TAG, "Destination_ID_EXTRA = " + Destination_ID_EXTRA);

		destination = DestinationStore.instance().selectById(context, Destination_ID_EXTRA);
		actionBar.setTitle("Attractions");

		
		//Obtener el viewPager
		mPager = (ViewPager) this.findViewById(R.id.attraction_screen_viewPager);
		mIndicator = (LinePageIndicator) this.findViewById(R.id.attraction_screen_viewPager_indicator);
		//Iniciar el viewPager con las imagenes del destino
		mAdapter = new DestinationScreenImageAdapter(context, destination);
        // The adapter is built from the destination fetched above, so the pager's pages come from
        // that store lookup.
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean mItemSelected = false;
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate reports this id. It is handled as a back press and
		// reported as consumed.
		case android.R.id.home:
			mItemSelected = true;
			onBackPressed();
			break;
		default:
			// Any other item is passed to the superclass, and its result is returned unchanged.
			mItemSelected = super.onOptionsItemSelected(item);
			break;
		}
		return mItemSelected;
	}

}
