/*
 * Builds TAX file bytes in memory through chained calls, each writing big-endian values, so calls
 * must follow file order. block sets the password that t then uses to XOR every later string, so
 * each taxpayer's text is keyed by its own block. toBytes or save hands the result to the reader.
 */
package app.raltetix;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Writes a TAX file by the layout in the README.
class TaxFileBuilder
{
	/**
	 * Versions below 65866 use the older header without a flag, as ReadTest shows.
	 */
	static final int VERSION = 65989 ;
	/**
	 * Follows every form, slip and note header; ReadTest shows that any other value makes the read
	 * fail.
	 */
	static final int MARKER = 0x01020304 ;

	private ByteArrayOutputStream bytes = new ByteArrayOutputStream() ;
	private DataOutputStream out = new DataOutputStream( bytes ) ;
	private String password = "" ;

	static String xor( String s, String key )
	{
		char c[] = s.toCharArray() ;
		for ( int i = 0 ; key.length() > 0 && i < c.length ; i++ )
			c[i] ^= key.charAt( i % key.length() ) ;
		return new String( c ) ;
	}

	// A taxpayer block's header, up to and with its number of forms.
	TaxFileBuilder block( int version, int year, int flag, String password, int forms ) throws IOException
	{
		this.password = password ;
		i( version ).i( year ).i( 0 ).i( flag ) ;
		// The password is stored XORed with a fixed key, not with itself.
		out.writeUTF( xor( password, "^9)@k|lkso" ) ) ;
		return i( 1 ).i( 9 ).i( forms ) ;
	}

	TaxFileBuilder block( String password, int forms ) throws IOException
	{
		return block( VERSION, 2019, 0, password, forms ) ;
	}

	TaxFileBuilder form( int id ) throws IOException
	{
		return i( id ).i( 0 ).i( 0 ).i( MARKER ) ;
	}

	// A form of numbered lines: count, named fields (written by the caller), lines.
	TaxFileBuilder lines( double... amounts ) throws IOException
	{
		i( amounts.length ) ;
		for ( double a : amounts )
			a( a ) ;
		return this ;
	}

	TaxFileBuilder slip( int type, double amount ) throws IOException
	{
		return i( type ).i( 0 ).i( 0 ).i( MARKER ).lines( amount ) ;
	}

	TaxFileBuilder note( String title, String text ) throws IOException
	{
		return i( 1 ).i( 0 ).i( MARKER ).t( title ).t( text ) ;
	}

	// The bar codes, and so the end of the block.
	TaxFileBuilder barcodes( String... codes ) throws IOException
	{
		// The layout is 8 zero bytes, the first code's length and bytes, the count of the rest,
		// each of those as length and bytes, and 8 zero bytes; with no codes this is 8 zeros, int
		// 0 and 8 zeros.
		out.write( new byte[8] ) ;
		i( codes.length == 0 ? 0 : codes[0].length() ) ;
		if ( codes.length > 0 )
		{
			// writeBytes keeps only the low byte of each char.
			out.writeBytes( codes[0] ) ;
			i( codes.length - 1 ) ;
			for ( int k = 1 ; k < codes.length ; k++ )
				i( codes[k].length() ).out.writeBytes( codes[k] ) ;
		}
		out.write( new byte[8] ) ;
		return this ;
	}

	TaxFileBuilder personalInfo( String first, String last, String sin, int status ) throws IOException
	{
		// Only the names, SIN and status vary; the remaining fields get fixed defaults.
		return form( 1 ).t( first ).t( last ).t( sin ).i( 0 ).t( "" ).i( status ).i( -1 ).a( 0 ).t( "" )
				.c( false ).c( false ).i( 0 ).t( "" ).i( 0 ) ;
	}

	TaxFileBuilder i( int v ) throws IOException
	{
		out.writeInt( v ) ;
		return this ;
	}

	TaxFileBuilder t( String s ) throws IOException
	{
		out.writeUTF( xor( s, password ) ) ;
		return this ;
	}

	TaxFileBuilder a( double v ) throws IOException
	{
		out.writeDouble( v ) ;
		return this ;
	}

	TaxFileBuilder c( boolean v ) throws IOException
	{
		out.writeByte( v ? 1 : 0 ) ;
		return this ;
	}

	byte[] toBytes()
	{
		return bytes.toByteArray() ;
	}

	byte[] save( File f ) throws IOException
	{
		FileOutputStream fos = new FileOutputStream( f ) ;
		fos.write( toBytes() ) ;
		fos.close() ;
		// Returns the path encoded the way processFile takes it.
		return f.getPath().getBytes( ReturnPdfWriter.defaultEncoding ) ;
	}
}
