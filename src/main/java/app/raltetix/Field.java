/*
 * The base of every TAX file value: a name, an inclusive range of schema versions that hold it,
 * and a visible flag. Form.render checks that flag before drawing the field's text.
 */
package app.raltetix;

import java.io.IOException;

// A value of a TAX file, read only by the schema versions in its range.
public abstract class Field
{
	public String name ;
	public int minVersion ;
	public int maxVersion ;
	public boolean visible = true ;

	protected Field( String name, int minVersion, int maxVersion )
	{
		this.name = name ;
		this.minVersion = minVersion ;
		this.maxVersion = maxVersion ;
	}

	public abstract void read( TaxFileInput file ) throws IOException ;

	// Reads the value when the version lies in the range, else keeps the default.
	public void readVersioned( TaxFileInput file, int version ) throws IOException
	{
		// Outside the range nothing is read, so the file position stays where the next field's
		// bytes begin.
		if ( version >= minVersion && version <= maxVersion )
			read( file ) ;
	}

	// The text drawn on the form.
	public abstract String getText() ;
}
