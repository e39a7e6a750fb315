/*
 * Holds one StringBuilder that HostsLineParser clears and refills for every line.
 */
package app.hosts;

public final class LineBuffer
{

  public final StringBuilder builder = new StringBuilder();
}
