/*
 * Runs a create, read, update and delete round trip against fourteen model stores and reports a
 * pass or fail for each through logProgress. Each private test fills a new model object with fixed
 * values, saves it, and reads it back by id through the store's shared instance with the context
 * from getContext(), asserting every field. It then changes every field on the read-back copy,
 * saves, rereads into a fresh object and asserts again. Finally it deletes the row, and thirteen
 * of the tests also read once more and expect nothing back. Assertion outcomes gather in a
 * per-test set that is only checked for FAIL, and doExamples gathers the per-store verdicts the
 * same way.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.Configuration;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.DestinationPhoto;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.model.Metric;
import com.selvovia.oa.model.Promotion;
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.TeamMember;
import com.selvovia.oa.model.Tip;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.ActStore;
import com.selvovia.oa.store.ConfigurationStore;
import com.selvovia.oa.store.DestinationPhotoStore;
import com.selvovia.oa.store.DestinationStore;
import com.selvovia.oa.store.DeviceStore;
import com.selvovia.oa.store.EntryActStore;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.store.MetricStore;
import com.selvovia.oa.store.PromotionStore;
import com.selvovia.oa.store.RecipeStore;
import com.selvovia.oa.store.TeamMemberStore;
import com.selvovia.oa.store.TeamStore;
import com.selvovia.oa.store.TipStore;
import com.selvovia.oa.store.UserStore;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 *
 *   DatabaseExample will CRUD the app's data objects and report
 *   on success or failure.
 *
 */
public class DatabaseExample extends AbstractExample
{
  // ================================================================
  // CONSTRUCTORS
  // ================================================================
  public DatabaseExample()
  {
    // The no-argument form passes null as nextInChain to the superclass. The other constructor
    // forwards a caller-supplied example instead.
    super(null);
  }

  /**
   * Forwards the given example unchanged. This class has no fields, so it keeps no reference of
   * its own to it.
   */
  public DatabaseExample(AbstractExample nextInChain)
  {
    super(nextInChain);
  }

  // ================================================================
  // PUBLIC API METHODS
  // ================================================================
  /**
   *  @{inheritDoc}
   */
  protected Set<ExampleActivity.ASSERT>
  doExamples()
  {
    // The set records which outcomes occurred, not how many. Fourteen PASS results collapse into
    // one entry, so a caller can only ask whether FAIL is present. Each test runs even after an
    // earlier one returns FAIL, but an exception from any test ends the run and the later tests do
    // not run.
    Set<ExampleActivity.ASSERT> exitCodes = new HashSet<ExampleActivity.ASSERT>();
    // The ids that later tests store as references, such as userId 1200 in the device test, are
    // plain literals and not ids of rows an earlier test created. The order of these calls
    // therefore feeds no data from one test into another; the tests share only the database.
    exitCodes.add(TestConfigurationStoreCRUD());
    exitCodes.add(TestMetricStoreCRUD());
    exitCodes.add(TestDeviceStoreCRUD());
    exitCodes.add(TestUserStoreCRUD());
    exitCodes.add(TestPromotionStoreCRUD());
    exitCodes.add(TestActivityStoreCRUD());
    exitCodes.add(TestDestinationStoreCRUD());
    exitCodes.add(TestEntryStoreCRUD());
    exitCodes.add(TestEntryActivityStoreCRUD());
    exitCodes.add(TestTeamStoreCRUD());
    exitCodes.add(TestTeamMemberStoreCRUD());
    exitCodes.add(TestRecipeStoreCRUD());
    exitCodes.add(TestTipStoreCRUD());
    exitCodes.add(TestDestinationPhotoStoreCRUD());
    // As a worked case, if only the metric test fails, the other thirteen add PASS and the metric
    // test adds FAIL, so the returned set holds exactly {PASS, FAIL}. If every test passes, it
    // holds only {PASS}.
    return exitCodes;
  }

  // ================================================================
  // PRIVATE TEST METHODS
  // ================================================================
  /**
   *  Conduct ConfigurationStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestConfigurationStoreCRUD()
  {
    // Each branch of the final if assigns v exactly once, so the compiler can prove v is set
    // before the return.
    ExampleActivity.ASSERT v;
    // Every assertion adds its outcome here. Only the presence of FAIL is tested, so nine passes
    // and one failure give the same FAIL verdict as ten failures.
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Configuration obj1 = null;
    Configuration obj2 = null;

    logProgress("Testing ConfigurationStore...");

    // first, create and assert it
    Configuration obj = new Configuration();
    // The values live in locals so that the same variables serve as the expected values in the
    // checks after each read.
    Long currentDeviceId = 99L;
    String installKey = "keykeyuuidkey";

    // set the values
    obj.setCurrentDeviceId(currentDeviceId);
    obj.setInstallKey(installKey);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // Reading the row back by id, rather than checking obj in memory, makes the asserts test what
    // the database returned. If no row is found, obj1 is null and the getId() call below throws a
    // NullPointerException. That exception leaves this method and doExamples without adding FAIL
    // to either set.
    obj1 = ConfigurationStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    // Nothing above sets createdAt or updatedAt, so a non-null value here can only have been
    // filled in by the save or by the store's read.
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getCurrentDeviceId(), currentDeviceId, "INSERT: currentDeviceId"));
    pf.add(assertEquals(obj1.getInstallKey(), installKey, "INSERT: installKey"));

    // update the object with new values
    currentDeviceId = 999L;
    installKey = "keykeyuuidkeykeykey";
    // The changes go onto obj1, the copy the store built from the row, rather than onto obj. The
    // update save therefore runs on an object that came from a read.
    obj1.setCurrentDeviceId(currentDeviceId);
    obj1.setInstallKey(installKey);

    // store it to database
    obj1.save();

    // get the object from the database and assert
    obj2 = ConfigurationStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getCurrentDeviceId(), currentDeviceId, "INSERT: currentDeviceId"));
    pf.add(assertEquals(obj2.getInstallKey(), installKey, "INSERT: installKey"));

    // delete the object, so no test configuration stays behind
    obj2.delete();

    // Of the ten checks in this test, a single FAIL decides the verdict; PASS entries alongside it
    // do not change it.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  ConfigurationStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  ConfigurationStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct UserStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestUserStoreCRUD()
  {
    // Four references are declared up front. obj3 is used only for the read after delete, where
    // null is the outcome the check expects.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    User obj1 = null;
    User obj2 = null;
    User obj3 = null;


    logProgress("Testing UserStore...");

    // first, create and assert it
    User obj = new User();
    // Twenty-three fields are set in all: nine plain values, seven dates and seven success flags.
    // Each of them is compared after the insert and again after the update.
    Long remoteId = 4165L;
    Long teamId = 100L;
    String firstName = "John";
    String lastName = "Doe";
    String email = "john.doe@does.not.exist";
    String photoPath = "/1/2/3/4/5.jpg";
    Float distanceTraveled = 122.24F;
    boolean needsToCompleteEval = true;
    boolean isOptedOutOfSingleDayLimit = true;
    // Each date comes from a fixed millisecond count since the epoch, so the expected value never
    // depends on the clock. All seven differ, from 3000 up to 600000, so a date stored in the
    // wrong column gives a mismatch.
    Date lastUserUpdate = new Date(3000L);
    Date lastActivitiesUpdate = new Date(100000L);
    Date lastTipsUpdate = new Date(200000L);
    Date lastEntriesUpdate = new Date(300000L);
    Date lastDestinationsUpdate = new Date(400000L);
    Date lastTeamsUpdate = new Date(500000L);
    Date lastRecipesUpdate = new Date(600000L);
    // All seven success flags start true and all switch to false in the update, so each flag's
    // column is shown to take both values.
    Boolean lastUserUpdateSucceeded = true;
    Boolean lastActivitiesUpdateSucceeded = true;
    Boolean lastTipsUpdateSucceeded = true;
    Boolean lastEntriesUpdateSucceeded = true;
    Boolean lastDestinationsUpdateSucceeded = true;
    Boolean lastTeamsUpdateSucceeded = true;
    Boolean lastRecipesUpdateSucceeded = true;

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setTeamId(teamId);
    obj.setFirstName(firstName);
    obj.setLastName(lastName);
    obj.setEmail(email);
    obj.setPhotoPath(photoPath);
    obj.setDistanceTraveled(distanceTraveled);
    obj.setNeedsToCompleteEval(needsToCompleteEval);
    obj.setIsOptOutOfSingleDayLimit(isOptedOutOfSingleDayLimit);
    obj.setLastUserUpdate(lastUserUpdate);
    obj.setLastActivitiesUpdate(lastActivitiesUpdate);
    obj.setLastTipsUpdate(lastTipsUpdate);
    obj.setLastEntriesUpdate(lastEntriesUpdate);
    obj.setLastDestinationsUpdate(lastDestinationsUpdate);
    obj.setLastTeamsUpdate(lastTeamsUpdate);
    obj.setLastRecipesUpdate(lastRecipesUpdate);
    obj.setLastUserUpdateSucceeded(lastUserUpdateSucceeded);
    obj.setLastActivitiesUpdateSucceeded(lastActivitiesUpdateSucceeded);
    obj.setLastTipsUpdateSucceeded(lastTipsUpdateSucceeded);
    obj.setLastEntriesUpdateSucceeded(lastEntriesUpdateSucceeded);
    obj.setLastDestinationsUpdateSucceeded(lastDestinationsUpdateSucceeded);
    obj.setLastTeamsUpdateSucceeded(lastTeamsUpdateSucceeded);
    obj.setLastRecipesUpdateSucceeded(lastRecipesUpdateSucceeded);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // The store is reached through instance() on every read, so the insert check, the update check
    // and the delete check all use the same store object for this type.
    obj1 = UserStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    // These checks can run in any order. Each one only adds to pf, and the set keeps neither order
    // nor count.
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getTeamId(), teamId, "INSERT: teamId"));
    pf.add(assertEquals(obj1.getFirstName(), firstName, "INSERT: firstName"));
    pf.add(assertEquals(obj1.getLastName(), lastName, "INSERT: lastName"));
    pf.add(assertEquals(obj1.getEmail(), email, "INSERT: email"));
    pf.add(assertEquals(obj1.getPhotoPath(), photoPath, "INSERT: photoPath"));
    pf.add(assertEquals(obj1.getDistanceTraveled(), distanceTraveled, "INSERT: distanceTraveled"));
    pf.add(assertEquals(obj1.getNeedsToCompleteEval(), needsToCompleteEval, "INSERT: needsToCompleteEval"));
    pf.add(assertEquals(obj1.getIsOptedOutOfSingleDayLimit(), isOptedOutOfSingleDayLimit, "INSERT: isOptedOutOfSingleDayLimit"));
    pf.add(assertEquals(obj1.getLastUserUpdate(), lastUserUpdate, "INSERT: lastUserUpdate"));
    pf.add(assertEquals(obj1.getLastActivitiesUpdate(), lastActivitiesUpdate, "INSERT: lastActivitiesUpdate"));
    pf.add(assertEquals(obj1.getLastTipsUpdate(), lastTipsUpdate, "INSERT: lastTipsUpdate"));
    pf.add(assertEquals(obj1.getLastEntriesUpdate(), lastEntriesUpdate, "INSERT: lastEntriesUpdate"));
    pf.add(assertEquals(obj1.getLastDestinationsUpdate(), lastDestinationsUpdate, "INSERT: lastDestinationsUpdate"));
    pf.add(assertEquals(obj1.getLastTeamsUpdate(), lastTeamsUpdate, "INSERT: lastTeamsUpdate"));
    pf.add(assertEquals(obj1.getLastRecipesUpdate(), lastRecipesUpdate, "INSERT: lastRecipesUpdate"));
    pf.add(assertEquals(obj1.getLastUserUpdateSucceeded(), lastUserUpdateSucceeded, "INSERT: lastUserUpdateSucceeded"));
    pf.add(assertEquals(obj1.getLastActivitiesUpdateSucceeded(), lastActivitiesUpdateSucceeded, "INSERT: lastActivitiesUpdateSucceeded"));
    pf.add(assertEquals(obj1.getLastTipsUpdateSucceeded(), lastTipsUpdateSucceeded, "INSERT: lastTipsUpdateSucceeded"));
    pf.add(assertEquals(obj1.getLastEntriesUpdateSucceeded(), lastEntriesUpdateSucceeded, "INSERT: lastEntriesUpdateSucceeded"));
    pf.add(assertEquals(obj1.getLastDestinationsUpdateSucceeded(), lastDestinationsUpdateSucceeded, "INSERT: lastDestinationsUpdateSucceeded"));
    pf.add(assertEquals(obj1.getLastTeamsUpdateSucceeded(), lastTeamsUpdateSucceeded, "INSERT: lastTeamsUpdateSucceeded"));
    pf.add(assertEquals(obj1.getLastRecipesUpdateSucceeded(), lastRecipesUpdateSucceeded, "INSERT: lastRecipesUpdateSucceeded"));

    // update the object with new values
    remoteId = 9165L;
    teamId = 200L;
    firstName = "Johnx";
    lastName = "Doex";
    email = "johnx.doex@does.not.exist";
    photoPath = "/1/2/3/4/5x.jpg";
    distanceTraveled = 144.32F;
    // The two flags are set true on insert and false here. A column that always reads back false
    // fails the first pass, and one stuck at true fails the second.
    needsToCompleteEval = false;
    isOptedOutOfSingleDayLimit = false;
    lastUserUpdate = new Date(9993000L);
    lastActivitiesUpdate = new Date(1100000L);
    lastTipsUpdate = new Date(2100000L);
    lastEntriesUpdate = new Date(3100000L);
    lastDestinationsUpdate = new Date(4100000L);
    lastTeamsUpdate = new Date(5100000L);
    lastRecipesUpdate = new Date(6100000L);
    lastUserUpdateSucceeded = false;
    lastActivitiesUpdateSucceeded = false;
    lastTipsUpdateSucceeded = false;
    lastEntriesUpdateSucceeded = false;
    lastDestinationsUpdateSucceeded = false;
    lastTeamsUpdateSucceeded = false;
    lastRecipesUpdateSucceeded = false;

    // set the values
    obj1.setRemoteRowId(remoteId);
    obj1.setTeamId(teamId);
    obj1.setFirstName(firstName);
    obj1.setLastName(lastName);
    obj1.setEmail(email);
    obj1.setPhotoPath(photoPath);
    obj1.setDistanceTraveled(distanceTraveled);
    obj1.setNeedsToCompleteEval(needsToCompleteEval);
    obj1.setIsOptOutOfSingleDayLimit(isOptedOutOfSingleDayLimit);
    obj1.setLastUserUpdate(lastUserUpdate);
    obj1.setLastActivitiesUpdate(lastActivitiesUpdate);
    obj1.setLastTipsUpdate(lastTipsUpdate);
    obj1.setLastEntriesUpdate(lastEntriesUpdate);
    obj1.setLastDestinationsUpdate(lastDestinationsUpdate);
    obj1.setLastTeamsUpdate(lastTeamsUpdate);
    obj1.setLastRecipesUpdate(lastRecipesUpdate);
    obj1.setLastUserUpdateSucceeded(lastUserUpdateSucceeded);
    obj1.setLastActivitiesUpdateSucceeded(lastActivitiesUpdateSucceeded);
    obj1.setLastTipsUpdateSucceeded(lastTipsUpdateSucceeded);
    obj1.setLastEntriesUpdateSucceeded(lastEntriesUpdateSucceeded);
    obj1.setLastDestinationsUpdateSucceeded(lastDestinationsUpdateSucceeded);
    obj1.setLastTeamsUpdateSucceeded(lastTeamsUpdateSucceeded);
    obj1.setLastRecipesUpdateSucceeded(lastRecipesUpdateSucceeded);

    // store it to database
    obj1.save();

    // get the object from the database and assert
    obj2 = UserStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    // teamId is checked ahead of createdAt here. Moving checks around changes only the order of
    // log output, since pf ignores order.
    pf.add(assertEquals(obj2.getTeamId(), teamId, "UPDATE: teamId"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getFirstName(), firstName, "UPDATE: firstName"));
    pf.add(assertEquals(obj2.getLastName(), lastName, "UPDATE: lastName"));
    pf.add(assertEquals(obj2.getEmail(), email, "UPDATE: email"));
    pf.add(assertEquals(obj2.getPhotoPath(), photoPath, "UPDATE: photoPath"));
    pf.add(assertEquals(obj2.getDistanceTraveled(), distanceTraveled, "UPDATE: distanceTraveled"));
    pf.add(assertEquals(obj2.getNeedsToCompleteEval(), needsToCompleteEval, "UPDATE: needsToCompleteEval"));
    pf.add(assertEquals(obj2.getIsOptedOutOfSingleDayLimit(), isOptedOutOfSingleDayLimit, "UPDATE: isOptedOutOfSingleDayLimit"));
    pf.add(assertEquals(obj2.getLastUserUpdate(), lastUserUpdate, "UPDATE: lastUserUpdate"));
    pf.add(assertEquals(obj2.getLastActivitiesUpdate(), lastActivitiesUpdate, "UPDATE: lastActivitiesUpdate"));
    pf.add(assertEquals(obj2.getLastTipsUpdate(), lastTipsUpdate, "UPDATE: lastTipsUpdate"));
    pf.add(assertEquals(obj2.getLastEntriesUpdate(), lastEntriesUpdate, "UPDATE: lastEntriesUpdate"));
    pf.add(assertEquals(obj2.getLastDestinationsUpdate(), lastDestinationsUpdate, "UPDATE: lastDestinationsUpdate"));
    pf.add(assertEquals(obj2.getLastTeamsUpdate(), lastTeamsUpdate, "UPDATE: lastTeamsUpdate"));
    pf.add(assertEquals(obj2.getLastRecipesUpdate(), lastRecipesUpdate, "UPDATE: lastRecipesUpdate"));
    pf.add(assertEquals(obj2.getLastUserUpdateSucceeded(), lastUserUpdateSucceeded, "UPDATE: lastUserUpdateSucceeded"));
    pf.add(assertEquals(obj2.getLastActivitiesUpdateSucceeded(), lastActivitiesUpdateSucceeded, "UPDATE: lastActivitiesUpdateSucceeded"));
    pf.add(assertEquals(obj2.getLastTipsUpdateSucceeded(), lastTipsUpdateSucceeded, "UPDATE: lastTipsUpdateSucceeded"));
    pf.add(assertEquals(obj2.getLastEntriesUpdateSucceeded(), lastEntriesUpdateSucceeded, "UPDATE: lastEntriesUpdateSucceeded"));
    pf.add(assertEquals(obj2.getLastDestinationsUpdateSucceeded(), lastDestinationsUpdateSucceeded, "UPDATE: lastDestinationsUpdateSucceeded"));
    pf.add(assertEquals(obj2.getLastTeamsUpdateSucceeded(), lastTeamsUpdateSucceeded, "UPDATE: lastTeamsUpdateSucceeded"));
    pf.add(assertEquals(obj2.getLastRecipesUpdateSucceeded(), lastRecipesUpdateSucceeded, "UPDATE: lastRecipesUpdateSucceeded"));

    // delete the object and confirm
    obj2.delete();

    // The same id is looked up once more after the delete. This is the only read in the test where
    // null is the wanted result, and the next check expects exactly that.
    obj3 = UserStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE User and confirm"));

    // Any single FAIL among the forty-nine recorded outcomes in this test makes the whole
    // UserStore verdict FAIL.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  UserStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  UserStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct MetricStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestMetricStoreCRUD()
  {
    // The layout matches the user test: an insert read into obj1, an update read into obj2, and a
    // read after delete into obj3.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Metric obj1 = null;
    Metric obj2 = null;
    Metric obj3 = null;

    logProgress("Testing MetricStore...");

    // first, create and assert it
    Metric obj = new Metric();
    // The lower-case l suffix gives the same long value as 500L and is boxed to a Long.
    Long deviceId = 500l;
    String appVersion = "1.2.3-DEBUG";
    String installKey = "uuidUUIDUuid";
    // installKey and key hold different strings, so storing one in the other's column would show
    // up as a mismatch.
    String key = "uuiduuiduuiduuid";

    // set the values
    obj.setDeviceId(deviceId);
    obj.setAppVersion(appVersion);
    obj.setInstallKey(installKey);
    obj.setKey(key);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // A null result here ends the whole run through the getId() call on the next line, not just
    // this test.
    obj1 = MetricStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getDeviceId(), deviceId, "INSERT: deviceId"));
    pf.add(assertEquals(obj1.getAppVersion(), appVersion, "INSERT: appVersion"));
    pf.add(assertEquals(obj1.getInstallKey(), installKey, "INSERT: installKey"));
    pf.add(assertEquals(obj1.getKey(), key, "INSERT: key"));

    // update the object with new values
    deviceId = 900l;
    appVersion = "9.3.5-DEBUG";
    installKey = "guidguiduuidUUIDUuid";
    key = "uuiduuiduuiduuidguid";
    // The new values go onto the copy read from the store, the same pattern the other tests
    // follow.
    obj1.setDeviceId(deviceId);
    obj1.setAppVersion(appVersion);
    obj1.setInstallKey(installKey);
    obj1.setKey(key);

    // store it to database
    obj1.save();

    // get the object from the database and assert
    obj2 = MetricStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getDeviceId(), deviceId, "UPDATE: deviceId"));
    pf.add(assertEquals(obj2.getAppVersion(), appVersion, "UPDATE: appVersion"));
    pf.add(assertEquals(obj2.getInstallKey(), installKey, "UPDATE: installKey"));
    pf.add(assertEquals(obj2.getKey(), key, "UPDATE: key"));

    // delete the object and confirm
    obj2.delete();

    // After the delete, the same id should find nothing, and the check below expects null.
    obj3 = MetricStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Metric and confirm"));

    // Fifteen outcomes feed this verdict; one FAIL among them makes MetricStore fail.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  MetricStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  MetricStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct DeviceStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestDeviceStoreCRUD()
  {
    // obj3 exists only to hold the read that follows the delete.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Device obj1 = null;
    Device obj2 = null;
    Device obj3 = null;

    logProgress("Testing DeviceStore...");

    // first, create and assert it
    Device obj = new Device();
    // remoteRowId, userId and remoteUserId are three distinct numbers (4765, 1200 and 11200).
    // Mixing up any two of these three columns therefore fails a check.
    Long remoteRowId = 4765L;
    Long userId = 1200L;
    Long remoteUserId = 11200L;
    // This is the same literal the configuration test stores as installKey. The two tests write to
    // different stores and neither reads the other's row.
    String key = "keykeyuuidkey";
    String kind = "android smartphone";
    String token = "token-uuid-token-uuid";

    // set the values
    obj.setRemoteRowId(remoteRowId);
    obj.setUserId(userId);
    obj.setRemoteUserId(remoteUserId);
    obj.setKey(key);
    obj.setKind(kind);
    obj.setToken(token);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // The read by the id from the insert provides obj1, which every insert check below uses.
    obj1 = DeviceStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteRowId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getRemoteUserId(), remoteUserId, "INSERT: remoteUserId"));
    pf.add(assertEquals(obj1.getKey(), key, "INSERT: key"));
    pf.add(assertEquals(obj1.getKind(), kind, "INSERT: kind"));
    pf.add(assertEquals(obj1.getToken(), token, "INSERT: token"));

    // update values
    remoteRowId = 5765L;
    userId = 1300L;
    remoteUserId = 133200L;
    key = "keykeyuuidkeyuuidkeykeykey";
    kind = "shiny android smartphone";
    token = "token-uuid-token-uuid-tk-tk";

    // set the new values
    obj1.setRemoteRowId(remoteRowId);
    obj1.setUserId(userId);
    obj1.setRemoteUserId(remoteUserId);
    obj1.setKey(key);
    obj1.setKind(kind);
    obj1.setToken(token);

    // store the changes, select from database and assert return values
    obj1.save();

    // A fresh read after the update save, so the checks compare against the stored row.
    obj2 = DeviceStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteRowId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getRemoteUserId(), remoteUserId, "UPDATE: remoteUserId"));
    pf.add(assertEquals(obj2.getKey(), key, "UPDATE: key"));
    pf.add(assertEquals(obj2.getKind(), kind, "UPDATE: kind"));
    pf.add(assertEquals(obj2.getToken(), token, "UPDATE: token"));

    // delete the object and confirm
    obj2.delete();

    // Looking up the deleted id again, the test expects null; any row still found turns into a
    // FAIL entry.
    obj3 = DeviceStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Device and confirm"));

    // One FAIL across the nineteen outcomes decides the DeviceStore verdict.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  DeviceStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  DeviceStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct ActStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestActivityStoreCRUD()
  {
    // The act test follows the same create, read, update, read, delete and read sequence as the
    // other stores.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Act obj1 = null;
    Act obj2 = null;
    Act obj3 = null;

    logProgress("Testing ActivityStore...");

    // first, create and assert it
    Act obj = new Act();
    // userId 1600 is also the insert userId in the entry, team, recipe and tip tests. It is only a
    // literal, and no test looks up a user with that id.
    Long remoteId = 465L;
    Long userId = 1600L;
    String name = "Walking";

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setName(name);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // If the insert did not produce a row, obj1 is null here and the next line throws instead of
    // recording FAIL.
    obj1 = ActStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getName(), name, "INSERT: name"));

    // update the object with new values
    remoteId = 1465L;
    userId = 1200L;
    name = "Walking in LA";

    // set new values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setName(name);

    // store it to the database
    obj1.save();

    // get the object from the database and assert
    obj2 = ActStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getName(), name, "UPDATE: name"));

    // delete the object and confirm
    obj2.delete();

    // Same id, after delete; a non-null result here becomes a FAIL in pf.
    obj3 = ActStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Activity and confirm"));

    // Thirteen outcomes feed this test's verdict, and any FAIL among them decides it.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  ActivityStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  ActivityStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct DestinationStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestDestinationStoreCRUD()
  {
    // obj1, obj2 and obj3 hold the reads after insert, after update and after delete, in that
    // order.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Destination obj1 = null;
    Destination obj2 = null;
    Destination obj3 = null;

    logProgress("Testing DestinationStore...");

    // first, create and assert it
    Destination obj = new Destination();
    // Eight fields are set. Four are text (name, mapName, description and photoPath), so a swap
    // among the text columns shows up as a mismatch.
    Long remoteId = 4265L;
    Long userId = 6300L;
    String name = "Yellowstone";
    String mapName = "USA";
    Long mapId = 136300L;
    // 129.0 and the later 339.0 are whole numbers with an exact float form, so the value read back
    // can equal the literal exactly.
    Float distanceFromStart = 129.0f;
    String description = "Yellowstone is......";
    String photoPath = "http://asdf.something.com/1234.jpg";

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setName(name);
    obj.setMapName(mapName);
    obj.setMapId(mapId);
    obj.setDistanceFromStart(distanceFromStart);
    obj.setDescription(description);
    obj.setPhotoPath(photoPath);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // Reading by the insert's id gives the copy that all insert checks use.
    obj1 = DestinationStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getName(), name, "INSERT: name"));
    pf.add(assertEquals(obj1.getMapName(), mapName, "INSERT: mapName"));
    pf.add(assertEquals(obj1.getMapId(), mapId, "INSERT: mapId"));
    pf.add(assertEquals(obj1.getDistanceFromStart(), distanceFromStart, "INSERT: sequence"));
    pf.add(assertEquals(obj1.getDescription(), description, "INSERT: description"));
    pf.add(assertEquals(obj1.getPhotoPath(), photoPath, "INSERT: photoPath"));

    // update the object with new values
    remoteId = 42865L;
    userId = 9300L;
    name = "Yellowstone National Park";
    mapName = "USA Map";
    mapId = 13336300L;
    distanceFromStart = 339.0f;
    description = "Yellowstone National Park is......";
    photoPath = "http://yadda-yadda-yadda.something.com/1234.jpg";

    // set the values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setName(name);
    obj1.setMapName(mapName);
    obj1.setMapId(mapId);
    obj1.setDistanceFromStart(distanceFromStart);
    obj1.setDescription(description);
    obj1.setPhotoPath(photoPath);

    // store it to database
    obj1.save();

    // get the object from the database and assert
    obj2 = DestinationStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getName(), name, "UPDATE: name"));
    pf.add(assertEquals(obj2.getMapName(), mapName, "UPDATE: mapName"));
    pf.add(assertEquals(obj2.getMapId(), mapId, "UPDATE: mapId"));
    pf.add(assertEquals(obj2.getDistanceFromStart(), distanceFromStart, "UPDATE: sequence"));
    pf.add(assertEquals(obj2.getDescription(), description, "UPDATE: description"));
    pf.add(assertEquals(obj2.getPhotoPath(), photoPath, "UPDATE: photoPath"));

    // delete the object and confirm
    obj2.delete();

    // Looking up the deleted id should now find nothing, and the check below expects null.
    obj3 = DestinationStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Destination and confirm"));

    // The verdict covers all twenty-three outcomes of this test.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  DestinationStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  DestinationStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct PromotionStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestPromotionStoreCRUD()
  {
    // obj3 receives the read after delete and is expected to be null.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Promotion obj1 = null;
    Promotion obj2 = null;
    Promotion obj3 = null;


    logProgress("Testing PromotionStore...");

    // first, create and assert it
    Promotion obj = new Promotion();
    // Eleven fields are set, mixing Long, String, Boolean, Integer and Float values, so the round
    // trip covers each of those column types.
    Long remoteId = 948765L;
    Long userId = 18800L;
    String subdomain = "www";
    String promotionName = "www name";
    String programName = "www program name";
    String photoPath = "http://asdf.asdf.com/asdf.jpg";
    Boolean hasRecipes = true;
    Boolean hasTeamCompetition = true;
    // exerciseLimit is stored with setSingleDayExerciseLimit, and minimumMinutesToEarnRoadSign
    // with setMinimumMinutesLow. The checks read them back through the matching getters, so the
    // local names only label the values.
    Integer exerciseLimit = 60;
    // 0.234f has no exact binary form. Its check passes only if the same float comes back, not a
    // value rounded through some other precision.
    Float exerciseMultiplier = 0.234f;
    Integer minimumMinutesToEarnRoadSign = 30;

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setSubdomain(subdomain);
    obj.setPromotionName(promotionName);
    obj.setProgramName(programName);
    obj.setPhotoPath(photoPath);
    obj.setHasRecipes(hasRecipes);
    obj.setHasTeamCompetition(hasTeamCompetition);
    obj.setSingleDayExerciseLimit(exerciseLimit);
    obj.setMultiplier(exerciseMultiplier);
    obj.setMinimumMinutesLow(minimumMinutesToEarnRoadSign);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // Every insert check below uses the copy read here by the insert's id.
    obj1 = PromotionStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getSubdomain(), subdomain, "INSERT: subdomain"));
    pf.add(assertEquals(obj1.getPromotionName(), promotionName, "INSERT: promotionName"));
    pf.add(assertEquals(obj1.getProgramName(), programName, "INSERT: programName"));
    pf.add(assertEquals(obj1.getPhotoPath(), photoPath, "INSERT: photoPath"));
    pf.add(assertEquals(obj1.getHasRecipes(), hasRecipes, "INSERT: hasRecipes"));
    pf.add(assertEquals(obj1.getHasTeamCompetition(), hasTeamCompetition, "INSERT: hasTeamCompetition"));
    pf.add(assertEquals(obj1.getSingleDayExerciseLimit(), exerciseLimit, "INSERT: exerciseLimit"));
    pf.add(assertEquals(obj1.getMultiplier(), exerciseMultiplier, "INSERT: exerciseMultiplier"));
    pf.add(assertEquals(obj1.getMinimumMinutesLow(), minimumMinutesToEarnRoadSign, "INSERT: minimumMinutesToEarnRoadSign"));

    // update the object with new values
    remoteId = 9487651L;
    userId = 12800L;
    subdomain = "www5";
    promotionName = "www5 name";
    programName = "www5 program name";
    photoPath = "http://asdf5.asd5f.com/asdf5.jpg";
    hasRecipes = false;
    hasTeamCompetition = false;
    exerciseLimit = 90;
    exerciseMultiplier = 0.556f;
    minimumMinutesToEarnRoadSign = 45;

    // set new values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setSubdomain(subdomain);
    obj1.setPromotionName(promotionName);
    obj1.setProgramName(programName);
    obj1.setPhotoPath(photoPath);
    obj1.setHasRecipes(hasRecipes);
    obj1.setHasTeamCompetition(hasTeamCompetition);
    obj1.setSingleDayExerciseLimit(exerciseLimit);
    obj1.setMultiplier(exerciseMultiplier);
    obj1.setMinimumMinutesLow(minimumMinutesToEarnRoadSign);

    // store it to the database
    obj1.save();

    // get the object from the database and assert
    obj2 = PromotionStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getSubdomain(), subdomain, "UPDATE: subdomain"));
    pf.add(assertEquals(obj2.getPromotionName(), promotionName, "UPDATE: promotionName"));
    pf.add(assertEquals(obj2.getProgramName(), programName, "UPDATE: programName"));
    pf.add(assertEquals(obj2.getPhotoPath(), photoPath, "UPDATE: photoPath"));
    pf.add(assertEquals(obj2.getHasRecipes(), hasRecipes, "UPDATE: hasRecipes"));
    pf.add(assertEquals(obj2.getHasTeamCompetition(), hasTeamCompetition, "UPDATE: hasTeamCompetition"));
    pf.add(assertEquals(obj2.getSingleDayExerciseLimit(), exerciseLimit, "UPDATE: exerciseLimit"));
    pf.add(assertEquals(obj2.getMultiplier(), exerciseMultiplier, "UPDATE: exerciseMultiplier"));
    pf.add(assertEquals(obj2.getMinimumMinutesLow(), minimumMinutesToEarnRoadSign, "UPDATE: minimumMinutesToEarnRoadSign"));

    // delete the object and confirm
    obj2.delete();

    // After the delete, the same id should return null.
    obj3 = PromotionStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Promotion and confirm"));

    // Twenty-three outcomes feed this verdict, and one FAIL is enough.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  PromotionStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  PromotionStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct EntryStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestEntryStoreCRUD()
  {
    // obj3 is only read after the delete and is expected to be null.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Entry obj1 = null;
    Entry obj2 = null;
    Entry obj3 = null;

    logProgress("Testing EntryStore...");

    // first, create and assert it
    Entry obj = new Entry();
    Long remoteId = 423365L;
    Long userId = 1600L;
    // loggedOn comes from a fixed millisecond count (12345678), so it is the same instant on every
    // run.
    Date loggedOn = new Date(12345678L);
    Boolean isLogged = true;
    String group = "x.group.y";
    // exercise (61) and cappedExercise (60) differ by one. Storing each in the other's column
    // would therefore fail both checks.
    Integer exercise = 61;
    Integer cappedExercise = 60;
    Boolean isLevelEarned = true;

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setLoggedOn(loggedOn);
    obj.setIsLogged(isLogged);
    obj.setGroup(group);
    obj.setExerciseMinutes(exercise);
    obj.setCappedExerciseMinutes(cappedExercise);
    obj.setIsLevelEarned(isLevelEarned);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // A null result here throws on the next line and ends the run.
    obj1 = EntryStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getLoggedOn(), loggedOn, "INSERT: loggedOn"));
    pf.add(assertEquals(obj1.getIsLogged(), isLogged, "INSERT: isLogged"));
    pf.add(assertEquals(obj1.getGroup(), group, "INSERT: group"));
    pf.add(assertEquals(obj1.getExerciseMinutes(), exercise, "INSERT: exercise"));
    pf.add(assertEquals(obj1.getCappedExerciseMinutes(), cappedExercise, "INSERT: cappedExercise"));
    pf.add(assertEquals(obj1.getIsLevelEarned(), isLevelEarned, "INSERT: isLevelEarned"));

    // update the object with new values
    remoteId = 42333365L;
    userId = 160120L;
    loggedOn = new Date(123345678L);
    isLogged = false;
    group = "u.group.z";
    exercise = 91;
    cappedExercise = 90;
    isLevelEarned = false;

    // set new values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setLoggedOn(loggedOn);
    obj1.setIsLogged(isLogged);
    obj1.setGroup(group);
    obj1.setExerciseMinutes(exercise);
    obj1.setCappedExerciseMinutes(cappedExercise);
    obj1.setIsLevelEarned(isLevelEarned);

    // store it to the database
    obj1.save();

    // get the object from the database and assert
    obj2 = EntryStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getLoggedOn(), loggedOn, "UPDATE: loggedOn"));
    pf.add(assertEquals(obj2.getIsLogged(), isLogged, "UPDATE: isLogged"));
    pf.add(assertEquals(obj2.getGroup(), group, "UPDATE: group"));
    pf.add(assertEquals(obj2.getExerciseMinutes(), exercise, "UPDATE: exercise"));
    pf.add(assertEquals(obj2.getCappedExerciseMinutes(), cappedExercise, "UPDATE: cappedExercise"));
    pf.add(assertEquals(obj2.getIsLevelEarned(), isLevelEarned, "UPDATE: isLevelEarned"));

    // delete the object and confirm
    obj2.delete();

    // After the delete, the same id is looked up and the check expects null.
    obj3 = EntryStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Entry and confirm"));

    // The verdict covers nineteen outcomes, and any single FAIL makes EntryStore fail.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  EntryStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  EntryStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct EntryActStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestEntryActivityStoreCRUD()
  {
    // obj1, obj2 and obj3 hold the reads after insert, after update and after delete.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    EntryAct obj1 = null;
    EntryAct obj2 = null;
    EntryAct obj3 = null;

    logProgress("Testing EntryActivityStore...");

    // first, create and assert it
    EntryAct obj = new EntryAct();
    // 4765 is also the device test's insert remoteRowId. The two tests use different stores and
    // neither reads the other's rows.
    Long remoteId = 4765L;
    Long userId = 9600L;
    String name = "Walking";
    // entryId and actId are literals and not the ids of the entry and act rows made earlier. Those
    // rows were deleted before this test runs.
    Long entryId = 4600L;
    Long actId = 33600L;
    Integer exercise = 33;

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setName(name);
    obj.setEntryId(entryId);
    obj.setActId(actId);
    obj.setExercise(exercise);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // This read gives the copy that the six insert checks compare.
    obj1 = EntryActStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getName(), name, "INSERT: name"));
    pf.add(assertEquals(obj1.getEntryId(), entryId, "INSERT: entryId"));
    pf.add(assertEquals(obj1.getActId(), actId, "INSERT: actId"));
    pf.add(assertEquals(obj1.getExercise(), exercise, "INSERT: exercise"));

    // update the object with new values
    remoteId = 48765L;
    userId = 98600L;
    name = "Walking in the woods";
    entryId = 48600L;
    actId = 336800L;
    exercise = 383;

    // set new values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setName(name);
    obj1.setEntryId(entryId);
    obj1.setActId(actId);
    obj1.setExercise(exercise);

    // store it to the database
    obj1.save();

    // get the object from the database and assert
    obj2 = EntryActStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getName(), name, "UPDATE: name"));
    pf.add(assertEquals(obj2.getEntryId(), entryId, "UPDATE: entryId"));
    pf.add(assertEquals(obj2.getActId(), actId, "UPDATE: actId"));
    pf.add(assertEquals(obj2.getExercise(), exercise, "UPDATE: exercise"));

    // delete the object and confirm
    obj2.delete();

    // Same id after the delete; the check expects null.
    obj3 = EntryActStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE EntryActivity and confirm"));

    // Nineteen outcomes feed this verdict.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  EntryActivityStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  EntryActivityStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct TeamStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestTeamStoreCRUD()
  {
    // obj3 holds the read after the delete and should be null.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Team obj1 = null;
    Team obj2 = null;
    Team obj3 = null;

    logProgress("Testing TeamStore...");

    // first, create and assert it
    Team obj = new Team();
    // Eleven fields are set. Three are floats with fractional parts (23.90, 46.89 and 32.32),
    // whose checks depend on the same float coming back.
    Long remoteId = 65L;
    Long userId = 1600L;
    String name = "Team Something";
    String rankGroup = "something";
    String nameGroup = "something else";
    String motto = "win, win, win";
    Integer rank = 9;
    Float score = 23.90f;
    Float averageExercise = 46.89f;
    Float averageGoalsEarned = 32.32f;
    // This value is stored with setLastRefreshedAt and compared with getLastRefreshedAt; the local
    // name differs from the field it fills.
    Date lastUpdatedAt = new Date(156152312L);

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setName(name);
    obj.setRankGroup(rankGroup);
    obj.setNameGroup(nameGroup);
    obj.setMotto(motto);
    obj.setRank(rank);
    obj.setScore(score);
    obj.setAverageExercise(averageExercise);
    obj.setAverageGoalsEarned(averageGoalsEarned);
    obj.setLastRefreshedAt(lastUpdatedAt);

    // This is the insert save, and the id is read only after it.
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // All eleven insert checks compare against this read.
    obj1 = TeamStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    // userId is checked before remoteRowId here. The order does not matter, because each result
    // just goes into pf.
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getName(), name, "INSERT: name"));
    pf.add(assertEquals(obj1.getRankGroup(), rankGroup, "INSERT: rankGroup"));
    pf.add(assertEquals(obj1.getNameGroup(), nameGroup, "INSERT: nameGroup"));
    pf.add(assertEquals(obj1.getMotto(), motto, "INSERT: motto"));
    pf.add(assertEquals(obj1.getRank(), rank, "INSERT: rank"));
    pf.add(assertEquals(obj1.getScore(), score, "INSERT: score"));
    pf.add(assertEquals(obj1.getAverageExercise(), averageExercise, "INSERT: averageExercise"));
    pf.add(assertEquals(obj1.getAverageGoalsEarned(), averageGoalsEarned, "INSERT: averageGoalsEarned"));
    pf.add(assertEquals(obj1.getLastRefreshedAt(), lastUpdatedAt, "INSERT: lastUpdatedAt"));

    // update the object with new values
    remoteId = 69L;
    userId = 1200L;
    name = "Team Something!!!!!";
    rankGroup = "something rank";
    nameGroup = "something else name";
    motto = "win, win, win!!! !!!";
    rank = 93;
    score = 11.9f;
    averageExercise = 26.9f;
    averageGoalsEarned = 3.1f;
    lastUpdatedAt = new Date(1325615231L);

    // update values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setName(name);
    obj1.setRankGroup(rankGroup);
    obj1.setNameGroup(nameGroup);
    obj1.setMotto(motto);
    obj1.setRank(rank);
    obj1.setScore(score);
    obj1.setAverageExercise(averageExercise);
    obj1.setAverageGoalsEarned(averageGoalsEarned);
    obj1.setLastRefreshedAt(lastUpdatedAt);
    // The save comes after the last setter, so every changed field, lastRefreshedAt included, is
    // in the object when it is written.
    obj1.save();

    // get the object from the database and assert
    obj2 = TeamStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getName(), name, "UPDATE: name"));
    pf.add(assertEquals(obj2.getRankGroup(), rankGroup, "UPDATE: rankGroup"));
    pf.add(assertEquals(obj2.getNameGroup(), nameGroup, "UPDATE: nameGroup"));
    pf.add(assertEquals(obj2.getMotto(), motto, "UPDATE: motto"));
    pf.add(assertEquals(obj2.getRank(), rank, "UPDATE: rank"));
    pf.add(assertEquals(obj2.getScore(), score, "UPDATE: score"));
    pf.add(assertEquals(obj2.getAverageExercise(), averageExercise, "UPDATE: averageExercise"));
    pf.add(assertEquals(obj2.getAverageGoalsEarned(), averageGoalsEarned, "UPDATE: averageGoalsEarned"));
    pf.add(assertEquals(obj2.getLastRefreshedAt(), lastUpdatedAt, "UPDATE: lastUpdatedAt"));

    // delete the object and confirm
    obj2.delete();

    // After the delete, the same id should find nothing.
    obj3 = TeamStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Team and confirm"));

    // Twenty-nine outcomes feed the TeamStore verdict.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  TeamStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  TeamStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct TeamMemberStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestTeamMemberStoreCRUD()
  {
    // obj3 is used only after the delete and is expected to be null.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    TeamMember obj1 = null;
    TeamMember obj2 = null;
    TeamMember obj3 = null;

    logProgress("Testing TeamMemberStore...");

    // first, create and assert it
    TeamMember obj = new TeamMember();
    // Ten fields are set, four of them Long ids: remoteRowId, userId, memberUserId and teamId.
    Long remoteId = 965L;
    Long userId = 9900L;
    // memberUserId (323) and userId (9900) are separate columns with different numbers. The checks
    // can therefore tell if the two are swapped.
    Long memberUserId = 323L;
    Long teamId = 422L;
    String firstName = "Jack";
    String lastName = "Nicholson";
    String email = "joker@gothamcity.org";
    String photoPath = "http://something.jpg";
    Float averageExercise = 195.60f;
    Integer totalGoalsEarned = 5;

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setMemberUserId(memberUserId);
    obj.setTeamId(teamId);
    obj.setFirstName(firstName);
    obj.setLastName(lastName);
    obj.setEmail(email);
    obj.setPhotoPath(photoPath);
    obj.setAverageExercise(averageExercise);
    obj.setTotalGoalsEarned(totalGoalsEarned);

    // This is the insert save, and the id is read from obj after it.
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // Every insert check below uses this copy.
    obj1 = TeamMemberStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getMemberUserId(), memberUserId, "INSERT: memberUserId"));
    pf.add(assertEquals(obj1.getTeamId(), teamId, "INSERT: teamId"));
    pf.add(assertEquals(obj1.getFirstName(), firstName, "INSERT: firstName"));
    pf.add(assertEquals(obj1.getLastName(), lastName, "INSERT: lastName"));
    pf.add(assertEquals(obj1.getEmail(), email, "INSERT: email"));
    pf.add(assertEquals(obj1.getPhotoPath(), photoPath, "INSERT: photoPath"));
    pf.add(assertEquals(obj1.getAverageExercise(), averageExercise, "INSERT: averageExercise"));
    pf.add(assertEquals(obj1.getTotalGoalsEarned(), totalGoalsEarned, "INSERT: totalGoalsEarned"));

    // update the object with new values
    remoteId = 9965L;
    userId = 39900L;
    memberUserId = 33423L;
    teamId = 42322L;
    firstName = "Jacky";
    lastName = "Nichelson";
    email = "joker@gothamcity.gov";
    photoPath = "http://something111.jpg";
    averageExercise = 165.30f;
    totalGoalsEarned = 51;

    // update values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setMemberUserId(memberUserId);
    obj1.setTeamId(teamId);
    obj1.setFirstName(firstName);
    obj1.setLastName(lastName);
    obj1.setEmail(email);
    obj1.setPhotoPath(photoPath);
    obj1.setAverageExercise(averageExercise);
    obj1.setTotalGoalsEarned(totalGoalsEarned);
    // The save follows directly after the last setter, so all ten changes are written together.
    obj1.save();

    // get the object from the database and assert
    obj2 = TeamMemberStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getMemberUserId(), memberUserId, "UPDATE: memberUserId"));
    pf.add(assertEquals(obj2.getTeamId(), teamId, "UPDATE: teamId"));
    pf.add(assertEquals(obj2.getFirstName(), firstName, "UPDATE: firstName"));
    pf.add(assertEquals(obj2.getLastName(), lastName, "UPDATE: lastName"));
    pf.add(assertEquals(obj2.getEmail(), email, "UPDATE: email"));
    pf.add(assertEquals(obj2.getPhotoPath(), photoPath, "UPDATE: photoPath"));
    pf.add(assertEquals(obj2.getAverageExercise(), averageExercise, "UPDATE: averageExercise"));
    pf.add(assertEquals(obj2.getTotalGoalsEarned(), totalGoalsEarned, "UPDATE: totalGoalsEarned"));

    // delete the object and confirm
    obj2.delete();

    // After the delete, the same id is looked up, and the check expects null.
    obj3 = TeamMemberStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE TeamMember and confirm"));

    // Twenty-seven outcomes feed this verdict.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  TeamMemberStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  TeamMemberStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct RecipeStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestRecipeStoreCRUD()
  {
    // obj3 holds the read after the delete and should be null.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Recipe obj1 = null;
    Recipe obj2 = null;
    Recipe obj3 = null;

    logProgress("Testing RecipeStore...");

    // first, create and assert it
    Recipe obj = new Recipe();
    // Thirteen fields are set, nine of them text, so each text column is shown to keep its own
    // value.
    Long remoteId = 465L;
    Long userId = 1600L;
    String title = "Pizza";
    String course = "Dinner";
    String summary = "Pizza is...";
    // content holds markup. It must come back character for character, tags included, to equal the
    // literal.
    String content = "<p>Pizza is food....</p>";
    String copyright = "© 2011";
    String activeTime = "45 minutes";
    String totalTime = "55 minutes";
    String photoUrl = "http://asdf.pizza.com/1.jpg";
    Boolean isFeatured = true;
    Integer day = 133;
    Integer servings = 5;

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setTitle(title);
    obj.setCourse(course);
    obj.setSummary(summary);
    obj.setContent(content);
    obj.setCopyright(copyright);
    obj.setActiveTime(activeTime);
    obj.setTotalTime(totalTime);
    obj.setPhotoUrl(photoUrl);
    obj.setIsFeatured(isFeatured);
    obj.setDay(day);
    obj.setServings(servings);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // The thirteen insert checks compare against this read.
    obj1 = RecipeStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getTitle(), title, "INSERT: title"));
    pf.add(assertEquals(obj1.getCourse(), course, "INSERT: course"));
    pf.add(assertEquals(obj1.getSummary(), summary, "INSERT: summary"));
    pf.add(assertEquals(obj1.getContent(), content, "INSERT: content"));
    pf.add(assertEquals(obj1.getCopyright(), copyright, "INSERT: copyright"));
    pf.add(assertEquals(obj1.getActiveTime(), activeTime, "INSERT: activeTime"));
    pf.add(assertEquals(obj1.getTotalTime(), totalTime, "INSERT: totalTime"));
    pf.add(assertEquals(obj1.getPhotoUrl(), photoUrl, "INSERT: photoUrl"));
    pf.add(assertEquals(obj1.getIsFeatured(), isFeatured, "INSERT: isFeatured"));
    pf.add(assertEquals(obj1.getDay(), day, "INSERT: day"));
    pf.add(assertEquals(obj1.getServings(), servings, "INSERT: servings"));

    // update the object with new values
    remoteId = 1465L;
    userId = 1200L;
    title = "Pizza tonight";
    course = "Supper";
    summary = "Pizza is delicious...";
    content = "<p>Pizza is food, and we eat it....</p>";
    copyright = "© 2011 Example Corp.";
    activeTime = "65 minutes";
    totalTime = "91 minutes";
    photoUrl = "http://asdf.pizza.com/1112233.jpg";
    isFeatured = false;
    day = 244;
    servings = 9;

    // set the values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setTitle(title);
    obj1.setCourse(course);
    obj1.setSummary(summary);
    obj1.setContent(content);
    obj1.setCopyright(copyright);
    obj1.setActiveTime(activeTime);
    obj1.setTotalTime(totalTime);
    obj1.setPhotoUrl(photoUrl);
    obj1.setIsFeatured(isFeatured);
    obj1.setDay(day);
    obj1.setServings(servings);

    // store it to database
    obj1.save();

    // get the object from the database and assert
    obj2 = RecipeStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getTitle(), title, "UPDATE: title"));
    pf.add(assertEquals(obj2.getCourse(), course, "UPDATE: course"));
    pf.add(assertEquals(obj2.getSummary(), summary, "UPDATE: summary"));
    pf.add(assertEquals(obj2.getContent(), content, "UPDATE: content"));
    pf.add(assertEquals(obj2.getCopyright(), copyright, "UPDATE: copyright"));
    pf.add(assertEquals(obj2.getActiveTime(), activeTime, "UPDATE: activeTime"));
    pf.add(assertEquals(obj2.getTotalTime(), totalTime, "UPDATE: totalTime"));
    pf.add(assertEquals(obj2.getPhotoUrl(), photoUrl, "UPDATE: photoUrl"));
    pf.add(assertEquals(obj2.getIsFeatured(), isFeatured, "UPDATE: isFeatured"));
    pf.add(assertEquals(obj2.getDay(), day, "UPDATE: date"));
    pf.add(assertEquals(obj2.getServings(), servings, "UPDATE: servings"));

    // delete the object and confirm
    obj2.delete();

    // After the delete, the same id should return null.
    obj3 = RecipeStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Recipe and confirm"));

    // Thirty-three outcomes feed the RecipeStore verdict.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  RecipeStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  RecipeStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct TipStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestTipStoreCRUD()
  {
    // obj3 is read only after the delete and should be null.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    Tip obj1 = null;
    Tip obj2 = null;
    Tip obj3 = null;

    logProgress("Testing TipStore...");

    // first, create and assert it
    Tip obj = new Tip();
    Long remoteId = 465L;
    Long userId = 1600L;
    String title = "the title";
    String content = "some content";
    String summary = "a summary of ...";
    // The date comes from a fixed millisecond count (12344556), so the expected value is the same
    // on every run.
    Date date = new Date(12344556L);
    String photoPath = "/path/to/a/photo.png";
    String group = "the group";

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setTitle(title);
    obj.setContent(content);
    obj.setSummary(summary);
    obj.setDate(date);
    obj.setPhotoPath(photoPath);
    obj.setGroup(group);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // Every insert check below uses this copy read by id.
    obj1 = TipStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getTitle(), title, "INSERT: title"));
    pf.add(assertEquals(obj1.getContent(), content, "INSERT: content"));
    pf.add(assertEquals(obj1.getSummary(), summary, "INSERT: summary"));
    pf.add(assertEquals(obj1.getDate(), date, "INSERT: date"));
    pf.add(assertEquals(obj1.getPhotoPath(), photoPath, "INSERT: photoPath"));
    pf.add(assertEquals(obj1.getGroup(), group, "INSERT: group"));

    // update the object with new values
    remoteId = 1465L;
    userId = 1200L;
    title = "the other title";
    content = "some more content";
    summary = "a summary of this and that...";
    // The new date needs more than 32 bits: 12344533356 ms is above 2147483647. The check
    // therefore also shows that the stored value keeps the full long.
    date = new Date(12344533356L);
    photoPath = "/path/over/to/another/photo.png";
    group = "the group of things";

    // set the revised values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setTitle(title);
    obj1.setContent(content);
    obj1.setSummary(summary);
    obj1.setDate(date);
    obj1.setPhotoPath(photoPath);
    obj1.setGroup(group);

    // store it to database
    obj1.save();

    // get the object from the database and assert
    obj2 = TipStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getTitle(), title, "UPDATE: title"));
    pf.add(assertEquals(obj2.getContent(), content, "UPDATE: content"));
    pf.add(assertEquals(obj2.getSummary(), summary, "UPDATE: summary"));
    pf.add(assertEquals(obj2.getDate(), date, "UPDATE: date"));
    pf.add(assertEquals(obj2.getPhotoPath(), photoPath, "UPDATE: photoPath"));
    pf.add(assertEquals(obj2.getGroup(), group, "UPDATE: group"));

    // delete the object and confirm
    obj2.delete();

    // After the delete, the same id should find nothing.
    obj3 = TipStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE Tip and confirm"));

    // Twenty-three outcomes feed the TipStore verdict.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  TipStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  TipStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }

  /**
   *  Conduct DestinationPhotoStore CRUD tests.
   *
   *  @return ASSERT
   */
  private ExampleActivity.ASSERT
  TestDestinationPhotoStoreCRUD()
  {
    // obj3 holds the read after the delete and should be null.
    ExampleActivity.ASSERT v;
    Set<ExampleActivity.ASSERT> pf = new HashSet<ExampleActivity.ASSERT>();
    DestinationPhoto obj1 = null;
    DestinationPhoto obj2 = null;
    DestinationPhoto obj3 = null;

    logProgress("Testing DestinationPhotoStore...");

    // first, create and assert it
    DestinationPhoto obj = new DestinationPhoto();
    Long remoteId = 94765L;
    Long userId = 8900L;
    // destinationId 1300 is a literal and not the id of the destination row, which the destination
    // test has already deleted.
    Long destinationId = 1300L;
    // sequence starts at 1 and becomes 2 in the update, so a column that ignored the update would
    // still read 1.
    Integer sequence = 1;
    String description = "A geyser is hot....";
    String photoPath = "http://asdf.something.com/556677.jpg";
    String caption = "Geyser";

    // set the values
    obj.setRemoteRowId(remoteId);
    obj.setUserId(userId);
    obj.setDestinationId(destinationId);
    obj.setSequence(sequence);
    obj.setDescription(description);
    obj.setPhotoPath(photoPath);
    obj.setCaption(caption);

    // store it to the database
    obj.save();

    // get the id, select from database and assert return values
    Long objId = obj.getId();
    // The seven insert checks compare against this read.
    obj1 = DestinationPhotoStore.instance().selectById(getContext(), objId);

    pf.add(assertNotNull(obj1.getId(), "id"));
    pf.add(assertNotNull(obj1.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj1.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj1.getRemoteRowId(), remoteId, "INSERT: remoteRowId"));
    pf.add(assertEquals(obj1.getUserId(), userId, "INSERT: userId"));
    pf.add(assertEquals(obj1.getDestinationId(), destinationId, "INSERT: destinationId"));
    pf.add(assertEquals(obj1.getSequence(), sequence, "INSERT: sequence"));
    pf.add(assertEquals(obj1.getDescription(), description, "INSERT: description"));
    pf.add(assertEquals(obj1.getPhotoPath(), photoPath, "INSERT: photoPath"));
    pf.add(assertEquals(obj1.getCaption(), caption, "INSERT: caption"));

    // update the object with new values
    remoteId = 947685L;
    userId = 100L;
    destinationId = 1900L;
    sequence = 2;
    description = "A geyser is hot and steamy....";
    photoPath = "http://asdf.something.com/55666677.jpg";
    caption = "Hot geyser spraying";

    // set the values
    obj1.setRemoteRowId(remoteId);
    obj1.setUserId(userId);
    obj1.setDestinationId(destinationId);
    obj1.setSequence(sequence);
    obj1.setDescription(description);
    obj1.setPhotoPath(photoPath);
    obj1.setCaption(caption);

    // store it to database
    obj1.save();

    // get the object from the database and assert
    obj2 = DestinationPhotoStore.instance().selectById(getContext(), objId);
    pf.add(assertNotNull(obj2.getId(), "id"));
    pf.add(assertNotNull(obj2.getCreatedAt(), "createdAt"));
    pf.add(assertNotNull(obj2.getUpdatedAt(), "updatedAt"));
    pf.add(assertEquals(obj2.getRemoteRowId(), remoteId, "UPDATE: remoteRowId"));
    pf.add(assertEquals(obj2.getUserId(), userId, "UPDATE: userId"));
    pf.add(assertEquals(obj2.getDestinationId(), destinationId, "UPDATE: destinationId"));
    pf.add(assertEquals(obj2.getSequence(), sequence, "UPDATE: sequence"));
    pf.add(assertEquals(obj2.getDescription(), description, "UPDATE: description"));
    pf.add(assertEquals(obj2.getPhotoPath(), photoPath, "UPDATE: photoPath"));
    pf.add(assertEquals(obj2.getCaption(), caption, "UPDATE: caption"));

    // delete the object and confirm
    obj2.delete();

    // After the delete, the same id is looked up, and the check expects null.
    obj3 = DestinationPhotoStore.instance().selectById(getContext(), objId);
    pf.add(assertNull(obj3, "DELETE DestinationPhoto and confirm"));

    // Twenty-one outcomes feed this verdict, which is the last one doExamples adds to its set.
    if (pf.contains(ExampleActivity.ASSERT.FAIL))
    {
      logProgress("  DestinationPhotoStore FAILS CRUD tests.");
      v = ExampleActivity.ASSERT.FAIL;
    }
    else
    {
      logProgress("  DestinationPhotoStore passes.");
      v = ExampleActivity.ASSERT.PASS;
    }

    return v;
  }
}
