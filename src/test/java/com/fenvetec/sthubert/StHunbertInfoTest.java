/*
 * Checks that the info activity's toggle and seek bar are saved to the STHUNBER_PREFS preferences
 * and read back by a new instance. It starts the activity, checks the toggle and moves the bar,
 * then reads the stored values straight from the preferences. It closes the activity through
 * onBack and builds a second one to see the saved state restored, with the bar enabled again.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StHunbertInfoTest {
	@Test
	public void togglesSilentModeSavesShakeLevelAndShowsThemAgain() {
		StHunbertInfo info = Robolectric.setupActivity(StHunbertInfo.class);
		ToggleButton toggle = (ToggleButton) info.findViewById(R.id.toggle);
		SeekBar seekBar = (SeekBar) info.findViewById(R.id.seekBar);
		assertFalse(toggle.isChecked());
		assertFalse(seekBar.isEnabled());

		toggle.setChecked(true);
		seekBar.setProgress(42);
		// The values are read right after each change, so the activity must save on every change,
		// not only when it closes.
		SharedPreferences prefs = info.getSharedPreferences("STHUNBER_PREFS", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("silentMode", false));
		assertEquals(42, prefs.getInt("shakeMode", 0));
		// The bar follows the toggle: it starts disabled while the toggle is off and is enabled
		// once the toggle is checked.
		assertTrue(seekBar.isEnabled());

		info.onBack(null);
		assertTrue(info.isFinishing());
		StHunbertInfo again = Robolectric.setupActivity(StHunbertInfo.class);
		assertTrue(((ToggleButton) again.findViewById(R.id.toggle)).isChecked());
		assertEquals(42, ((SeekBar) again.findViewById(R.id.seekBar)).getProgress());
		assertTrue(again.findViewById(R.id.seekBar).isEnabled());
	}
}
