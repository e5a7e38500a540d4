/*
 * An IntField whose value holds a date, drawn as its plain digits.
 */
package app.raltetix;

// A date held as the digits YYYYMMDD.
public class DateField extends IntField
{
	public DateField( String name )
	{
		super( name ) ;
	}
}
