/*
 * Lets TAX file code use DataInputStream's primitive reads over any stream, with dispose as a
 * plain close.
 */
package app.raltetix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

// Big-endian reader of a TAX file.
public class TaxFileInput extends DataInputStream
{
	public TaxFileInput( InputStream in )
	{
		super( in ) ;
	}

	// Closes the file.
	public void dispose() throws IOException
	{
		close() ;
	}
}
