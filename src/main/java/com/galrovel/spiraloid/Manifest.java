/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.galrovel.spiraloid;

public final class Manifest {
  public static final class permission {
    /**
     * Compile-time constant, so callers inline it and must be recompiled when it changes.
     */
    public final static java.lang.String C2D_MESSAGE="com.galrovel.spiraloid.permission.C2D_MESSAGE";
  }
}
