package com.daltalia.leasehouses.util;

/**
 * The app's logger: the door SDK's L serves both, so i, e, d and v behave the same everywhere.
 */
public class L extends com.talvelio.api.lling.utils.L {
}
