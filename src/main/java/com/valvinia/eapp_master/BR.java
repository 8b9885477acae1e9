/*
 * Declares one constant, _all, equal to 0, for code that reads BR fields.
 */
package com.valvinia.eapp_master;

public class BR {
  public static final int _all = 0;
}
