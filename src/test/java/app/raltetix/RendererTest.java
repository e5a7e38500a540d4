/*
 * Prints the sample return and checks, by page number, forms drawn by their own renderers: merged,
 * summarized, overlaid or moved pages. find gives 1-based numbers while pages is 0-based, so
 * pages[8] is page 9.
 */
package app.raltetix;

import static app.raltetix.PrintedPages.find;
import static app.raltetix.PrintedPages.load;
import static app.raltetix.PrintedPages.print;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The forms that ReturnPdfWriter hands to renderers of their own, printed
// from the sample return.
public class RendererTest
{
	private static String[] sample( int mode ) throws Exception
	{
		return print( load( WriteTest.SAMPLE ), mode, 0 ) ;
	}

	@Test
	public void form156TakesInForms6And23() throws Exception
	{
		// In spouse mode, form 156 fills page 9 and carries 4.00 and 9.00, while forms 6 and 23
		// print no pages of their own.
		String[] pages = sample( ReturnPdfWriter.MODE_SPOUSE ) ;
		assertEquals( "9", find( pages, "(Form 156 - page 1 of 1)" ) ) ;
		assertTrue( pages[8].indexOf( "(4.00)" ) > 0 && pages[8].indexOf( "(9.00)" ) > 0 ) ;
		assertEquals( "", find( pages, "(Form 6 - page" ) + find( pages, "(Form 23 - page" ) ) ;
		assertEquals( "1", find( pages, "(16)" ) ) ;
	}

	@Test
	public void form101SummaryStandsInForPage2() throws Exception
	{
		String[] pages = sample( 0 ) ;
		// Only page 1 of form 101 prints; page 28 is its summary, holding 700.00 and its own "Page
		// 2 of 2".
		assertEquals( "27", find( pages, "(Form 101 - page 1 of 2)" ) ) ;
		assertEquals( "28", find( pages, "(Form 101 - summary)" ) ) ;
		assertTrue( pages[27].indexOf( "(700.00)" ) > 0 && pages[27].indexOf( "(Page 2 of 2)" ) > 0 ) ;
		assertEquals( "", find( pages, "(Form 101 - page 2 of 2)" ) ) ;
	}

	@Test
	public void form12InvoiceOnPage3() throws Exception
	{
		String[] pages = sample( 0 ) ;
		assertEquals( "14", find( pages, "(Form 12 - page 3 of 3)" ) ) ;
		assertTrue( pages[13].indexOf( "(Invoice)" ) > 0 && pages[13].indexOf( "(750.00)" ) > 0 ) ;
	}

	@Test
	public void form125OverlayAndOptionalPages() throws Exception
	{
		String[] pages = sample( ReturnPdfWriter.MODE_BOTH ) ;
		// Only the first page number is kept, since this header can appear on more than one page.
		assertEquals( "34", find( pages, "(Form 125 - page 5 of 10)" ).substring( 0, 2 ) ) ;
		assertEquals( "34", find( pages, "(Attached pages)" ) ) ;
		assertTrue( pages[33].indexOf( "(Pages 7-8: attached)" ) > 0 && pages[33].indexOf( "(Page 10: not attached)" ) > 0 ) ;
		// Form 125 has extra pages and section 1; form 131 only section 2.
		assertEquals( "36 37", find( pages, "(Form 125 - page 7 of 10)" ) + " " + find( pages, "(Form 125 - page 8 of 10)" ) ) ;
		// Page 9 follows the extra pages, and page 10 is held back to page 57.
		assertEquals( "38", find( pages, "(Form 125 - page 9 of 10)" ) ) ;
		assertEquals( "57", find( pages, "(Form 125 - page 10 of 10)" ) ) ;
	}

	@Test
	public void form4OverlayFollowsItsPages() throws Exception
	{
		String[] pages = sample( 0 ) ;
		assertEquals( "10", find( pages, "(Form 4 - continued)" ) ) ;
		assertTrue( pages[9].indexOf( "(300.50)" ) > 0 ) ;
	}

	@Test
	public void schedule93BankruptcyAndMergedPages() throws Exception
	{
		ReturnPdfWriter w = load( WriteTest.SAMPLE ) ;
		w.setTaxYearCode( 1 ) ;
		String[] pages = print( w, 0, 0 ) ;
		assertEquals( "24", find( pages, "(Schedule 93, lines 1 to 5)" ) ) ;
		assertTrue( pages[23].indexOf( "(15.00)" ) > 0 && pages[23].indexOf( "(6.00)" ) < 0 ) ;
		assertEquals( "25", find( pages, "(Form 93 - page 1 of 1)" ) ) ;
		assertEquals( "26", find( pages, "(Form 165)" ) ) ;
		assertTrue( pages[25].indexOf( "(33.00)" ) > 0 && pages[25].indexOf( "(7.00)" ) > 0 ) ;
	}

	@Test
	public void craThirdPageCarriesTheSpouse() throws Exception
	{
		ReturnPdfWriter w = load( WriteTest.SAMPLE ) ;
		// Mode 1 prints the CRA copy, as the _cra file name in WriteTest shows.
		w.setMode( 1 ) ;
		String[] pages = print( w, ReturnPdfWriter.MODE_BOTH, 0 ) ;
		assertTrue( pages[2].indexOf( "(Bob Lee)" ) > 0 && pages[2].indexOf( "(987654321)" ) > 0 ) ;
		assertTrue( pages[2].indexOf( "(RC-19-159)" ) > 0 ) ;
		// Element 1 is the second page carrying the CRA page 3 header, the spouse's; the first
		// taxpayer's full name must appear on that page alone.
		String spouse = find( pages, "(Form 1 - CRA page 3)" ).split( " " )[1] ;
		assertEquals( spouse, find( pages, "(Ann Lee)" ) ) ;
	}
}
