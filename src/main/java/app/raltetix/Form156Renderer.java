/*
 * Fills form 156's coordinate map with text taken from other forms, then draws every page of its
 * template. configure must run first, because render reads the folders, options and bold font from
 * the static fields it sets, which all calls share.
 */
package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;

// Prints form 156, which takes in the values of forms 6 and 23: its entries
// named "<id>.<field>" draw that field of the taxpayer's form <id>.
public class Form156Renderer
{
	private static final int[] TAKEN_IN = { 6, 23 } ;

	private static RenderOptions options ;
	private static String pdfDir ;
	private static String xmlDir ;
	private static BaseFont boldFont ;

	public static void configure( RenderOptions o, String pdf, String xml, BaseFont bold )
	{
		options = o ;
		pdfDir = pdf ;
		xmlDir = xml ;
		boldFont = bold ;
	}

	public static void render( int h, FormLayout layout, ReturnPdfWriter generator, Form156 form, Document document,
			PdfWriter writer, PdfContentByte cb, BaseFont bf )
	{
		// Uses page 0, the whole-form template, and returns silently when its coordinates can't be
		// read.
		final CoordinateMap x = FormLayout.loadCoordinates( xmlDir, 0, layout.formCode, 0, options ) ;
		if ( x == null )
			return ;

		for ( int i = 0 ; i < x.entries.size() ; i++ )
		{
			CoordinateMap.Entry e = (CoordinateMap.Entry) x.entries.elementAt( i ) ;
			final int dot = e.name.indexOf( '.' ) ;
			// Names without a dot are left to Form.render, which draws this form's own field.
			if ( dot < 0 )
				continue ;
			final Form other = generator.findEntry( h, Integer.parseInt( e.name.substring( 0, dot ) ) ) ;
			final Field f = other == null ? null : other.getField( e.name.substring( dot + 1 ) ) ;
			// For example, 6.firstAmount draws form 6's firstAmount. A missing form or field still
			// sets empty text, which hides the entry instead of showing form 156's own value.
			e.text = f == null ? "" : f.getText() ;
		}

		try
		{
			final PdfReader reader = new PdfReader( pdfDir + File.separator
					+ FormLayout.templateName( 0, layout.formCode, 0, options ) ) ;
			for ( int k = 1 ; k <= reader.getNumberOfPages() ; k++ )
				form.render( generator, document, writer, cb, bf, boldFont, reader, x, 156, k, options, true ) ;
		}
		catch ( Exception exc )
		{
			if ( options.debug )
				exc.printStackTrace( System.out ) ;
		}
	}

	// True for the forms that form 156 takes in; the caller asks only while it is present.
	public static boolean isExcluded( RenderOptions options, int id )
	{
		// True only for 6 and 23, whatever the options.
		for ( int i = 0 ; i < TAKEN_IN.length ; i++ )
			if ( TAKEN_IN[i] == id )
				return true ;
		return false ;
	}
}
