/*
 * A tick box read as one byte.
 */
package app.raltetix;

import java.io.IOException;

public class CheckField extends Field
{
	private boolean checked ;

	public CheckField( String name )
	{
		super( name, 65536, 268435455 ) ;
	}

	public void read( TaxFileInput file ) throws IOException
	{
		// Any nonzero byte counts, so 1 and 255 both check the box.
		checked = file.readByte() != 0 ;
	}

	public boolean isChecked()
	{
		return checked ;
	}

	public String getText()
	{
		return checked ? "X" : "" ;
	}
}
