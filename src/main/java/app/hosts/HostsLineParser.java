/*
 * Turns one hosts-file line into HostEntry objects, one per host name, and appends them to a list
 * the caller shares. It is a Kotlin Lambda of arity one, and its invoke takes the line as its
 * argument. Each call copies the line into the builder of a shared LineBuffer and skips empty and
 * '#' lines. It then strips address prefixes and any trailing comment, drops a line that is just
 * localhost, and splits the rest on spaces. Every path returns Unit.INSTANCE, except when a space
 * sits at index 0.
 */
package app.hosts;

import app.model.HostEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class HostsLineParser
  extends Lambda
  implements Function1
{

  /**
   * Scratch builder held in common with the caller; each call overwrites its contents, so it holds
   * only the current line.
   */
  public final LineBuffer buffer;
  /**
   * Caller-owned output list; invoke only appends to it, so entries build up across lines and
   * duplicates are kept.
   */
  public final ArrayList<HostEntry> entries;

  public HostsLineParser( LineBuffer buffer, ArrayList<HostEntry> entries )
  {
    // Arity 1 tells the Kotlin Lambda base that invoke takes a single argument.
    super( 1 );
    this.buffer = buffer;
    this.entries = entries;
  }

  // Parses one hosts-file line and adds every host name on it to the entries
  @Override
  public Object invoke( Object input )
  {
    String line = (String) input;
    // A null line throws here, before the shared builder is touched.
    Intrinsics.checkNotNullParameter( line, "it" );
    StringBuilder lineBuilder = this.buffer.builder;
    // Clearing first matters because the builder still holds the previous line's text.
    lineBuilder.setLength( 0 );
    lineBuilder.append( line );
    boolean continueProcessing = lineBuilder.length() > 0;
    if ( continueProcessing )
    {
      continueProcessing = ( lineBuilder.charAt( 0 ) != '#' );
      if ( continueProcessing )
      {
        // The three address strings go to removePrefix in this order on the same builder, before
        // tabs or comments are examined.
        StringBuilders.removePrefix( lineBuilder, "127.0.0.1" );
        StringBuilders.removePrefix( lineBuilder, "0.0.0.0" );
        StringBuilders.removePrefix( lineBuilder, "::1" );
        Intrinsics.checkNotNullParameter( lineBuilder, "<this>" );
        // Only the first tab becomes a space: for "a\tb\tc" index 1 changes and the tab at index 3
        // stays.
        int tabIndex = StringBuilders.indexOf( lineBuilder, '\t' );
        if ( tabIndex >= 0 )
        {
          lineBuilder.setCharAt( tabIndex, ' ' );
        }
        // A '#' after position 0 cuts off a trailing comment, a '#' at 0 ends the call, and no '#'
        // (index -1) lets parsing go on.
        int commentIndex = StringBuilders.indexOf( lineBuilder, '#' );
        if ( commentIndex > 0 )
        {
          lineBuilder.setLength( commentIndex );
        }
        else
        {
          continueProcessing = ( commentIndex != 0 );
          if ( !continueProcessing )
          {
            return Unit.INSTANCE;
          }
        }
        StringBuilders.trim( lineBuilder );
        continueProcessing = ( lineBuilder.length() > 0 );
        if ( continueProcessing )
        {
          boolean isLocalhost = false;
          Intrinsics.checkNotNullParameter( lineBuilder, "<this>" );
          String localhost = "localhost";
          // Only a line that is exactly "localhost" is skipped, found by checking the length and
          // then each character; "localhost foo" differs in length and is still split and added.
          if ( lineBuilder.length() == localhost.length() )
          {
            int length = lineBuilder.length();
            int index = 0;
            while ( true )
            {
              if ( index >= length )
              {
                isLocalhost = true;
                break;
              }
              else if ( lineBuilder.charAt( index ) != localhost.charAt( index ) )
              {
                break;
              }
              index++;
            }
          }
          if ( isLocalhost )
          {
            return Unit.INSTANCE;
          }
          else
          {
            // Each pass takes the text before the first space as one host name, adds it, removes
            // it from the front and trims. For "a.com b.com" the space is at 5, so "a.com" is
            // added first. Once no space is left, the remainder is added if it is non-empty.
            do
            {
              Intrinsics.checkNotNullParameter( lineBuilder, "<this>" );
              boolean hasWhitespace = StringBuilders.indexOf( lineBuilder, ' ' ) > -1;
              if ( hasWhitespace )
              {
                int spaceIndex = StringBuilders.indexOf( lineBuilder, ' ' );
                Intrinsics.checkNotNullParameter( lineBuilder, "<this>" );
                // A space at index 0 throws IllegalArgumentException instead of producing an empty
                // name.
                continueProcessing = ( spaceIndex > 0 );
                if ( !continueProcessing )
                {
                  throw new IllegalArgumentException( "End must be greater than start." );
                }
                else
                {
                  // The name is cut from a copy, so the main builder keeps the rest of the line
                  // for the next pass.
                  StringBuilder partialBuilder = new StringBuilder( lineBuilder );
                  partialBuilder.setLength( spaceIndex );
                  StringBuilders.trim( partialBuilder );
                  String partialLine = partialBuilder.toString();
                  Intrinsics.checkNotNullExpressionValue( partialLine, "partial.toString()" );
                  this.entries.add( new HostEntry( partialLine ) );
                  StringBuilders.removePrefix( lineBuilder, partialLine );
                  StringBuilders.trim( lineBuilder );
                }
              }
              else
              {
                continueProcessing = ( lineBuilder.length() > 0 );
                if ( continueProcessing )
                {
                  String finalLine = lineBuilder.toString();
                  Intrinsics.checkNotNullExpressionValue( finalLine, "lineBuilder.toString()" );
                  this.entries.add( new HostEntry( finalLine ) );
                  return Unit.INSTANCE;
                }
                else
                {
                  return Unit.INSTANCE;
                }
              }
            }
            while ( true );
          }
        }
        else
        {
          return Unit.INSTANCE;
        }
      }
      else
      {
        return Unit.INSTANCE;
      }
    }
    else
    {
      return Unit.INSTANCE;
    }
  }
}
