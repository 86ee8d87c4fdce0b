/*
 * Holds the app's C2D_MESSAGE permission name as a constant, laid out like Android's
 * Manifest.permission.
 */
package com.norvemex.chiranjeevpeeth;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.norvemex.chiranjeevpeeth.permission.C2D_MESSAGE";
  }
}
