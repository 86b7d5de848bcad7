// Stand-in for the Titanium runtime's TiVerify: hands back the bytes of the range as they stand.
// The runtime's own one turns the hidden data into the asset; no decoder is written here.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
