/*
 * Test helper that loads a TAX file into a ReturnPdfWriter with fixed form folders and a fresh
 * output folder, prints it, and flattens each PDF page to searchable text. Nonzero read or write
 * codes fail the test, and find reports which pages contain a string.
 */
package app.raltetix;

import static org.junit.Assert.assertEquals;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.util.Iterator;

// Reads a TAX file into a writer set up as a tax program would, and gives
// back the text drawn on each page of the PDF it writes: the page's own
// content, the names of its images and the text of its template.
class PrintedPages
{
	static ReturnPdfWriter load( byte[] path ) throws Exception
	{
		ReturnPdfWriter w = new ReturnPdfWriter() ;
		w.setPdfDir( "forms/pdf" ) ;
		w.setXmlDir( "forms/xml" ) ;
		// createTempFile reserves a unique name under target; deleting it and making a directory
		// in its place gives each load its own empty output folder.
		File out = File.createTempFile( "out", "", new File( "target" ) ) ;
		out.delete() ;
		out.mkdir() ;
		w.setOutputDir( out.getPath().getBytes( ReturnPdfWriter.defaultEncoding ) ) ;
		assertEquals( 0, w.processFile( path ) ) ;
		return w ;
	}

	static ReturnPdfWriter load( TaxFileBuilder b ) throws Exception
	{
		return load( b.save( File.createTempFile( "return", ".tax", new File( "target" ) ) ) ) ;
	}

	static String[] print( ReturnPdfWriter w, int mode, int formsInfo ) throws Exception
	{
		assertEquals( 0, w.writeReturn( mode, formsInfo ) ) ;
		PdfReader r = new PdfReader( w.getOutputPath() ) ;
		String[] pages = new String[r.getNumberOfPages()] ;
		for ( int p = 1 ; p <= pages.length ; p++ )
		{
			// ISO-8859-1 maps every byte to one char, so the raw content stream can be searched
			// for PDF string literals.
			StringBuffer sb = new StringBuffer( new String( r.getPageContent( p ), "ISO-8859-1" ) ) ;
			PdfDictionary res = (PdfDictionary) PdfReader.getPdfObject( r.getPageN( p ).get( PdfName.RESOURCES ) ) ;
			PdfDictionary xobjects = (PdfDictionary) PdfReader.getPdfObject( res.get( PdfName.XOBJECT ) ) ;
			// A page with no XObject dictionary gets a null iterator and skips the loop.
			for ( Iterator i = xobjects == null ? null : xobjects.getKeys().iterator() ; i != null && i.hasNext() ; )
			{
				PdfName name = (PdfName) i.next() ;
				PRStream s = (PRStream) PdfReader.getPdfObject( xobjects.get( name ) ) ;
				// Every XObject name is appended, so tests can search for "/img" or "/Xf"; only
				// form XObjects add their stream, while images add just the name.
				sb.append( name ) ;
				if ( PdfName.FORM.equals( s.get( PdfName.SUBTYPE ) ) )
					sb.append( new String( PdfReader.getStreamBytes( s ), "ISO-8859-1" ) ) ;
			}
			pages[p - 1] = sb.toString() ;
		}
		return pages ;
	}

	// The pages that hold the text.
	static String find( String[] pages, String text )
	{
		StringBuffer sb = new StringBuffer() ;
		for ( int p = 0 ; p < pages.length ; p++ )
			if ( pages[p].indexOf( text ) >= 0 )
				sb.append( p + 1 ).append( ' ' ) ;
		// Returns 1-based page numbers separated by spaces, or "" if none match: matches in
		// pages[0] and pages[2] give "1 3".
		return sb.toString().trim() ;
	}
}
