/*
 * Checks what ReturnPdfWriter prints for each mode, option and form filter: page counts, where
 * headers and forms land, output file names and error codes. It uses the sample file and small
 * returns built with TaxFileBuilder.
 */
package app.raltetix;

import static app.raltetix.PrintedPages.find;
import static app.raltetix.PrintedPages.load;
import static app.raltetix.PrintedPages.print;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class WriteTest
{
	/**
	 * A relative path, so it resolves only when tests run from the project root.
	 */
	static final byte[] SAMPLE = "examples/return.tax".getBytes() ;

	@Test
	public void writesTheTaxpayersThatTheModeAsksFor() throws Exception
	{
		ReturnPdfWriter w = load( SAMPLE ) ;
		String[] both = print( w, ReturnPdfWriter.MODE_BOTH, 0 ) ;
		// In MODE_BOTH the file name joins both first names with the year; single modes use first
		// and last name.
		assertTrue( w.getOutputPath().endsWith( "/Ann_Bob2019.pdf" ) ) ;
		assertEquals( 58, both.length ) ;
		// The header masks the SIN's first five digits; substring keeps the first page listed.
		assertEquals( "1", find( both, "(name: Ann Lee   SIN: *****6789)" ).substring( 0, 1 ) ) ;
		assertEquals( "1", find( both, "(Ann)" ) ) ;
		assertEquals( "9", find( both, "(Form 4 - page 1 of 1)" ) ) ;
		assertEquals( "40", find( both, "(Receipts kept at home.)" ) ) ;
		assertEquals( "58", find( both, "(Spouse note.)" ) ) ;
		// This mode draws no image XObjects.
		assertEquals( "", find( both, "/img" ) ) ;

		String[] primary = print( w, ReturnPdfWriter.MODE_PRIMARY, 0 ) ;
		assertTrue( w.getOutputPath().endsWith( "/Ann_Lee2019.pdf" ) ) ;
		assertEquals( 41, primary.length ) ;
		String[] spouse = print( w, ReturnPdfWriter.MODE_SPOUSE, 0 ) ;
		assertTrue( w.getOutputPath().endsWith( "/Bob_Lee2019.pdf" ) ) ;
		assertEquals( "1", find( spouse, "(Bob)" ) ) ;
		assertEquals( "", find( spouse, "Ann" ) ) ;

		// A second file read by the same writer prints none of the first one's notes or bar codes.
		TaxFileBuilder b = new TaxFileBuilder() ;
		b.block( "", 1 ).personalInfo( "Cy", "Lee", "111222333", 10 ).i( 0 ).i( 0 ).barcodes() ;
		b.block( "", 0 ).i( 0 ).i( 0 ).barcodes() ;
		assertEquals( 0, w.processFile( b.save( File.createTempFile( "return", ".tax", new File( "target" ) ) ) ) ) ;
		w.setMode( 1 ) ;
		String[] next = print( w, ReturnPdfWriter.MODE_PRIMARY, 0 ) ;
		assertEquals( "", find( next, "(Receipts kept at home.)" ) + find( next, "/img" ) ) ;
	}

	@Test
	public void outputFolderErrors() throws Exception
	{
		ReturnPdfWriter w = new ReturnPdfWriter() ;
		// With no output folder set the code is 10010; with a folder that does not exist it is
		// 10004.
		assertEquals( 10010, w.writeReturn( ReturnPdfWriter.MODE_PRIMARY, 0 ) ) ;
		w.setOutputDir( "no/such/folder".getBytes() ) ;
		assertEquals( 10004, w.writeReturn( ReturnPdfWriter.MODE_PRIMARY, 0 ) ) ;
	}

	@Test
	public void craCopyPrintsItsOwnPagesAndDropsForms() throws Exception
	{
		TaxFileBuilder b = new TaxFileBuilder() ;
		// The first block holds nine forms; lines(35) writes a count of 1 and the amount 35.
		b.block( "", 9 ).personalInfo( "Ann", "Lee", "123456789", 10 ).form( 23 ).a( 0 ).form( 6 ).a( 0 ).a( 0 ).a( 0 ).a( 0 ) ;
		b.form( 35 ).lines( 35 ).form( 40 ).lines( 40 ).form( 93 ).lines( 93 ).form( 5 ).lines( 5 ) ;
		b.form( 59 ).lines( 59 ).form( 12 ).lines( 12 ) ;
		b.i( 0 ).i( 0 ).barcodes( "FRONT", "SECOND", "THIRD" ) ;
		b.block( "", 0 ).i( 0 ).i( 0 ).barcodes() ;
		ReturnPdfWriter w = load( b ) ;
		// The CRA copy gets a _cra file name, its own first and third pages, an unmasked SIN and
		// no disclaimer.
		w.setMode( 1 ) ;
		String[] pages = print( w, ReturnPdfWriter.MODE_PRIMARY, 0 ) ;
		assertTrue( w.getOutputPath().endsWith( "/Ann_Lee_cra2019.pdf" ) ) ;
		assertEquals( "1", find( pages, "(Form 1 - CRA page 1)" ) ) ;
		assertEquals( "3", find( pages, "(Form 1 - CRA page 3)" ) ) ;
		assertEquals( "2 3 4 5 6 7 8", find( pages, "(name: Ann Lee   SIN: 123456789)" ) ) ;
		// Only pages 1 and 2 draw images.
		assertEquals( "1 2", find( pages, "/img" ) ) ;
		assertEquals( "4", find( pages, "(Form 35 - page 2 of 2)" ) ) ;
		assertEquals( "5", find( pages, "(Form 59 - page 1 of 1)" ) ) ;
		assertEquals( "", find( pages, "Disclaimer" ) ) ;
		assertEquals( 8, pages.length ) ;
	}

	@Test
	public void optionsDecideWhatIsDrawn() throws Exception
	{
		ReturnPdfWriter w = load( SAMPLE ) ;
		w.setMode( 3 ) ;
		// The split counts the pages listed: in mode 3, 41 pages show the full SIN.
		assertEquals( 41, find( print( w, 0, 0 ), "SIN: 123456789)" ).split( " " ).length ) ;
		w.setMode( 0 ) ;
		// With no header, no optional pages and alternate output, the name header, the Donations
		// page and the standard form 4 disappear, and form 4 prints in its alternate version on
		// page 9.
		w.disableHeader() ;
		w.disableOptional() ;
		w.enableAlternateOutput() ;
		String[] pages = print( w, 0, 0 ) ;
		assertEquals( "", find( pages, "(name:" ) + find( pages, "(Donations)" ) + find( pages, "(Form 4 - page" ) ) ;
		// Parentheses inside PDF strings are escaped, hence the backslashes in the search text.
		assertEquals( "9", find( pages, "(Form 4 \\(alternate\\) - page 1 of 1)" ) ) ;

		w = load( SAMPLE ) ;
		// Clear mode without standard output draws no /Xf XObjects and no "(B7788)", yet the
		// taxpayer text still prints.
		w.disableStandardOutput() ;
		w.enableClearMode() ;
		pages = print( w, 0, 0 ) ;
		assertEquals( "", find( pages, "/Xf" ) + find( pages, "(B7788)" ) ) ;
		assertEquals( "1", find( pages, "(Ann)" ) ) ;

		// Only the provincial forms 35, 40 and 52, and no notes; after a
		// bankruptcy, schedule 93 too, with its post-bankruptcy and merged pages.
		w = load( SAMPLE ) ;
		// formsInfo 2 keeps 7 pages; with tax-year code 2, schedule 93 and form 93 add 3 more, for
		// 10.
		assertEquals( 7, print( w, 0, 2 ).length ) ;
		w.setTaxYearCode( 2 ) ;
		pages = print( w, 0, 2 ) ;
		assertEquals( "8", find( pages, "(Schedule 93, lines 6 to 10)" ) ) ;
		assertEquals( "9", find( pages, "(Form 93 - page 1 of 1)" ) ) ;
		assertEquals( 10, pages.length ) ;
	}

	@Test
	public void skipRules() throws Exception
	{
		TaxFileBuilder b = new TaxFileBuilder() ;
		// Form 1 is written field by field so that the fields personalInfo leaves empty carry
		// "Gifts", "Keep" and 7.
		b.block( "", 4 ).form( 1 ).t( "Ann" ).t( "Lee" ).t( "123456789" ).i( 0 ).t( "" ).i( 10 ).i( -1 ).a( 0 ).t( "Gifts" )
				.c( false ).c( false ).i( 0 ).t( "Keep" ).i( 7 ) ;
		// Form 96 holds one text field; form 118 holds an amount and a text field.
		b.form( 117 ).lines( 117 ).form( 96 ).t( "A1234" ).form( 118 ).a( 12 ).t( "12 months" ) ;
		b.i( 0 ).i( 0 ).barcodes() ;
		b.block( "", 0 ).i( 0 ).i( 0 ).barcodes() ;
		ReturnPdfWriter w = load( b ) ;
		String[] pages = print( w, 0, 0 ) ;
		// "Gifts", "12 months" and form 96 are skipped, while "Keep" prints on page 4 and form 117
		// on page 9.
		assertEquals( "", find( pages, "(Gifts)" ) + find( pages, "(12 months)" ) + find( pages, "(Form 96" ) ) ;
		assertEquals( "4", find( pages, "(Keep)" ) ) ;
		assertEquals( "9", find( pages, "(Form 117 - page 1 of 1)" ) ) ;

		// Mode 2 names the file t1013 and prints only form 117, on one page.
		w.setMode( 2 ) ;
		pages = print( w, 0, 0 ) ;
		assertTrue( w.getOutputPath().endsWith( "/Ann_Lee_t1013_2019.pdf" ) ) ;
		assertEquals( "1", find( pages, "(Form 117 - page 1 of 1)" ) ) ;
		assertEquals( 1, pages.length ) ;

		w.setMode( 1 ) ;
		w.enableClearMode() ;
		pages = print( w, 0, 0 ) ;
		// In mode 1 with clear mode, "Keep" and the 7 are both left out.
		assertEquals( "", find( pages, "(Keep)" ) + find( pages, "(7)" ) ) ;
	}

	@Test
	public void stampsMarksBoxesPageNumbersAndDisclaimers() throws Exception
	{
		String[] pages = print( load( SAMPLE ), 0, 0 ) ;
		// The amended stamp appears on pages 1 to 8 only.
		assertEquals( "1 2 3 4 5 6 7 8", find( pages, "(AMENDED on)" ) ) ;
		assertEquals( "1", find( pages, "(Pre-bankruptcy, bankruptcy date:)" ) ) ;
		assertEquals( "1", find( pages, "(2019-06-30)" ) ) ;
		assertEquals( "27", find( pages, "(DUPLICATE -)" ) ) ;
		// pages[21] is page 22, which draws an X and a rectangle with the re operator.
		assertTrue( pages[21].indexOf( "(X)" ) > 0 && pages[21].indexOf( " re" ) > 0 ) ;
		// The split length minus one counts the " re" operators, so page 21 draws 12 rectangles.
		assertEquals( 12, pages[20].split( " re" ).length - 1 ) ;
		// Two disclaimers fall on different sets of pages.
		assertEquals( "23 29", find( pages, "(Page 1 of 1)" ) ) ;
		assertEquals( "8 26", find( pages, "(Disclaimer: Prepared without audit" ) ) ;
		assertEquals( "12 13 14 30 31 32 33 34 35 36 37 38", find( pages, "(Disclaimer: Prepared solely" ) ) ;
	}
}
