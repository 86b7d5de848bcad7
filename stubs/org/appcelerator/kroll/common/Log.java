// Stand-in for the Titanium runtime's Log: writes the tag, message and throwable to standard error.
package org.appcelerator.kroll.common;

public class Log
{
	public static void e(String tag, String msg)
	{
		System.err.println(tag + ": " + msg);
	}

	/**
	 * Here only the throwable's toString is appended to the message, so no stack trace is printed,
	 * unlike Android's Log.e, which logs the stack trace with the throwable.
	 */
	public static void e(String tag, String msg, Throwable t)
	{
		e(tag, msg + " " + t);
	}
}
