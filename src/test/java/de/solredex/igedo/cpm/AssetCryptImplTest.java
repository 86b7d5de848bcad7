/*
 * Checks that, when a production app is set up, AssetCryptImpl returns each known asset with its
 * expected length in characters, and returns null for a path it does not hold.
 */
package de.solredex.igedo.cpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetCryptImplTest
{
	@Test
	public void productionAppReadsKnownAssetsByRangeAndNullForUnknown()
	{
		// Building the app registers it as the stub's shared instance with the production deploy
		// type, before any asset is read.
		new TiApplication("production");
		KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();
		assertEquals(1120, assetCrypt.readAsset("app.js").length());
		assertEquals(27328, assetCrypt.readAsset("ti.cloud.js").length());
		assertEquals(608, assetCrypt.readAsset("_app_props_.json").length());
		assertNull(assetCrypt.readAsset("missing.js"));
	}
}
