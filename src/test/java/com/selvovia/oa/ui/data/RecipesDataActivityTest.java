/*
 * Checks the recipes screen and the recipe search it opens. The recipe of the day opens its recipe
 * screen, whose description is loaded into a web view. Each course button starts the search with
 * that course as an extra, and the all-recipes link starts it with none. The search's options menu
 * holds a text field that filters the list as it is typed. openRecipes signs in and switches to
 * the recipes screen; assertTitles compares the list with the expected titles in order.
 */
package com.selvovia.oa.ui.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.R;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.RecipeScreenActivity;
import com.selvovia.oa.ui.activity.RecipeSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecipesDataActivityTest extends AppTestBase {
	@Test
	public void showsRecipeOfTheDayAndOpensItsScreen() {
		HomeActivity home = openRecipes();
		assertEquals("Apple and Nut Butter", ((TextView) home.findViewById(R.id.recipes_textViewRecipe_of_day)).getText().toString());
		home.findViewById(R.id.recipes_textViewRecipe_of_dayLebel).performClick();
		RecipeScreenActivity recipe = Robolectric.buildActivity(RecipeScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Apple and Nut Butter", ((TextView) recipe.findViewById(R.id.recipe_screen_textViewName)).getText().toString());
		assertTrue(shadowOf((WebView) recipe.findViewById(R.id.recipe_screen_webViewDescription)).getLastLoadData().data
				.contains("Slice an apple and spread each slice thinly."));
	}

	@Test
	public void opensEachCourseAndAllRecipesAndSearchesByWord() {
		HomeActivity home = openRecipes();
		int[] buttons = { R.id.recipes_buttonBreakfast, R.id.recipes_buttonLunch, R.id.recipes_buttonDinner, R.id.recipes_buttonSnack };
		String[] courses = { "Breakfast", "Lunch", "Dinner", "Snack" };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// Each button must carry its own course name in RECIPE_COURSE_EXTRA; the intents are
			// only checked here, and one is built again below to open the search.
			assertEquals(courses[i], shadowOf(home).getNextStartedActivity().getStringExtra("RECIPE_COURSE_EXTRA"));
		}
		RecipeSearchActivity dinner = search(new Intent(home, RecipeSearchActivity.class).putExtra("RECIPE_COURSE_EXTRA", "Dinner"));
		assertEquals("Dinner", dinner.getSupportActionBar().getTitle());
		assertTitles(dinner, "Baked Salmon", "Vegetable Stir Fry");

		home.findViewById(R.id.recipes_textViewAllRecipes).performClick();
		Intent all = shadowOf(home).getNextStartedActivity();
		// With no course extra the search lists every recipe under the title All Recipes.
		assertFalse(all.hasExtra("RECIPE_COURSE_EXTRA"));
		RecipeSearchActivity recipes = search(all);
		assertEquals("All Recipes", recipes.getSupportActionBar().getTitle());
		assertEquals(8, list(recipes).getAdapter().getCount());

		// The options menu is built into a PopupMenu's menu and item 1 is selected, which brings
		// up the search field as that item's action view.
		Menu menu = new PopupMenu(recipes, list(recipes)).getMenu();
		recipes.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		recipes.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1));
		EditText word = (EditText) menu.findItem(1).getActionView().findViewById(R.id.search_recipe_edittext_edittext);
		// Words are matched from their start in the title or content: "oats" is in two contents, "ice" starts no word.
		word.setText("OATS");
		assertTitles(recipes, "Oat Porridge", "Yogurt Bowl");
		word.setText("ice");
		assertTitles(recipes);
		// Clearing the text restores the full list of 8.
		word.setText("");
		assertEquals(8, list(recipes).getAdapter().getCount());

		word.setText("salmon");
		// With the list filtered to one match, position 0 is that recipe, and the screen it opens
		// must be titled with it.
		list(recipes).performItemClick(null, 0, 0);
		assertEquals("Baked Salmon", Robolectric.buildActivity(RecipeScreenActivity.class, shadowOf(recipes).getNextStartedActivity())
				.setup().get().getSupportActionBar().getTitle());
	}

	private HomeActivity openRecipes() {
		HomeActivity home = signIn("ann@example.com");
		home.getSupportActionBar().setSelectedNavigationItem(3);
		idle();
		return home;
	}

	private static RecipeSearchActivity search(Intent intent) {
		return Robolectric.buildActivity(RecipeSearchActivity.class, intent).setup().get();
	}

	private static ListView list(RecipeSearchActivity search) {
		return (ListView) search.findViewById(R.id.recipe_search_listViewRecipeList);
	}

	private static void assertTitles(RecipeSearchActivity search, String... titles) {
		ListView list = list(search);
		// The count is checked before the titles, so calling with no titles asserts that the list
		// is empty.
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_item_recipe_textViewName);
			assertEquals(titles[i], name.getText().toString());
		}
	}
}
