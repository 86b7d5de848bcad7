/*
 * Serves the app's scripts and property file to the Titanium runtime from one in-memory byte array
 * instead of separate asset files. A fixed table maps each asset path to an offset and length
 * within that array. readAsset looks up the path and passes the array and the slice bounds to a
 * filterDataInRange method found by reflection in the framework. It then turns the returned bytes
 * into a string. In production deploys it first ends the process if a debugger is attached.
 */
package de.solredex.igedo.cpm;

import android.os.Debug;
import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{

	/**
	 * ISO-8859-1 encodes each char as exactly one byte, so the array length equals the buffer
	 * capacity, 88256 + 608 = 88864.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();

	// The app's packed, hidden asset data is not part of these sources: a zero-filled placeholder
	// of its size, the last offset plus its length.
	private static CharBuffer initAssetsBytes()
	{
		return CharBuffer.allocate(88256 + 608);
	}

	// asset path -> offset and length of its data within assetsBytes
	private static final Map<String, Range> assets = initAssets();
	/**
	 * The ranges are contiguous: each offset is the previous offset plus its length, e.g. 0 + 1120
	 * = 1120 for apps/Brandbox.js. The returned map is unmodifiable.
	 */
	private static Map<String, Range> initAssets()
	{
		Map<String, Range> assets = new HashMap<String, Range>();
		assets.put("app.js", new Range(0, 1120));
		assets.put("apps/Brandbox.js", new Range(1120, 15424));
		assets.put("apps/Calendar.js", new Range(16544, 3920));
		assets.put("apps/Kontakt.js", new Range(20464, 3200));
		assets.put("apps/LocalWebView.js", new Range(23664, 1344));
		assets.put("apps/PDFList.js", new Range(25008, 3344));
		assets.put("apps/PDFView.js", new Range(28352, 864));
		assets.put("apps/Route.js", new Range(29216, 1280));
		assets.put("apps/Webview.js", new Range(30496, 992));
		assets.put("encoder.js", new Range(31488, 6864));
		assets.put("helper.js", new Range(38352, 5344));
		assets.put("tools/Database.js", new Range(43696, 1872));
		assets.put("tools/InitDB.js", new Range(45568, 1664));
		assets.put("tools/downloader.js", new Range(47232, 1072));
		assets.put("tools/push/AndroidPush.js", new Range(48304, 1184));
		assets.put("tools/push/IosPush.js", new Range(49488, 736));
		assets.put("tools/push/Push.js", new Range(50224, 304));
		assets.put("ui/common/DetailView.js", new Range(50528, 1216));
		assets.put("ui/common/ListButton.js", new Range(51744, 1376));
		assets.put("ui/common/MasterView.js", new Range(53120, 4464));
		assets.put("ui/common/TableViewRow.js", new Range(57584, 192));
		assets.put("ui/handheld/android/ApplicationWindow.js", new Range(57776, 704));
		assets.put("ui/handheld/ios/ApplicationWindow.js", new Range(58480, 1312));
		assets.put("ui/tablet/ApplicationWindow.js", new Range(59792, 1136));
		assets.put("ti.cloud.js", new Range(60928, 27328));
		assets.put("_app_props_.json", new Range(88256, 608));
		return Collections.unmodifiableMap(assets);
	}

	@Override
	public String readAsset(String path)
	{
		TiApplication appInstance = TiApplication.getInstance();
		// The debugger check runs only when an application instance exists and its deploy type is
		// exactly "production"; otherwise it is skipped.
		boolean shouldValidate = appInstance != null ? "production".equals(appInstance.getAppInfo()
																					   .getDeployType()) : false;
		if (shouldValidate) {
			if (Debug.isDebuggerConnected()) {
				Log.e("AssetCryptImpl", "Illegal State. Exit.");
				// Exiting here means no asset data is returned while a debugger is attached.
				System.exit(1);
			}
		}

		Range range = assets.get(path);
		// An unknown path gives null. A failed filter call gives an empty string, since the result
		// is then a zero-length array.
		return range == null ? null : new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}

	private static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		// Any failure (class or method not found, or an invocation error) is logged and leaves
		// this empty array as the result.
		byte[] result = new byte[0];
		try {
			Class verifyClass = Class.forName("org.appcelerator.titanium.TiVerify");
			@SuppressWarnings("unchecked")
			Method filterMethod = verifyClass.getMethod("filterDataInRange", new Class[] { data.getClass(), int.class, int.class });
			// The target method is static, so Method.invoke ignores its first argument.
			result = (byte[]) filterMethod.invoke(verifyClass, data, offset, length);
		} catch (Exception ex) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", ex);
		}
		return result;
	}

	/**
	 * Plain holder for one asset's slice bounds; its fields are set only by the constructor.
	 */
	private static class Range
	{
		int offset, length;
		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}
}
