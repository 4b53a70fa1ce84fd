/*
 * Lists the current user's recipes, either those of one course named by the RECIPE_COURSE_EXTRA
 * string or all of them, and narrows the list as the user types in a collapsible search field in
 * the action bar. unfilteredRecipe keeps the loaded recipes for the screen's life. filteredRecipe
 * is the list the adapter shows; the text watcher rebuilds it in place and then calls
 * notifyDataSetChanged. Tapping a row opens RecipeScreenActivity with that recipe's id.
 */
package com.selvovia.oa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.RecipeStore;
import com.selvovia.oa.ui.adapter.RecipeSearchAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecipeSearchActivity extends SherlockActivity {

	private static String TAG = RecipeSearchActivity.class.getSimpleName();

	private String RECIPE_COURSE_EXTRA;
	private Activity context;
	private User user;

	/**
	 * The same list object is given to the adapter, so it is only ever changed in place; assigning
	 * a new list would leave the adapter showing the old one.
	 */
	private List<Recipe> filteredRecipe = new ArrayList<Recipe>();
	private List<Recipe> unfilteredRecipe;

	private EditText searchEditText;
	private ListView listViewRecipe;

	private RecipeSearchAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_MyTheme);
		super.onCreate(savedInstanceState);
		context = this;

		// set up the action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.no_logo));

		// set the view
		setContentView(R.layout.activity_recipe_search);

		user = OAApplication.instance().getCurrentUser();

		if (getIntent().hasExtra("RECIPE_COURSE_EXTRA")) {
			// get the associated value
			RECIPE_COURSE_EXTRA = getIntent().getExtras().getString("RECIPE_COURSE_EXTRA");

			// The extra is matched ignoring case, but the store is queried with the fixed
			// spelling, e.g. "lunch" loads "Lunch" recipes.
			if (RECIPE_COURSE_EXTRA.equalsIgnoreCase("Breakfast")) {
				actionBar.setTitle(R.string.Breakfast);
				unfilteredRecipe = RecipeStore.instance().selectAllByCourse(context, user,
					"Breakfast");

			} else if (RECIPE_COURSE_EXTRA.equalsIgnoreCase("Lunch")) {
				actionBar.setTitle(R.string.Lunch);
				unfilteredRecipe = RecipeStore.instance().selectAllByCourse(context, user, "Lunch");

			} else if (RECIPE_COURSE_EXTRA.equalsIgnoreCase("Dinner")) {
				actionBar.setTitle(R.string.Dinner);
				unfilteredRecipe = RecipeStore.instance().selectAllByCourse(context, user, "Dinner");

			} else if (RECIPE_COURSE_EXTRA.equalsIgnoreCase("Snack")) {
				actionBar.setTitle(R.string.Snack);
				unfilteredRecipe = RecipeStore.instance().selectAllByCourse(context, user, "Snack");
			}
		} else {
			actionBar.setTitle("All Recipes");
			unfilteredRecipe = RecipeStore.instance().selectAllByUser(context, user);
		}

		filteredRecipe.addAll(unfilteredRecipe);

		// get the resources
		listViewRecipe = (ListView) findViewById(R.id.recipe_search_listViewRecipeList);

		adapter = new RecipeSearchAdapter(context, filteredRecipe);
		// bind the adapter to the list view
		listViewRecipe.setAdapter(adapter);

		listViewRecipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// flip to the recipe screen activity
				Intent recipeIntent = new Intent(context, RecipeScreenActivity.class);
				// pos indexes filteredRecipe, so the id belongs to the row as currently filtered.
				recipeIntent.putExtra("RECIPE_ID_EXTRA", filteredRecipe.get(pos).getId());
				context.startActivity(recipeIntent);
			}
		});
	}

	/** SEARCH RECIPE. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the value onOptionsItemSelected switches on. The action view is the search
		// edit-text layout, which expands into the bar when the item is chosen.
		menu.add(1, 1, Menu.NONE, "Search")
			.setIcon(R.drawable.ic_menu_search)
			.setActionView(R.layout.search_recipe_edittext)
			.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			/** SEARCH **/
			LinearLayout layout = (LinearLayout) item.getActionView();

			/** EDIT TEXT **/
			searchEditText = (EditText) layout.findViewById(R.id.search_recipe_edittext_edittext);
			// Each time the item is chosen, the field is focused and emptied before the watcher is
			// attached.
			searchEditText.requestFocus();
			searchEditText.setText("");

			// Add TextChangeListener
			searchEditText.addTextChangedListener(filterTextWatcher);

			/** IMAGE VIEW **/
			ImageView searchImageView = (ImageView) layout
				.findViewById(R.id.search_recipe_edittext_imageview);
			searchImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing only when text is present; the change fires the watcher, which
					// restores the full list.
					if (searchEditText.getText().length() > 0) {
						searchEditText.setText("");
					}
				}
			});

			OAApplication.instance().trackAction(Metrics.RECIPES_SEARCH);

			// A failure to raise the soft keyboard is only logged, and the search still works.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
			} catch (Exception e) {
				// keyboard failed to open automatically
				Log.d(TAG, "failed to force the keyboard to open.  perhaps it will open anyway.");
			}

			break;
		case android.R.id.home:
			onBackPressed();

		default:
			break;
		}
		// The superclass result is returned for every item, including those handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			switch (action) {
			case KeyEvent.ACTION_DOWN:
				// Back clears any search text before normal back handling, which makes the watcher
				// restore the full list. searchEditText stays null until the search item is first
				// chosen.
				if (searchEditText != null) {
					searchEditText.setText("");
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/*************************************************
	 * TEXT WATCHER - FILTERING FOR Recipe
	 ************************************************/
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable searchData) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence searchData, int start, int before, int count) {
			String sd = searchData.toString().toLowerCase();
			Log.d(TAG, "searchData = " + sd);

			// fix the search term to be a word boundary regex
			String regex = "\\b" + Pattern.quote(sd);
			// Example: typing "egg" gives \b\Qegg\E, which matches "Eggs" or "scrambled egg" at a
			// word start but not "veggie". Pattern.quote makes characters such as "(" match
			// literally.
			Log.d(TAG, "searchData regex = " + regex);

			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

			// drop previous results
			filteredRecipe.clear();

			// keep the recipes whose title or content matches the search term
			if (searchData.length() > 0) {
				// Title and content are joined with a space, so each starts at a word boundary and
				// a term matches in either.
				for (Recipe recipe : unfilteredRecipe) {
					Matcher matcher = pattern.matcher(recipe.getTitle() + " " + recipe.getContent());
					if (matcher.find()) {
						filteredRecipe.add(recipe);
					}
				}
			} else { // empty search data, display all recipes
				// An empty field skips the regex and shows every loaded recipe again.
				filteredRecipe.addAll(unfilteredRecipe);
			}
			adapter.notifyDataSetChanged();
		}
	};
}
