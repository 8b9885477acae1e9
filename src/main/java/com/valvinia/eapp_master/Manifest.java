/*
 * Holds the custom C2D_MESSAGE permission name as a single string constant.
 */
package com.valvinia.eapp_master;

/** Manifest constant */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.valvinia.diemouldindia.permission.C2D_MESSAGE";
  }
}
