/*
 * Reads the count and the named fields, then appends count amount lines named line1 onward: a
 * count of 3 adds line1 to line3.
 */
package app.raltetix;

import java.io.IOException;

// A form of numbered amount lines: the count, the named fields, then line1...
public class ScheduleForm extends Form
{
	public IntField count = (IntField) add( new IntField( "count" ) ) ;

	public void read( TaxFileInput file, int version, String password ) throws IOException
	{
		super.read( file, version, password ) ;
		// A count of 0 or less adds no lines.
		for ( int i = 1 ; i <= count.getValue() ; i++ )
			add( new AmountField( "line" + i ) ).readVersioned( file, version ) ;
	}

	// Line n, or null when the form has no such line.
	public AmountField line( int n )
	{
		return (AmountField) getField( "line" + n ) ;
	}
}
