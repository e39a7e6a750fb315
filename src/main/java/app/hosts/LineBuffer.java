package app.hosts;

public final class LineBuffer
{

  /**
   * Scratch text shared across lines. HostsLineParser clears and refills it for each line.
   */
  public final StringBuilder builder = new StringBuilder();

  public static final class Sentinel
  {
    private Sentinel() {}

    public Sentinel( int marker )
    {
      this();
    }
  }

  static
  {
    new Sentinel( 0 );
  }
}
