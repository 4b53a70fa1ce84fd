/*
 * Stores each user's Recipe rows through AbstractUserStore, with reads and binds walking COLUMNS
 * in order from a given index. Generic selects sort by a cleaned-up title. Two lookups sit on top
 * of that: a substring match on course, and a single recipe keyed by a day number that Utilities
 * derives from a date.
 */
package com.selvovia.oa.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.Utilities;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.model.User;

import java.util.Date;
import java.util.List;

public class RecipeStore extends AbstractUserStore<Recipe> {

  private final static String TAG = RecipeStore.class.getSimpleName();
  private final static RecipeStore INSTANCE = new RecipeStore();
  /**
   * The sort ignores surrounding spaces and every double quote in the title. For example, `
   * "Apple" Pie` sorts as `Apple Pie`.
   */
  private final static String DEFAULT_ORDER = "replace(trim(title),'\"','') ASC";

  private final static String COLUMNS = "user_id NUMBER, "
      + "title TEXT, "
      + "course TEXT, "
      + "summary TEXT, "
      + "content TEXT, "
      + "copyright TEXT, "
      + "active_time TEXT, "
      + "total_time TEXT, "
      + "photo_url TEXT, "
      + "is_featured NUMBER, "
      + "day NUMBER, "
      + "servings NUMBER";

  /**
   * LIKE with wildcards added by selectAllByCourse; in SQLite, LIKE is case-insensitive for ASCII
   * letters.
   */
  private static final String BY_COURSE_SQL = "where user_id = ? and course like ?";

  @Override
  protected Recipe instantiate() {
    return new Recipe();
  }

  @Override
  protected String getColumns() {
    return COLUMNS;
  }

  @Override
  protected String getOrderByClause() {
    return DEFAULT_ORDER;
  }

  @Override
  protected Boolean enableAutomaticTimestamps() {
    return false;
  }

  private RecipeStore() {}

  public static RecipeStore instance() {
    return INSTANCE;
  }

  @Override
  protected int mapRemainingFields(final Cursor cursor, int colIdx, final Recipe obj) {
    obj.setUserId(cursor.getLong(colIdx++));
    obj.setTitle(cursor.getString(colIdx++));
    obj.setCourse(cursor.getString(colIdx++));
    obj.setSummary(cursor.getString(colIdx++));
    obj.setContent(cursor.getString(colIdx++));
    obj.setCopyright(cursor.getString(colIdx++));
    obj.setActiveTime(cursor.getString(colIdx++));
    obj.setTotalTime(cursor.getString(colIdx++));
    obj.setPhotoUrl(cursor.getString(colIdx++));
    // Only a stored 1 marks the recipe as featured.
    obj.setIsFeatured(cursor.getInt(colIdx++) == 1);
    // day holds the number that selectRecipeOfTheDay matches against.
    obj.setDay(cursor.getInt(colIdx++));
    obj.setServings(cursor.getInt(colIdx++));
    return colIdx;
  }

  @Override
  protected int bindRemainingParameters(final SQLiteStatement stmt, int colIdx, final Recipe obj) {
    bindLongOrNull(stmt, colIdx++, obj.getUserId());
    bindStringOrNull(stmt, colIdx++, obj.getTitle());
    bindStringOrNull(stmt, colIdx++, obj.getCourse());
    bindStringOrNull(stmt, colIdx++, obj.getSummary());
    bindStringOrNull(stmt, colIdx++, obj.getContent());
    bindStringOrNull(stmt, colIdx++, obj.getCopyright());
    bindStringOrNull(stmt, colIdx++, obj.getActiveTime());
    bindStringOrNull(stmt, colIdx++, obj.getTotalTime());
    bindStringOrNull(stmt, colIdx++, obj.getPhotoUrl());
    bindBoolean(stmt, colIdx++, obj.getIsFeatured());
    bindIntegerOrNull(stmt, colIdx++, obj.getDay());
    bindIntegerOrNull(stmt, colIdx++, obj.getServings());
    return colIdx;
  }

  public List<Recipe> selectAllByCourse(Context context, User user, String course) {
    // The course is wrapped in % so it matches anywhere in the column. For example, "Main" finds
    // "Main Dish". A % or _ inside course also acts as a wildcard.
    final String wcCourse = "%" + course + "%";
    return this.selectAllBySQL(context, BY_COURSE_SQL, new String[] {
        user.getId().toString(),
        wcCourse });
  }

  public Recipe selectRecipeOfTheDay(Context context, User user, Date date) {
    // The date becomes a day number through Utilities. That number and the user id must both
    // match, and the result comes from selectByColumns.
    final Integer dayNumber = Utilities.getDayNumberFromDate(date);
    final Recipe recipeOfTheDay = this.selectByColumns(context, new String[] { "user_id", "day" }, new String[] {
        user.getId().toString(),
        dayNumber.toString() });
    return recipeOfTheDay;
  }
}
