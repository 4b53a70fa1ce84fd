/*
 * Builds every web service URL from one base URL. The "oa.api.base_url" system property overrides
 * the base, and a built-in default is used otherwise. Paths containing ":id" or ":entry_id" are
 * templates that callers fill by string replacement, as TeamService does for TEAM.
 */
package com.selvovia.oa.ws;

public class WebConstants {
	/**
	 * Read once when the class initializes, so later changes to the property have no effect. Paths
	 * are appended directly, so an override must end in "/" like the default.
	 */
	private static final String BASE_URL = System.getProperty("oa.api.base_url", "https://api.fitness-service.example/v1/");
	public static final String AUTHENTICATE = BASE_URL + "devices/authenticate"; 
	public static final String DEVICES = BASE_URL + "devices";
	/**
	 * Ends in a slash because callers append the user id directly.
	 */
	public static final String USER = BASE_URL + "users/";
	public static final String LOG_EVENTS = BASE_URL + "devices/log_events";
	public static final String UPDATE_REQUIRED = BASE_URL + "devices/update_required";
	public static final String DESTINATIONS_COMPARE = BASE_URL + "destinations/compare";
	public static final String ACTIVITIES_COMPARE = BASE_URL + "activities/compare";
	public static final String ENTRIES_COMPARE = BASE_URL + "entries/compare";
	public static final String ENTRY_FREE_PASS = BASE_URL + "entries/:entry_id/free_pass";
	public static final String TIPS_COMPARE = BASE_URL + "tips/compare";
	public static final String RECIPES_COMPARE = BASE_URL + "recipes/compare";
	public static final String ENTRY_ACT_UPDATE_DELETE = BASE_URL + "entries/:entry_id/activities/:id";
	public static final String ENTRY_ACT_CREATE = BASE_URL + "entries/:entry_id/activities";
	public static final String TEAM = BASE_URL + "teams/:id";
	public static final String TEAMS = BASE_URL + "teams";
}
