/*
 * Reports whether the bit with value 8 is set in an int.
 */
package com.mivorio.dev677622.app864219;

public final class BitFlags
{
	public static boolean isFlagSet(int flags)
	{
		return (flags & 8) != 0;
	}
}
