/*
 * Creates a single InstanceHolder on the first getInstance call and returns that same object on
 * later calls.
 */
package app.singleton;

public final class InstanceHolder
{
  public static InstanceHolder instance;

  private InstanceHolder() {}

  public static InstanceHolder getInstance()
  {
    if ( instance == null )
    {
      instance = new InstanceHolder();
    }
    return instance;
  }
}
