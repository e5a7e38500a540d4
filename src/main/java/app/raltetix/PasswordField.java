/*
 * Decodes the stored password with its own key right after reading it.
 */
package app.raltetix;

import java.io.IOException;

// The return's password, stored XOR-ed with a key.
public class PasswordField extends TextField
{
	private String key ;

	public PasswordField( String key )
	{
		super( "password" ) ;
		this.key = key ;
	}

	public void read( TaxFileInput file ) throws IOException
	{
		super.read( file ) ;
		// Decoding at read time leaves getText holding the plain password.
		setText( xor( getText(), key ) ) ;
	}

	// The decoded password.
	public String getValue()
	{
		return getText() ;
	}
}
