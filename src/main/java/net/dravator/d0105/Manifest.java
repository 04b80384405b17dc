/*
 * Holds one custom permission name as a string constant.
 */
package net.dravator.d0105;

public final class Manifest {
  public static final class permission {
    public static final String d0105="getui.permission.GetuiService.net.dravator.d0105";
  }
}
