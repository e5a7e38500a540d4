/*
 * Checks that processFile reads both taxpayer blocks built by TaxFileBuilder, decoding text with
 * each block's password. It also checks that malformed, truncated or missing files give distinct
 * nonzero codes.
 */
package app.raltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class ReadTest
{
	@Test
	public void readsBothTaxpayersFormsNotesAndBarcodes() throws Exception
	{
		TaxFileBuilder b = new TaxFileBuilder() ;
		// The first block has a nonempty password, so its text is XORed on disk; reading the names
		// back checks that the reader applies that block's key.
		b.block( "secret", 4 ).personalInfo( "Ann", "Lee", "123456789", 10 ) ;
		// Form 101's body is a line count of 2, two named fields, and then the amounts 300 and
		// 400.
		b.form( 23 ).a( 75 ).form( 999 ).form( 101 ).i( 2 ).i( 1 ).t( "2020-05-01" ).a( 300 ).a( 400 ) ;
		b.i( 2 ).slip( 1, 111 ).slip( 25, 222 ).i( 2 ).note( "Medical", "Receipts." ).note( "Moving", "June." ) ;
		b.barcodes( "FRONT", "SECOND", "THIRD" ) ;
		b.block( "", 1 ).personalInfo( "Bob", "Lee", "987654321", 12 ).i( 0 ).i( 0 ).barcodes() ;
		ReturnPdfWriter w = PrintedPages.load( b ) ;

		PersonalInfo ann = (PersonalInfo) w.findEntry( 0, 1 ) ;
		assertEquals( Arrays.asList( "Ann", "Lee", "123456789" ), Arrays.asList( ann.firstName.getText(),
				ann.lastName.getText(), ann.sin.getText() ) ) ;
		assertEquals( 10, ann.statusCode.getValue() ) ;
		Form101 f101 = (Form101) w.findEntry( 0, 101 ) ;
		assertEquals( "2020-05-01", f101.amendedDate.getText() ) ;
		assertEquals( 400.0, f101.line( 2 ).getAmount(), 0 ) ;
		assertEquals( "987654321", ( (PersonalInfo) w.findEntry( 1, 1 ) ).sin.getText() ) ;
		// The second block holds only personal info, so it has no form 23 until addEntry supplies
		// one.
		assertNull( w.findEntry( 1, 23 ) ) ;

		Form23 added = new Form23() ;
		w.addEntry( 1, 23, added ) ;
		assertSame( added, w.findEntry( 1, 23 ) ) ;
	}

	// Reads the file, cut after "cut" bytes when cut >= 0.
	private static int read( TaxFileBuilder b, int cut ) throws Exception
	{
		byte[] bytes = b.toBytes() ;
		File f = File.createTempFile( "bad", ".tax", new File( "target" ) ) ;
		FileOutputStream os = new FileOutputStream( f ) ;
		// A negative cut writes every byte.
		os.write( bytes, 0, cut >= 0 ? cut : bytes.length ) ;
		os.close() ;
		return new ReturnPdfWriter().processFile( f.getPath().getBytes( ReturnPdfWriter.defaultEncoding ) ) ;
	}

	/**
	 * Writes one complete first block with the given year and flag, holding form 23, and no second
	 * block.
	 */
	private static TaxFileBuilder one( int year, int flag ) throws Exception
	{
		TaxFileBuilder b = new TaxFileBuilder() ;
		b.block( TaxFileBuilder.VERSION, year, flag, "", 1 ).form( 23 ).a( 1 ).i( 0 ).i( 0 ).barcodes() ;
		return b ;
	}

	@Test
	public void errorCodes() throws Exception
	{
		TaxFileBuilder good = one( 2019, 0 ) ;
		good.block( "", 0 ).i( 0 ).i( 0 ).barcodes() ;
		assertEquals( 0, read( good, -1 ) ) ;
		// A lone first block with year 2018 yields code 10.
		assertEquals( 10, read( one( 2018, 0 ), -1 ) ) ;

		// Below 65866 the flag is not in the file, and its default is negative.
		TaxFileBuilder old = new TaxFileBuilder() ;
		// In the old layout, no zero int or flag comes between year and password; then come 1, 9,
		// and zero forms, slips and notes.
		old.i( 65800 ).i( 2019 ).t( "" ).i( 1 ).i( 9 ).i( 0 ).i( 0 ).i( 0 ).barcodes() ;
		old.i( 65800 ).i( 2019 ).t( "" ).i( 1 ).i( 9 ).i( 0 ).i( 0 ).i( 0 ).barcodes() ;
		assertEquals( 5166, read( old, -1 ) ) ;
		TaxFileBuilder flagged = one( 2019, -1 ) ;
		flagged.block( "", 0 ).i( 0 ).i( 0 ).barcodes() ;
		assertEquals( 5167, read( flagged, -1 ) ) ;

		TaxFileBuilder form = new TaxFileBuilder() ;
		// Each case puts 7 where the marker belongs: in a form this gives 1, and in a slip or a
		// note it gives 11.
		form.block( "", 1 ).i( 23 ).i( 0 ).i( 0 ).i( 7 ) ;
		assertEquals( 1, read( form, -1 ) ) ;
		TaxFileBuilder slip = new TaxFileBuilder() ;
		slip.block( "", 0 ).i( 1 ).i( 1 ).i( 0 ).i( 0 ).i( 7 ) ;
		assertEquals( 11, read( slip, -1 ) ) ;
		TaxFileBuilder note = new TaxFileBuilder() ;
		note.block( "", 0 ).i( 0 ).i( 1 ).i( 1 ).i( 0 ).i( 7 ) ;
		assertEquals( 11, read( note, -1 ) ) ;

		// Dropping the last 4 bytes cuts into the final 8 zero bytes and yields 3.
		assertEquals( 3, read( good, good.toBytes().length - 4 ) ) ;
		assertEquals( 1000, new ReturnPdfWriter().processFile( "no/such.tax".getBytes() ) ) ;
	}
}
