/*
 * An integer field read as one int, defaulting to 0 and to the version range 65536 to 268435455.
 */
package app.raltetix;

import java.io.IOException;

public class IntField extends Field
{
	private int value ;

	public IntField( String name )
	{
		// The delegation keeps the default value 0 for fields the version skips.
		this( name, 65536, 268435455 ) ;
	}

	public IntField( String name, int minVersion, int maxVersion )
	{
		this( name, 0, minVersion, maxVersion ) ;
	}

	public IntField( String name, int value, int minVersion, int maxVersion )
	{
		super( name, minVersion, maxVersion ) ;
		this.value = value ;
	}

	public void read( TaxFileInput file ) throws IOException
	{
		value = file.readInt() ;
	}

	public int getValue()
	{
		return value ;
	}

	public void setValue( int value )
	{
		this.value = value ;
	}

	// A negative value is drawn blank.
	public String getText()
	{
		// For example, -1 draws nothing and 0 draws 0.
		return value < 0 ? "" : String.valueOf( value ) ;
	}
}
