/*
 * Shows one tip, found in TipStore by the "TIP_ID_EXTRA" long from the launching intent. The tip's
 * title goes into the action bar and a text view, and its photo is loaded through the
 * application's shared HttpImageManager. Its HTML content goes into a web view whose background
 * matches the app's colour. Everything is set up in onCreate; the only other behaviour is the Up
 * button acting as Back.
 */
package com.selvovia.oa.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Tip;
import com.selvovia.oa.store.TipStore;
import com.selvovia.oa.ui.httpimage.HttpImageManager;
import com.selvovia.oa.ui.utils.BuglessWebView;

public class TipsScreenActivity extends SherlockActivity{
	private Activity context;
	private TextView name;
	private BuglessWebView description;
	
	private ImageView photo;
	private long TIP_ID_EXTRA;
	private Tip tip;
	private HttpImageManager mHttpImageManager;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	 setTheme(R.style.Theme_MyTheme);
        super.onCreate(savedInstanceState);
        
        context = this;
        
        ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
        
        setContentView(R.layout.activity_tips_screen);
        
        /** Get the Extra */
    	Bundle bData = getIntent().getExtras(); 
    	TIP_ID_EXTRA = bData.getLong("TIP_ID_EXTRA");
    	tip = TipStore.instance().selectById(context, TIP_ID_EXTRA);
    	
    	actionBar.setTitle(tip.getTitle());
    	
    	/* Initialize variables */
    	this.photo = (ImageView) findViewById(R.id.tips_screen_imageViewPhoto);
    	this.name = (TextView) findViewById(R.id.tips_screen_textViewName);
    	this.description = (BuglessWebView) findViewById(R.id.tips_screen_webViewDescription);
    	
    	mHttpImageManager = ((OAApplication) context.getApplication()).getHttpImageManager();
    	
    	// The request carries the target ImageView with the photo URI; only a non-null bitmap
    	// returned right away is set here.
    	Bitmap bitmapPhoto = 
				mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(tip.getPhotoPath()), photo));
		if (bitmapPhoto != null) {
			photo.setImageBitmap(bitmapPhoto);
		}
		
		name.setText(tip.getTitle());
		
		// set background color of web view to that of app
		String bgColor = getResources().getString(R.color.bg_app).toUpperCase().replace("#FF", "#");
		
		String content = tip.getContent();
		// UTF-8 is declared both as the default encoding and in the MIME type given to loadData,
		// so non-ASCII tip text is decoded the same way in both places.
		description.getSettings().setDefaultTextEncodingName("utf-8");
		// The tip's HTML is wrapped in a body tag coloured with the app background. For example, a
		// resource value "#ff336699" becomes "#FF336699" after toUpperCase and then "#336699" once
		// "#FF" is removed, which gives six-digit RGB for bgcolor.
		description.loadData("<body " +
				"bgcolor=\"" + bgColor + "\">" +
						content + "</body>", "text/html; charset=UTF-8", null);
    }
    
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
