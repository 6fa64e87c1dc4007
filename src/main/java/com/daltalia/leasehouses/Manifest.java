/*
 * Exposes one custom permission name as a constant for other code to reference.
 */
package com.daltalia.leasehouses;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.daltalia.leasehouses.permission.JPUSH_MESSAGE";
  }
}
