package com.selvovia.oa.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Promotion;
import com.selvovia.oa.store.TeamStore;
import com.selvovia.oa.ui.data.AccountDataActivity;
import com.selvovia.oa.ui.data.DestinationDataActivity;
import com.selvovia.oa.ui.data.LogDataActivity;
import com.selvovia.oa.ui.data.ProfileDataActivity;
import com.selvovia.oa.ui.data.RecipesDataActivity;
import com.selvovia.oa.ui.data.TeamDataActivity;
import com.selvovia.oa.ui.data.TipsDataActivity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Hosts every feature screen as a child of one ViewFlipper. The index picked in the action bar
 * list is used directly as the flipper child index, so the *_POSITION fields must match both
 * orderings.
 */
public class HomeActivity extends SherlockActivity implements ActionBar.OnNavigationListener {

	/**
	 * This is static, so it outlives an instance and is reset in onCreate. A value of 0 sorts
	 * teams A-Z and 1 sorts them by rank.
	 */
	private static int TEAM_SORT_VALUE = 0;
	public static int REQUEST_CODE_ADD_ACCOUNT=100, REQUEST_CODE_LOG_ACT=101, REQUEST_CODE_REFRESH_TEAM=102, RESULT_CODE_REFRESH_TEAMS=103;
	public static String GOTO_ACCOUNTS_EXTRA = "com.selvovia.oa.HomeActivity.GOTO_ACCOUNTS_EXTRA";
	
	private Activity context;
	private ViewFlipper vflipper;
	
	private TipsDataActivity tipsDataActivity;
	private DestinationDataActivity destinationDataActivity;
	private RecipesDataActivity recipesDataActivity;
	private TeamDataActivity teamDataActivity;
	private LogDataActivity logDataActivity;
	private ProfileDataActivity profileDataActivity;
	private AccountDataActivity accountDataActivity;
	

	private int mPosition=0;
	private int TIPS_POSITION=0;
	private int LOG_PROGRESS_POSITION=1;
	private int DESTINATIONS_POSITION=2;
	private int RECIPES_POSITION=3;
	private int TEAMS_POSITION=4;
	private int PROFILE_POSITION=5;
	private int ACCOUNTS_POSITION=6;
	/**
	 * No list index is -1, so a feature set to this value never matches in the selection or menu
	 * branches.
	 */
	private int FEATURE_DISABLED=-1;

	private Stack<Integer> backStack = new Stack<Integer>();
	/**
	 * This is false for the first selection callback so that callback does not push a position. It
	 * is also cleared before a back-driven selection so the restored screen is not pushed again.
	 */
	private Boolean pushToBackStack = false;
	private Boolean addAccountCanceled = false;
	
	ArrayAdapter<String> navigationItems;

	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate to take effect.
		setTheme(R.style.Theme_MyTheme);
		super.onCreate(savedInstanceState);
		context = this;
	
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_home);

		vflipper = (ViewFlipper) findViewById(R.id.home_viewFlipper);
		// The data screens find their views before initializeNavigation removes any from the flipper.
		initializeViews();
		initializeNavigation();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(navigationItems, this);
		//El home siempre es el de Tips
		mPosition = TIPS_POSITION;
		// The sort resets to A-Z because the static value would otherwise carry over from an
		// earlier instance.
		TEAM_SORT_VALUE = 0;
		//Mostrar la informacion de tips
		vflipper.setDisplayedChild(mPosition);
		tipsDataActivity.showData();
		// The menu is rebuilt because its buttons depend on mPosition.
		invalidateOptionsMenu();
		// AccountDataActivity reopens Home with this extra after removing an account.
		if (getIntent().hasExtra(GOTO_ACCOUNTS_EXTRA)) actionBar.setSelectedNavigationItem(ACCOUNTS_POSITION);
	}
	
	public void initializeViews() {
		tipsDataActivity = new TipsDataActivity(context);
		destinationDataActivity = new DestinationDataActivity(context);
		recipesDataActivity = new RecipesDataActivity(context); 
		teamDataActivity = new TeamDataActivity(context);
		logDataActivity = new LogDataActivity(context);
		profileDataActivity = new ProfileDataActivity(context);
		accountDataActivity = new AccountDataActivity(context);
	}
	
	/**
	 * A disabled feature is dropped from both the list and the flipper, and every later position
	 * shifts down by one. For example, without recipes PROFILE goes from 5 to 4 and ACCOUNTS from
	 * 6 to 5.
	 */
	public void initializeNavigation() {
		// The list is copied into a LinkedList because the fixed-size list from Arrays.asList
		// throws on remove.
		List<String> features = new LinkedList<String>(Arrays.asList(getResources().getStringArray(R.array.feature_type)));		
		Promotion promotion = OAApplication.instance().getCurrentUser().getPromotion();
		if( !promotion.getHasRecipes()) {
			features.remove(RECIPES_POSITION); // Remove from spinner to avoid being selected
			vflipper.removeViewAt(RECIPES_POSITION); // Remove from flipper to avoid being shown
			RECIPES_POSITION = FEATURE_DISABLED; // Disabled
			TEAMS_POSITION--;
			PROFILE_POSITION--;
			ACCOUNTS_POSITION--;
		}

		if( !promotion.getHasTeamCompetition()) {			
			features.remove(TEAMS_POSITION); // Remove from spinner to avoid being selected
			vflipper.removeViewAt(TEAMS_POSITION); // Remove from flipper to avoid being shown
			TEAMS_POSITION = FEATURE_DISABLED; // Disabled
			PROFILE_POSITION--;
			ACCOUNTS_POSITION--;
		}
		navigationItems = new ArrayAdapter<String>(getSupportActionBar().getThemedContext(), R.layout.sherlock_spinner_item, features);
		navigationItems.setDropDownViewResource(R.layout.spinner_dropdown_item);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The first key-up after a cancelled add-account flow is consumed once, so it does not
		// also step back through screens.
		if (addAccountCanceled) {
			addAccountCanceled = false;
			return false;
		} else if(KeyEvent.KEYCODE_BACK == keyCode) {
			// With no history left, the default back handling applies.
			if(backStack.isEmpty()) return super.onKeyUp(keyCode, event);
			// The selection triggered below must not push the screen being left.
			pushToBackStack = false;
			int lastItem = backStack.pop();
			getSupportActionBar().setSelectedNavigationItem(lastItem);
			return true;
		} else {
			return false;
		}
	}
	

	@TargetApi(11)
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The screen being left is saved so that back can return to it.
		if (pushToBackStack) backStack.push(mPosition);
		else pushToBackStack = true;
		
		vflipper.setDisplayedChild(itemPosition);
		
		mPosition = itemPosition;

		//Si la pagina es la de tips, mostrar la informacion
		if(itemPosition==TIPS_POSITION) {
			tipsDataActivity.showData();
		}
		//Si la pagina es la de destinations, mostrar la informacion
		if(itemPosition==DESTINATIONS_POSITION) {
			destinationDataActivity.showData();
			OAApplication.instance().trackAction(Metrics.DESTINATIONS_LIST_VIEWED);
		}
		//Si la pagina es la de ricetas, mostrar la informacion
		if(itemPosition==RECIPES_POSITION) {
			recipesDataActivity.showData();
			OAApplication.instance().trackAction(Metrics.RECIPES_HOME_VIEWED);
		}
		//Si la pagina es la de equipos, mostrar la informacion
		if(itemPosition==TEAMS_POSITION) {
			teamDataActivity.showData(TEAM_SORT_VALUE);
			OAApplication.instance().trackAction(Metrics.TEAMS_LIST_VIEWED);
		}
		//Si la pagina es la de entradas, mostrar la informacion
		if(itemPosition==LOG_PROGRESS_POSITION) {
			logDataActivity.showData();
			OAApplication.instance().trackAction(Metrics.ENTRIES_LIST_VIEWED);
		}
		//Si la pagina es la de perfil, mostrar el perfil del usuario
		if(itemPosition==PROFILE_POSITION) {
			profileDataActivity.showData();
			OAApplication.instance().trackAction(Metrics.PROFILE_VIEWED);
		}
		//Si la pagina es la de cuentas, mostrar las cuentas
		if(itemPosition==ACCOUNTS_POSITION) {
			accountDataActivity.showData();
			OAApplication.instance().trackAction(Metrics.ACCOUNTS_LIST_VIEWED);
		}
		invalidateOptionsMenu();
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Si esta en Tips el boton es de refrescar 
		if(mPosition==TIPS_POSITION){
			menu
			.add(1,1,0,"Refresh")
			.setIcon(R.drawable.ic_refresh)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		//Si esta en Destinations el boton es de refrescar 
		else if(mPosition==DESTINATIONS_POSITION){
			menu
			.add(1,1,0,"Refresh")
			.setIcon(R.drawable.ic_refresh)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		//Si esta en ricetas no hay botones
		else if(mPosition==RECIPES_POSITION){
		}
		//Si esta en teams el boton es de refrescar y un sort
		else if(mPosition==TEAMS_POSITION){
			menu
			.add(1,1,0,"Refresh")
			.setIcon(R.drawable.ic_refresh)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu
			.add(2,2,0,"A-Z")
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu
			.add(2,3,1,"Rank")
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// "My Team" is offered only when the user has a team, because item 4 opens that team's
			// screen.
			if(teamDataActivity.user.hasTeam()) {
				menu
				.add(2,4,2,"My Team")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
		//Si esta en log de progreso el boton es de refrescar
		else if(mPosition==LOG_PROGRESS_POSITION){
			menu
			.add(1,1,0,"Refresh")
			.setIcon(R.drawable.ic_refresh)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		//Si esta en perfil el boton es de refrescar
		else if(mPosition==PROFILE_POSITION){
			menu
			.add(1,1,0,"Refresh")
			.setIcon(R.drawable.ic_refresh)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        //Si esta en Tips hay que refrescar
        if(mPosition==TIPS_POSITION) {
            // The item ids are 1 for refresh, 2 for A-Z, 3 for rank and 4 for my team. Each id
            // only means something for the current mPosition.
            if (item.getItemId() == 1){
                    tipsDataActivity.refreshData();
            }
        }
        //Si esta en Destinations hay que refrescar
        else if(mPosition==DESTINATIONS_POSITION) {
                if (item.getItemId() == 1){
                        destinationDataActivity.refreshData();
                }
        }
        //Si esta en ricetas no hay nada que hacer
        else if(mPosition==RECIPES_POSITION) {
        }
        //Si esta en equipos hay que refrescar data
        else if(mPosition==TEAMS_POSITION){
                if (item.getItemId() == 1){
                        teamDataActivity.refreshData(TEAM_SORT_VALUE);
                }
                if(item.getItemId() == 2) {
                        TEAM_SORT_VALUE = 0;
                        teamDataActivity.showData(TEAM_SORT_VALUE);
                }
                if(item.getItemId() == 3) {
                        TEAM_SORT_VALUE = 1;
                        teamDataActivity.showData(TEAM_SORT_VALUE);
                }
                if(item.getItemId() == 4) {
                        Intent intent = new Intent(context, TeamScreenActivity.class);
                        intent.putExtra("TEAM_ID_EXTRA", TeamStore.instance().selectMyTeamForUser(context, OAApplication.instance().getCurrentUser()).getId());
                        context.startActivity(intent);
                }
        }
        //Si esta en log de progreso hay que refrescar data
        else if(mPosition==LOG_PROGRESS_POSITION){
                if (item.getItemId() == 1){
                        logDataActivity.refreshData();
                }
        }
        //Si esta en perfil hay que refrescar
        else if(mPosition==PROFILE_POSITION){
                if(item.getItemId() == 1){
                        profileDataActivity.refreshData();
                }
        }
        // Every item is reported as handled, so none reaches the superclass.
        return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The team list is redrawn only when the team screen reports a change.
		if(requestCode == REQUEST_CODE_REFRESH_TEAM && resultCode == RESULT_CODE_REFRESH_TEAMS) {
			teamDataActivity.showData();			
		}
		if(requestCode == REQUEST_CODE_ADD_ACCOUNT) {
			if (resultCode == Activity.RESULT_OK) {
				new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
			} else {
				// This arms the one-shot key-up suppression in onKeyUp.
				addAccountCanceled = true;
				accountDataActivity.showData();
			}
		}
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOG_ACT) {
			logDataActivity.refreshAdapter();
		}
	}
}
