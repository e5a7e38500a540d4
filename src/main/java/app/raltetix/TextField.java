/*
 * Holds one string of a form, loaded by read and replaced through setText, plus a static
 * repeating-key XOR helper.
 */
package app.raltetix;

import java.io.IOException;

public class TextField extends Field
{
	private String text = "" ;

	public TextField( String name )
	{
		super( name, 65536, 268435455 ) ;
	}

	public void read( TaxFileInput file ) throws IOException
	{
		// readUTF expects a two-byte length and then modified UTF-8 bytes; the text is kept
		// exactly as read, with no XOR applied.
		text = file.readUTF() ;
	}

	public String getText()
	{
		return text ;
	}

	public void setText( String text )
	{
		this.text = text ;
	}

	// XORs the text char by char with the key; an empty key leaves it as it is.
	static String xor( String s, String key )
	{
		if ( key.length() == 0 )
			return s ;
		char c[] = s.toCharArray() ;
		// The key repeats: with a 3-char key, index 3 uses key index 0. XORing twice with the same
		// key restores the input.
		for ( int i = 0 ; i < c.length ; i++ )
			c[i] ^= key.charAt( i % key.length() ) ;
		return new String( c ) ;
	}
}
