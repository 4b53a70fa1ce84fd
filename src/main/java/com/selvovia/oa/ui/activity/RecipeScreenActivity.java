/*
 * Shows one stored recipe selected by the long RECIPE_ID_EXTRA in the intent: its title in the
 * action bar and a text view, its photo through the application's HTTP image manager, and its
 * content as HTML in a web view painted in the app's background colour. The intent must carry that
 * extra and the id must select a stored recipe, since both are used directly.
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
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.store.RecipeStore;
import com.selvovia.oa.ui.httpimage.HttpImageManager;
import com.selvovia.oa.ui.utils.BuglessWebView;

public class RecipeScreenActivity extends SherlockActivity {
    private long RECIPE_ID_EXTRA;
    private Activity context;

    private Recipe recipe;

    private ImageView photo;
    private TextView name;
    private BuglessWebView webViewDescription;

    /* ---------HTTP IMAGE---------- */
    private HttpImageManager mHttpImageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_MyTheme);
        super.onCreate(savedInstanceState);
        context = this;

        // set up the action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // set the view
        setContentView(R.layout.activity_recipe_screen);

        // extract the passed in extras
        RECIPE_ID_EXTRA = getIntent().getExtras().getLong("RECIPE_ID_EXTRA");

        // the recipe passed in to this class
        recipe = RecipeStore.instance().selectById(context, RECIPE_ID_EXTRA);
        actionBar.setTitle(recipe.getTitle());

        // get the resources
        photo = (ImageView) findViewById(R.id.recipe_screen_imageViewPhoto);
        name = (TextView) findViewById(R.id.recipe_screen_textViewName);
        webViewDescription = (BuglessWebView) findViewById(R.id.recipe_screen_webViewDescription);

        // get the http image manager
        mHttpImageManager = ((OAApplication) this.context.getApplication()).getHttpImageManager();
        // photo
        Bitmap bitmapPhoto = mHttpImageManager
                .loadImage(new HttpImageManager.LoadRequest(Uri.parse(recipe.getPhotoUrl()), photo,
                        Integer.valueOf(1), Integer.valueOf(R.drawable.placeholder_square_medium)));
        // Only a bitmap that loadImage returns at once is set here; the request also hands the
        // manager the view and a placeholder drawable.
        if (bitmapPhoto != null) {
            photo.setImageBitmap(bitmapPhoto);
        }

        name.setText(recipe.getTitle());
        // description
        String bgColor = getResources().getString(R.color.bg_app);
        // Turns an opaque colour string into the six-digit form, e.g. "#ffe0e0e0" becomes
        // "#FFE0E0E0" and then "#E0E0E0".
        bgColor = bgColor.toUpperCase().replace("#FF", "#");
        String summary = recipe.getContent();
        webViewDescription.getSettings().setDefaultTextEncodingName("utf-8");
        // The recipe content is placed as raw HTML inside the body; the UTF-8 charset in the MIME
        // type and the default encoding keep non-ASCII text intact.
        webViewDescription.loadData("<body bgcolor=\"" + bgColor + "\">" + summary + "</body>",
                "text/html; charset=UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rVal = true;
        switch (item.getItemId()) {
            // Up in the action bar behaves like back; other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                rVal = super.onOptionsItemSelected(item);
                break;
        }
        return rVal;
    }

}
