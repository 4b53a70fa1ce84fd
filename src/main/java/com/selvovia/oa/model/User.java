/*
 * Holds one user's profile fields, a team link, and a device and a promotion that are loaded
 * lazily from their stores by this user's id. It also tracks seven kinds of remote data: user,
 * activities, tips, entries, destinations, teams and recipes. For each kind it keeps when the last
 * refresh happened and whether that refresh succeeded. Each needsToUpdate* method feeds its pair
 * through one private rule to decide whether another refresh is due. Callers record each attempt's
 * outcome with the matching setLast*Update and setLast*UpdateSucceeded setters.
 */
package com.selvovia.oa.model;

import com.selvovia.core.Utilities;
import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.DeviceStore;
import com.selvovia.oa.store.PromotionStore;
import com.selvovia.oa.store.UserStore;

import java.util.Date;
import java.util.List;

public class User extends AbstractRecord {
    /**
     * Epoch start time, Date(0), is the initial value of every last-refresh field below, so a user
     * who has never refreshed carries the oldest possible timestamp.
     */
    private static final Date NEVER = new Date(0);

    private String firstName;
    private String lastName;
    private String email;
    private Float distanceTraveled;
    private String photoPath;

    private Device device;
    private Promotion promotion;
    private Long teamId;
    private boolean needsToCompleteEval;
    private boolean isOptedOutOfSingleDayLimit = false;

    private Date lastActivitiesUpdate = NEVER;
    private Date lastTipsUpdate = NEVER;
    private Date lastEntriesUpdate = NEVER;
    private Date lastDestinationsUpdate = NEVER;
    private Date lastTeamsUpdate = NEVER;
    private Date lastRecipesUpdate = NEVER;
    private Date lastUserUpdate = NEVER;

    /**
     * Every success flag starts false, so needsToUpdate uses the three-minute retry window rather
     * than the longer interval until a caller records a success.
     */
    private Boolean lastUserUpdateSucceeded = false;
    private Boolean lastActivitiesUpdateSucceeded = false;
    private Boolean lastTipsUpdateSucceeded = false;
    private Boolean lastEntriesUpdateSucceeded = false;
    private Boolean lastDestinationsUpdateSucceeded = false;
    private Boolean lastTeamsUpdateSucceeded = false;
    private Boolean lastRecipesUpdateSucceeded = false;

    @Override
    public AbstractStore<User> getStore() {
        return UserStore.instance();
    }

    /**
     * Loads the device from DeviceStore by the user_id column on first use and caches it. If no
     * row is found the field stays null and the query runs again on the next call. Needs a
     * non-null id.
     */
    public Device getDevice() {
        if (device == null) {
            device = DeviceStore.instance().selectByColumn(OAApplication.instance(), "user_id", getId().toString());
        }
        return device;
    }

    /**
     * Caches the first row that PromotionStore returns for this user. An empty list leaves the
     * field null, so later calls query again.
     */
    public Promotion getPromotion() {
        if (promotion == null) {
            List<Promotion> promotions = PromotionStore.instance().selectAllByColumn(OAApplication.instance(), "user_id", getId().toString());
            if (!promotions.isEmpty()) {
                this.promotion = promotions.get(0);
            }
        }
        return promotion;
    }

    /**
     * Replaces the cached promotion; passing null makes the next getPromotion reload from the
     * store.
     */
    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    /**
     * A null, zero or negative teamId all count as no team, e.g. teamId 0 gives false.
     */
    public Boolean hasTeam() {
        if (teamId == null || teamId <= 0) {
            return false;
        }
        return true;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Joining the two name parts is left to Utilities.fullName.
     */
    public String getFullName() {
        return Utilities.fullName(firstName, lastName);
    }

    public Float getDistanceTraveled() {
        return distanceTraveled;
    }

    public void setDistanceTraveled(Float distanceTraveled) {
        this.distanceTraveled = distanceTraveled;
    }

    public void setNeedsToCompleteEval(boolean needsToCompleteEval) {
        this.needsToCompleteEval = needsToCompleteEval;
    }

    public boolean getNeedsToCompleteEval() {
        return needsToCompleteEval;
    }

    public void setIsOptOutOfSingleDayLimit(boolean isOptOutOfSingleDayLimit) {
        this.isOptedOutOfSingleDayLimit = isOptOutOfSingleDayLimit;
    }

    public boolean getIsOptedOutOfSingleDayLimit() {
        return isOptedOutOfSingleDayLimit;
    }

    /**
     * A failed last refresh shortens the wait to three minutes; otherwise the caller's interval
     * applies. Example: entries use FIFTEEN_MINUTES, so after a failure they are checked against
     * three minutes via Utilities.olderThan, and after a success against fifteen.
     * lastRefreshSucceeded is unboxed, so it must not be null.
     */
    private Boolean needsToUpdate(Date lastRefresh, Long interval, Boolean lastRefreshSucceeded) {
        return !lastRefreshSucceeded ? Utilities.olderThan(lastRefresh, Utilities.THREE_MINUTES) : Utilities.olderThan(lastRefresh, interval);
    }

    /**
     * User data, activities, tips, destinations and recipes all pass the twenty-four-hour
     * interval.
     */
    public Boolean needsToUpdateUser() {
        return needsToUpdate(lastUserUpdate, Utilities.TWENTY_FOUR_HOURS, lastUserUpdateSucceeded);
    }

    public Date getLastUserUpdate() {
        return lastUserUpdate;
    }

    /**
     * Set together with setLastUserUpdateSucceeded after each attempt, because needsToUpdateUser
     * reads the two as one pair; the same pairing holds for the other six kinds.
     */
    public void setLastUserUpdate(Date newDate) {
        lastUserUpdate = newDate;
    }

    public Boolean needsToUpdateActivities() {
        return needsToUpdate(lastActivitiesUpdate, Utilities.TWENTY_FOUR_HOURS, lastActivitiesUpdateSucceeded);
    }

    public Date getLastActivitiesUpdate() {
        return lastActivitiesUpdate;
    }

    public void setLastActivitiesUpdate(Date newDate) {
        lastActivitiesUpdate = newDate;
    }

    public Boolean needsToUpdateTips() {
        return needsToUpdate(lastTipsUpdate, Utilities.TWENTY_FOUR_HOURS, lastTipsUpdateSucceeded);
    }

    public Date getLastTipsUpdate() {
        return lastTipsUpdate;
    }

    public void setLastTipsUpdate(Date newDate) {
        lastTipsUpdate = newDate;
    }

    /**
     * Entries, like teams below, use the shorter fifteen-minute interval.
     */
    public Boolean needsToUpdateEntries() {
        return needsToUpdate(lastEntriesUpdate, Utilities.FIFTEEN_MINUTES, lastEntriesUpdateSucceeded);
    }

    public Date getLastEntriesUpdate() {
        return lastEntriesUpdate;
    }

    public void setLastEntriesUpdate(Date newDate) {
        lastEntriesUpdate = newDate;
    }

    public Boolean needsToUpdateDestinations() {
        return needsToUpdate(lastDestinationsUpdate, Utilities.TWENTY_FOUR_HOURS, lastDestinationsUpdateSucceeded);
    }

    public Date getLastDestinationsUpdate() {
        return lastDestinationsUpdate;
    }

    public void setLastDestinationsUpdate(Date newDate) {
        lastDestinationsUpdate = newDate;
    }

    public Boolean needsToUpdateTeams() {
        return needsToUpdate(lastTeamsUpdate, Utilities.FIFTEEN_MINUTES, lastTeamsUpdateSucceeded);
    }

    public Date getLastTeamsUpdate() {
        return lastTeamsUpdate;
    }

    public void setLastTeamsUpdate(Date newDate) {
        lastTeamsUpdate = newDate;
    }

    public Boolean needsToUpdateRecipes() {
        return needsToUpdate(lastRecipesUpdate, Utilities.TWENTY_FOUR_HOURS, lastRecipesUpdateSucceeded);
    }

    public Date getLastRecipesUpdate() {
        return lastRecipesUpdate;
    }

    public void setLastRecipesUpdate(Date newDate) {
        lastRecipesUpdate = newDate;
    }

    public Boolean getLastUserUpdateSucceeded() {
        return lastUserUpdateSucceeded;
    }

    public void setLastUserUpdateSucceeded(Boolean lastUserUpdateSucceeded) {
        this.lastUserUpdateSucceeded = lastUserUpdateSucceeded;
    }

    public Boolean getLastActivitiesUpdateSucceeded() {
        return lastActivitiesUpdateSucceeded;
    }

    public void setLastActivitiesUpdateSucceeded(Boolean lastActivitiesUpdateSucceeded) {
        this.lastActivitiesUpdateSucceeded = lastActivitiesUpdateSucceeded;
    }

    public Boolean getLastTipsUpdateSucceeded() {
        return lastTipsUpdateSucceeded;
    }

    public void setLastTipsUpdateSucceeded(Boolean lastTipsUpdateSucceeded) {
        this.lastTipsUpdateSucceeded = lastTipsUpdateSucceeded;
    }

    public Boolean getLastEntriesUpdateSucceeded() {
        return lastEntriesUpdateSucceeded;
    }

    public void setLastEntriesUpdateSucceeded(Boolean lastEntriesUpdateSucceeded) {
        this.lastEntriesUpdateSucceeded = lastEntriesUpdateSucceeded;
    }

    public Boolean getLastDestinationsUpdateSucceeded() {
        return lastDestinationsUpdateSucceeded;
    }

    public void setLastDestinationsUpdateSucceeded(Boolean lastDestinationsUpdateSucceeded) {
        this.lastDestinationsUpdateSucceeded = lastDestinationsUpdateSucceeded;
    }

    public Boolean getLastTeamsUpdateSucceeded() {
        return lastTeamsUpdateSucceeded;
    }

    public void setLastTeamsUpdateSucceeded(Boolean lastTeamsUpdateSucceeded) {
        this.lastTeamsUpdateSucceeded = lastTeamsUpdateSucceeded;
    }

    public Boolean getLastRecipesUpdateSucceeded() {
        return lastRecipesUpdateSucceeded;
    }

    public void setLastRecipesUpdateSucceeded(Boolean lastRecipesUpdateSucceeded) {
        this.lastRecipesUpdateSucceeded = lastRecipesUpdateSucceeded;
    }

    /**
     * True only when the team row belongs to this user, meaning its user id equals this record's
     * id, and its remote row id, not its local id, equals teamId. A null teamId or a null team
     * gives false.
     */
    public Boolean isMyTeam(Team team) {
        if (teamId != null && team != null) {
            if (team.getUserId().equals(getId()) && teamId.equals(team.getRemoteRowId())) {
                return true;
            }
        }
        return false;
    }
}
