/*
 * Holds the app's custom push-message permission name as a constant.
 */
package lsw.chame.cloud;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "lsw.chame.cloud.permission.JPUSH_MESSAGE";
  }
}
