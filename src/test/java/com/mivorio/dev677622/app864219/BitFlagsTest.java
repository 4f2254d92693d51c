/*
 * Pins BitFlags.isFlagSet to bit three alone: 12 and 8 contain 8, while 7 and 16 do not.
 */
package com.mivorio.dev677622.app864219;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitFlagsTest {
    @Test
    public void onlyBitThreeCounts() {
        assertTrue(BitFlags.isFlagSet(12));
        assertTrue(BitFlags.isFlagSet(8));
        assertFalse(BitFlags.isFlagSet(7));
        assertFalse(BitFlags.isFlagSet(16));
    }
}
