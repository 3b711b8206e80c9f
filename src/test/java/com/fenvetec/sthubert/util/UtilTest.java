/*
 * Tests RestaurantsLoader and StringUtil. The loader is fed either the app's bundled raw list or a
 * plist built by the plist helper. That helper's Resources answers every openRawResource call with
 * the given body wrapped in a plist dict, so each loader branch can be reached with a few
 * characters of input. The string tests pin how ten-digit phone numbers and six-character postal
 * codes are formatted, and what happens on short, empty or null input.
 */
package com.fenvetec.sthubert.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;

import com.fenvetec.sthubert.model.StHubertModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * One restaurant dict whose Latitude text is filled in by String.format; it has no Longitude
	 * key.
	 */
	private static final String RESTAURANT = "<dict><key>Name</key><string>A</string>"
			+ "<key>Latitude</key><string>%s</string></dict>";

	/** Resources whose raw restaurant list is the given plist body. */
	private static Resources plist(final String body) {
		Resources real = RuntimeEnvironment.getApplication().getResources();
		// Reuses the real assets, metrics and configuration so only the raw read differs; the id
		// argument is ignored.
		return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream(("<plist version=\"1.0\"><dict>" + body + "</dict></plist>").getBytes());
			}
		};
	}

	@Test
	public void loadsBundledRestaurants() {
		List<StHubertModel> restaurants = RestaurantsLoader.loadBackup(RuntimeEnvironment.getApplication().getResources());
		assertEquals(7, restaurants.size());
		StHubertModel rosemont = restaurants.get(2);
		assertEquals("3", rosemont.Id);
		assertEquals("Rosemont", rosemont.Name);
		assertEquals("3000 rue Masson", rosemont.Street);
		assertEquals("Montreal", rosemont.City);
		assertEquals("QC", rosemont.Province);
		assertEquals("h1y1x7", rosemont.PostalCode);
		assertEquals("5145550301", rosemont.PhoneNumber);
		assertEquals("", rosemont.DeliveryPhoneNumber);
		assertEquals(45.544, rosemont.Latitude, 1e-9);
		assertEquals(-73.58, rosemont.Longitude, 1e-9);
		assertEquals("Canada", rosemont.Country);
	}

	@Test
	public void loaderBranches() {
		// blank and missing coordinates stay null
		List<StHubertModel> blank = RestaurantsLoader.loadBackup(
				plist("<key>restaurants</key><array>" + String.format(RESTAURANT, "") + "</array>"));
		assertNull(blank.get(0).Latitude);
		assertNull(blank.get(0).Longitude);
		// a value that is not a list, or a broken file, gives an empty list
		assertTrue(RestaurantsLoader.loadBackup(plist("<key>restaurants</key><string>x</string>")).isEmpty());
		assertTrue(RestaurantsLoader.loadBackup(plist("<key>restaurants</key>")).isEmpty());
		// no list at all gives null
		assertNull(RestaurantsLoader.loadBackup(plist("")));
		// A Latitude that is not a number is not caught by the loader: the NumberFormatException
		// reaches the caller.
		try {
			RestaurantsLoader.loadBackup(plist("<key>restaurants</key><array>" + String.format(RESTAURANT, "north") + "</array>"));
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void formatsPhoneNumbers() {
		assertEquals("(514) 555-1234", StringUtil.phoneFormat("5145551234"));
		assertEquals("", StringUtil.phoneFormat(""));
		// Input shorter than ten digits throws StringIndexOutOfBoundsException, while empty input
		// comes back empty.
		try {
			StringUtil.phoneFormat("51455");
			fail();
		} catch (StringIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void formatsPostalCodes() {
		// The valid code is uppercased and split after its third character; input shorter than six
		// characters, or null, gives an empty string.
		assertEquals("H2X 1Y4", StringUtil.formatPostalCode("h2x1y4"));
		assertEquals("", StringUtil.formatPostalCode("h2x"));
		assertEquals("", StringUtil.formatPostalCode(null));
	}
}
