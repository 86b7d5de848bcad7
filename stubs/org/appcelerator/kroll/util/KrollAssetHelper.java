// Stand-in for the Titanium runtime's KrollAssetHelper: only the interface it reads assets through.
package org.appcelerator.kroll.util;

public class KrollAssetHelper
{
	public interface AssetCrypt
	{
		String readAsset(String path);
	}
}
