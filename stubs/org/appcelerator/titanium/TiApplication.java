// Stand-in for the Titanium runtime's TiApplication: holds the running instance and its deploy type,
// and its main does the runtime's part: it reads each asset path given through the app's AssetCrypt.
package org.appcelerator.titanium;

import de.solredex.igedo.cpm.AssetCryptImpl;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class TiApplication
{
	private static TiApplication instance;
	private final String deployType;

	public TiApplication(String deployType)
	{
		this.deployType = deployType;
		// Each construction replaces the shared instance, so getInstance gives the app built most
		// recently; on Android the system creates the single Application itself.
		instance = this;
	}

	public static TiApplication getInstance()
	{
		return instance;
	}

	// The app's info is the app itself here.
	public TiApplication getAppInfo()
	{
		return this;
	}

	public String getDeployType()
	{
		return deployType;
	}

	// Usage: TiApplication DEPLOY_TYPE ASSET_PATH...
	public static void main(String[] args)
	{
		new TiApplication(args[0]);
		KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();
		for (int i = 1; i < args.length; i++) {
			String asset = assetCrypt.readAsset(args[i]);
			System.out.println(args[i] + ": " + (asset == null ? "null" : asset.length() + " chars"));
		}
	}
}
