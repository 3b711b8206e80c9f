/*
 * Test helpers for the restaurants tab. ChildShadow makes children of the GroupListActivity see
 * the group as their parent and route finish() to it, so TabGroupActivity's stack is exercised.
 * start() prepares the activity thread and a feature flag before building the group. The location
 * helpers feed a position to whichever child is shown. Because each child has its own location
 * manager, a position must be set on the child that reads it.
 */
package com.fenvetec.sthubert;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the restaurants tab as MainActivity's tab does, with what Robolectric needs to run an
 * ActivityGroup's children (see HOST-NOTES).
 */
final class RestaurantsTab {
	/** Children see their group as parent, and finish() goes to the group, as on a device. */
	@Implements(Activity.class)
	public static class ChildShadow extends ShadowActivity {
		@RealObject
		private Activity child;

		@Implementation
		@Override
		protected Activity getParent() {
			// Reads the framework's private mParent field, so the group that the
			// LocalActivityManager set is returned.
			return ReflectionHelpers.getField(child, "mParent");
		}

		@Implementation
		@Override
		protected void finish() {
			// Sending finish to the parent lets TabGroupActivity.finishFromChild pop the child and
			// show the previous one; a child with no parent finishes normally.
			if (getParent() != null)
				getParent().finishFromChild(child);
			else
				super.finish();
		}
	}

	static ActivityController<GroupListActivity> start() {
		ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
		// The thread's system context becomes the application's base context; this and the flag
		// must be set before buildActivity, since the group starts its first child during setup.
		ReflectionHelpers.setField(thread, "mSystemContext",
				ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mBase"));
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		// A fake flag set with this flag off replaces the static FEATURE_FLAGS for the rest of the
		// run.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		return Robolectric.buildActivity(GroupListActivity.class).setup();
	}

	/** The child that the tab shows. */
	static Activity shown(ActivityController<GroupListActivity> tab) {
		return tab.get().getLocalActivityManager().getCurrentActivity();
	}

	static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Each child has a location manager of its own under Robolectric. */
	static ShadowLocationManager locationOf(Activity child) {
		return Shadows.shadowOf((LocationManager) child.getSystemService(Context.LOCATION_SERVICE));
	}

	/** The child's last known position, then the tab paused and resumed, as when one comes back to it. */
	static void knownPosition(ActivityController<GroupListActivity> tab, double latitude, double longitude) {
		// The position goes to the shown child's own manager, and the group's pause and resume are
		// what make that child read it.
		locationOf(shown(tab)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude));
		tab.pause().resume();
	}

	/** A location update delivered to the shown child. */
	static void moveTo(ActivityController<GroupListActivity> tab, double latitude, double longitude) {
		locationOf(shown(tab)).simulateLocation(location(latitude, longitude));
		// Idling the main looper delivers the simulated update before the caller checks the
		// result.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
