/*
 * Plain settings that DrawUtil.drawDate reads to place and shape a date.
 */
package app.raltetix;

// Where and how a date is drawn; format "(8,4,7)": 8 digits, a separator
// at positions 4 and 7 of the result.
public class DateSpec
{
	public int page ;
	public boolean enabled ;
	public float size ;
	public float x ;
	public float y ;
	public String format ;
}
