/*
 * Provides a static helper that overwrites a string's leading characters.
 */
package app.raltetix;

public class TextUtil
{
	// Replaces the first n characters with c.
	public static String mask( String s, int n, char c )
	{
		StringBuffer sb = new StringBuffer( s ) ;
		// Stops at the string's end, so an n past the length masks everything and n <= 0 changes
		// nothing; mask("abcdef", 3, '*') gives "***def".
		for ( int i = 0 ; i < n && i < sb.length() ; i++ )
			sb.setCharAt( i, c ) ;
		return sb.toString() ;
	}
}
