/*
 * Exercises entry syncing, storage and status rules for the current device's user and reports each
 * check as PASS or FAIL. doExamples runs six checks in a fixed order. Each check first reads the
 * device from the application configuration and then that device's user, and fails at once if
 * either is missing, so a device and a user must already exist. The checks share only the
 * application's stores and services. The refresh check pulls entries, the save check pushes and
 * deletes entry acts and compares counts, and the status checks change entries in memory and
 * compare getStatus with expected values.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.core.Utilities;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.ActStore;
import com.selvovia.oa.store.EntryActStore;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.EntryActService;
import com.selvovia.oa.ws.EntryService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntriesExample extends AbstractExample {

	/**
	 * Passes null as the next example in the chain, where the other constructor passes the given
	 * example.
	 */
	public EntriesExample() {
		super(null);
	}
	public EntriesExample(AbstractExample nextInChain) {
		super(nextInChain);
	}

	@Override
	protected Set<ASSERT> doExamples() {
		// A HashSet of a two-constant enum holds at most PASS and FAIL, so the result tells
		// whether any check failed, not how many; all six checks still run after one fails.
		Set<ASSERT> exitCodes = new HashSet<ASSERT>();
		// The two words only fill the progress messages logged before and after the refresh.
		exitCodes.add(TestRefreshEntries("getting","gotten"));
		exitCodes.add(TestSaveEntries());
		exitCodes.add(TestIsAllDaysLogged());
		exitCodes.add(TestForEntriesList());
		exitCodes.add(TestEntryStatusForUnlogged());
		exitCodes.add(TestEntryStatusForLogged());
		return exitCodes;
	}

	private ASSERT TestRefreshEntries(String why,String done) {
		logProgress("Testing entries:  "+why+" entries...");
		ASSERT result;
		Device device =  OAApplication.instance().getConfiguration().getCurrentDevice();
		if( device == null ) {
			logProgress("  No device found.  Please pass TestCreateDevice first.");
			result = ASSERT.FAIL;
		} else {
			User user = device.getUser();
			if( user == null ) {
				logProgress("  No user found.  Please pass TestCreateUser first.");
				result = ASSERT.FAIL;
			} else {
				// Refreshes from the service, then reads back one stored row by user id and a
				// fixed remote_row_id; getEntryActs is called only if that row exists, and the
				// check passes either way.
				EntryService.refreshEntries(user);
				Entry entry = EntryStore.instance().selectByColumns(OAApplication.instance(),
						new String[]{"user_id","remote_row_id"},
						new String[]{device.getUserId().toString(),"1001193"});
				if( entry != null ) entry.getEntryActs();
				logProgress("  "+done);
				result = ASSERT.PASS;
			}
		}
		return result;
	}

	private ASSERT TestSaveEntries() {
		logProgress("Testing saving entries...");
		ASSERT result;
		Device device =  OAApplication.instance().getConfiguration().getCurrentDevice();
		if( device == null ) {
			logProgress("  No device found.  Please pass TestCreateDevice first.");
			result = ASSERT.FAIL;
		} else {
			User user = device.getUser();
			if( user == null ) {
				logProgress("  No user found.  Please pass TestCreateUser first.");
				result = ASSERT.FAIL;
			} else {
				// Both lists must be non-empty: with size 0 the random index below is 0 and get
				// throws IndexOutOfBoundsException.
				List<Entry> entries = EntryStore.instance().selectAllUntilDate(getContext(),user, new Date());
				List<Act> acts = ActStore.instance().selectAllByColumn(OAApplication.instance(), "user_id", user.getId().toString());
				List<Entry> entriesToTest = new ArrayList<Entry>();
				// (int)(Math.random() * size) yields 0 to size-1, e.g. size 10 and 0.97 give index
				// 9; the two picks are independent, so the same entry can be tested twice.
				entriesToTest.add(entries.get( (int) (Math.random() * entries.size()) ));
				entriesToTest.add(entries.get( (int) (Math.random() * entries.size()) ));
				for( Entry entry : entriesToTest ){
					entry.setUser(user);
					int firstEntryActcount = entry.getEntryActs().size();
					int expectedEntryActCount = firstEntryActcount;
					// Casting truncates a value in [0, 9), so 0 to 8 acts are pushed; with 0 the
					// loop body never runs and only the delete step follows.
					int times = (int) (Math.random() * 9); // 0-8 times
					for( int i=0 ; i<times ; i++ ) {
						Act act = acts.get( (int) (Math.random() * acts.size()) );
						// Math.random() is in [0, 1), so 1 + x*15 lies in [1, 16) and rounds to 1
						// through 16 minutes, e.g. 0.5 gives 8.5, which rounds to 9.
						int exercise = (int) Math.round(1 + Math.random() * 15);
						logProgress("  saving entry#"+entry.getRemoteRowId()+" with "+(entry.getExerciseMinutes()+exercise)+" exercise minutes");
						EntryAct entryAct = entry.buildEntryAct(act,exercise);
						try {
							// A failed push returns FAIL at once, skipping the remaining pushes
							// and any entry not yet tested.
							EntryActService.pushEntryAct(entryAct);
						} catch (Exception e) {
							return ASSERT.FAIL;
						}
						// Incremented only after the push returns, so the expected count tracks
						// successful pushes.
						expectedEntryActCount++;
						// Three counts are compared: the entry's in-memory act list, the database
						// rows for this user and entry, and the expected count; a mismatch is only
						// logged and does not fail the check.
						long entryActCount = EntryActStore.instance().countByColumns(OAApplication.instance(), new String[]{"user_id","entry_id"},new String[]{entry.getUserId().toString(),entry.getId().toString()});
						if( entry.getEntryActs().size() != entryActCount ) logProgress("  database count does not match entry.getEntryActs()");
						if( expectedEntryActCount != entry.getEntryActs().size() ) logProgress("  expected count does not match entry.getEntryActs()");
						if( expectedEntryActCount != entryActCount ) logProgress("  expected count does not match database count");
						logProgress("  entry for "+entry.getLoggedOn().toString()+" has "+entry.getEntryActs().size()+" acts.");
						logProgress("  user has traveled "+user.getDistanceTraveled()+" miles.");
					}
					// With times fixed at 1 the loop runs once, deleting at most one randomly
					// chosen act; an entry with no acts just logs its count.
					times = 1;
					for( int i=0 ; i<times ; i++ ) {
						if( !entry.getEntryActs().isEmpty() ) {
							EntryAct entryAct = entry.getEntryActs().get( (int) (Math.random() * entry.getEntryActs().size()) );
							if( entryAct  != null ) {
								logProgress("  deleting entry#"+entry.getRemoteRowId()+"'s  "+entryAct.getExercise()+" minutes of "+entryAct.getAct().getName());
								try {
									EntryActService.deleteEntryAct(entryAct);
								} catch (Exception e) {
									return ASSERT.FAIL;
								}
								// Decremented after a delete that did not throw, mirroring the
								// increment after each push.
								expectedEntryActCount--;
								long entryActCount = EntryActStore.instance().countByColumns(OAApplication.instance(), new String[]{"user_id","entry_id"},new String[]{entry.getUserId().toString(),entry.getId().toString()});
								if( entry.getEntryActs().size() != entryActCount ) logProgress("  database count does not match entry.getEntryActs()");
								if( expectedEntryActCount != entry.getEntryActs().size() ) logProgress("  expected count does not match entry.getEntryActs()");
								if( expectedEntryActCount != entryActCount ) logProgress("  expected count does not match database count");
							}
						}
						logProgress("  entry for "+entry.getLoggedOn().toString()+" has "+entry.getEntryActs().size()+" acts.");    
					}    
				}
				// PASS unless a push or a delete threw.
				result = ASSERT.PASS;
			}
		}
		return result;
	}

	private ASSERT TestIsAllDaysLogged() {
		logProgress("Testing isAllDaysLogged...");
		ASSERT result;
		Device device =  OAApplication.instance().getConfiguration().getCurrentDevice();
		if( device == null ) {
			logProgress("  No device found.  Please pass TestCreateDevice first.");
			result = ASSERT.FAIL;
		} else {
			User user = device.getUser();
			if( user == null ) {
				logProgress("  No user found.  Please pass TestCreateUser first.");
				result = ASSERT.FAIL;
			} else {
				// The if unboxes this Boolean, so the store must return non-null; either answer
				// passes.
				Boolean isAllDaysLogged = EntryStore.instance().isAllDaysLogged(OAApplication.instance(), user);
				if( isAllDaysLogged ) logProgress("  User has logged all days.  Hooray.");
				else logProgress("  User has not logged all days.  Keep at it.");
				result = ASSERT.PASS;
			}
		}
		return result;
	}

	private ASSERT TestForEntriesList() {
		logProgress("Testing for entries list...");
		ASSERT result;
		Device device =  OAApplication.instance().getConfiguration().getCurrentDevice();
		if( device == null ) {
			logProgress("  No device found.  Please pass TestCreateDevice first.");
			result = ASSERT.FAIL;
		} else {
			User user = device.getUser();
			if( user == null ) {
				logProgress("  No user found.  Please pass TestCreateUser first.");
				result = ASSERT.FAIL;
			} else {
				List<Entry> entriesUntilToday = EntryStore.instance().selectAllUntilDate(OAApplication.instance(), user,new Date());
				if( entriesUntilToday.isEmpty() ) {
					logProgress("  User has no entries before today. Really?");
				} else {
					// The message prints the last element's date as the start of the range and the
					// first element's date as the end, so it expects the list ordered newest
					// first.
					Entry firstEntry = entriesUntilToday.get(0);
					Entry lastEntry = entriesUntilToday.get(entriesUntilToday.size()-1);
					logProgress("  User has "+entriesUntilToday.size()+" entries from "+Utilities.formatShortDate(lastEntry.getLoggedOn())+" to "+Utilities.formatShortDate(firstEntry.getLoggedOn()));
				}
				// Indexes 0, 1 and 2 are read as road signs, total minutes and average minutes, so
				// the array needs at least three elements.
				Float[] stats = EntryStore.instance().getStats(OAApplication.instance(), user);
				logProgress("  User has "+stats[0]+" road signs "+stats[1]+" total minutes and "+stats[2]+" average minutes");
				// Hours are shown only above 60 total minutes and are rounded down, e.g. 135
				// minutes gives floor(2.25) = 2; exactly 60 prints nothing.
				if( stats[1] > 60 ) {
					Integer hours = (int)Math.floor(stats[1] / 60);
					logProgress("  User has "+hours+" hours of exercise");
				}
				result = ASSERT.PASS;
			}
		}
		return result;
	}


	private ASSERT TestEntryStatusForLogged() {
		logProgress("Testing getStatus on logged entry...");
		ASSERT result;
		Device device =  OAApplication.instance().getConfiguration().getCurrentDevice();
		if( device == null ) {
			logProgress("  No device found.  Please pass TestCreateDevice first.");
			result = ASSERT.FAIL;
		} else {
			User user = device.getUser();
			if( user == null ) {
				logProgress("  No user found.  Please pass TestCreateUser first.");
				result = ASSERT.FAIL;
			} else {
				// Random picks below need this list to be non-empty.
				List<Act> acts = ActStore.instance().selectAllByColumn(OAApplication.instance(), "user_id", user.getId().toString());
				List<Entry> entriesWithRoadSigns = EntryStore.instance().selectAllWithRoadSigns(getContext(), user);
				// Only the first entry with road signs is used; with none, the check logs and
				// passes.
				if( !entriesWithRoadSigns.isEmpty() ) {
					Entry e = entriesWithRoadSigns.get(0);
					// An entry with a road sign is expected to report HIBISCUS; the log text calls
					// that status ROAD_SIGN.
					if( !e.getStatus().equals(Entry.STATUS.HIBISCUS) ) {
						logProgress("  status of entry with is_road_sign_earned = 1 is not ROAD_SIGN, it is: "+e.getStatus().toString());
						return ASSERT.FAIL;
					}

					// Clearing the acts and building one 0-minute act is expected to drop the
					// status to NONE, so getStatus must follow the entry's current acts.
					e.getEntryActs().clear();
					Act act = acts.get( (int) (Math.random() * acts.size()) );
					e.buildEntryAct(act,0);
					if( !e.getStatus().equals(Entry.STATUS.NONE) ) {
						logProgress("  status of sticker entry changed to 0 minutes is not NONE, it is: "+e.getStatus().toString());
						return ASSERT.FAIL;
					}

					e.getEntryActs().clear();
					Act act2 = acts.get( (int) (Math.random() * acts.size()) );
					// A single 15-minute act is also expected to give NONE.
					e.buildEntryAct(act,15);
					if( !e.getStatus().equals(Entry.STATUS.NONE) ) {
						logProgress("  status of road-sign entry changed to 15 minutes is not NONE, it is: "+e.getStatus().toString());
						return ASSERT.FAIL;
					}
					logProgress("  NONE and ROAD_SIGN seem to be working");
				} else {
					logProgress("  no entries with 30 minutes have been logged"); 
				}
				result = ASSERT.PASS;
			}
		}
		return result;
	}

	private ASSERT TestEntryStatusForUnlogged() {
		logProgress("Testing getStatus on not-logged entry...");
		ASSERT result;
		Device device =  OAApplication.instance().getConfiguration().getCurrentDevice();
		if( device == null ) {
			logProgress("  No device found.  Please pass TestCreateDevice first.");
			result = ASSERT.FAIL;
		} else {
			User user = device.getUser();
			if( user == null ) {
				logProgress("  No user found.  Please pass TestCreateUser first.");
				result = ASSERT.FAIL;
			} else {
				List<Act> acts = ActStore.instance().selectAllByColumn(OAApplication.instance(), "user_id", user.getId().toString());
				// Needs a stored entry with is_logged 0 for this user; getStatus is called on the
				// result with no null check.
				Entry e = EntryStore.instance().selectByColumns(OAApplication.instance(),
						new String[]{"user_id","is_logged"},
						new String[]{user.getId().toString(),"0"});
				// Each step changes the entry's acts and checks the status before the next step,
				// so the first mismatch sets FAIL and skips the rest. The expected values follow a
				// 30-minute rule: 15 gives NONE, 0 gives NONE, 30 gives HIBISCUS, 15 + 15 gives
				// HIBISCUS, 15 + 5 gives NONE and 0 + 0 gives NONE.
				if( !e.getStatus().equals(Entry.STATUS.NONE) ) {
					logProgress("  status of not-logged entry is not NONE, it is: "+e.getStatus().toString());
					result = ASSERT.FAIL;
				} else {
					Act act = acts.get( (int) (Math.random() * acts.size()) );
					EntryAct entryAct1 = e.buildEntryAct(act, 15);
					if( !e.getStatus().equals(Entry.STATUS.NONE) ) {
						logProgress("  status of entry with 15 minutes is not NONE, it is: "+e.getStatus().toString());
						result = ASSERT.FAIL;
					} else {
						// setExercise on the returned act is expected to change the entry's
						// status, so the entry must see later changes to acts it built.
						entryAct1.setExercise(0);
						if( !e.getStatus().equals(Entry.STATUS.NONE) ) {
							logProgress("  status of entry with 0 minutes is not NONE, it is: "+e.getStatus().toString());
							result = ASSERT.FAIL;
						} else {
							entryAct1.setExercise(30);
							if( !e.getStatus().equals(Entry.STATUS.HIBISCUS) ) {
								logProgress("  status of entry with 30 minutes is not ROAD_SIGN, it is: "+e.getStatus().toString());
								result = ASSERT.FAIL;
							} else {
								// Puts the first act back to 15, so only together with the second
								// act's 15 minutes does the total reach 30.
								entryAct1.setExercise(15);
								Act act2 = acts.get( (int) (Math.random() * acts.size()) );
								EntryAct entryAct2 = e.buildEntryAct(act2, 15);
								if( !e.getStatus().equals(Entry.STATUS.HIBISCUS) ) {
									logProgress("  status of entry with 2 activities totaling 30 minutes is not ROAD_SIGN, it is: "+e.getStatus().toString());
									result = ASSERT.FAIL;
								} else {
									entryAct2.setExercise(5);
									if( !e.getStatus().equals(Entry.STATUS.NONE) ) {
										logProgress("  status of entry with 2 activities totaling 20 minutes is not NONE, it is: "+e.getStatus().toString());
										result = ASSERT.FAIL;
									} else {
										entryAct1.setExercise(0);
										entryAct2.setExercise(0);
										if( !e.getStatus().equals(Entry.STATUS.NONE) ) {
											logProgress("  status of entry with 2 activities totaling 0 minutes is not NONE, it is: "+e.getStatus().toString());
											result = ASSERT.FAIL;
										} else {
											logProgress("  NONE and ROAD_SIGN seem to be working");
											result = ASSERT.PASS;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

}
