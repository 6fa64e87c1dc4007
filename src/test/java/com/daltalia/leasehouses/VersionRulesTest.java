/*
 * Pins compareVersionInfo on a VersionInfo with code 2: it answers false for an argument with code
 * 1 and true for codes 2 and 3.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import com.daltalia.leasehouses.model.VersionInfo;

import org.junit.Test;

public class VersionRulesTest {

    @Test
    public void theInstalledVersionIsLatestFromTheServersVersionCodeOn() {
        VersionInfo latest = new VersionInfo("1.1", 2);
        assertFalse(latest.compareVersionInfo(new VersionInfo("1.0", 1)));
        assertTrue(latest.compareVersionInfo(new VersionInfo("1.1", 2)));
        assertTrue(latest.compareVersionInfo(new VersionInfo("1.2", 3)));
    }
}
