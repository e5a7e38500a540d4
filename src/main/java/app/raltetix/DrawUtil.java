/*
 * Static helpers that draw text, boxes, marks, page numbers, dates and line lists at fixed sizes
 * and positions; all text goes through show.
 */
package app.raltetix;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;

public class DrawUtil
{
	// Draws a line of text.
	static void show( PdfContentByte cb, BaseFont bf, float size, int align, String text, float x, float y )
	{
		// Each call opens and closes its own text block, so calls can be mixed freely with box
		// drawing.
		cb.beginText() ;
		cb.setFontAndSize( bf, size ) ;
		cb.showTextAligned( align, text, x, y, 0.0f ) ;
		cb.endText() ;
	}

	public static void drawText( PdfContentByte cb, BaseFont bf, String text, float x, float y, boolean centered )
	{
		// The size is fixed at 8; centered puts the middle of the text on x.
		show( cb, bf, 8, centered ? Element.ALIGN_CENTER : Element.ALIGN_LEFT, text, x, y ) ;
	}

	// The "name" property at the top of the page, the "logo" at the bottom.
	static void drawHeader( PdfContentByte cb, BaseFont bf, BaseFont bold, RenderOptions options )
	{
		if ( ! options.headerEnabled )
			return ;
		// A property that was never set draws as an empty string.
		show( cb, bold, 9, Element.ALIGN_LEFT, options.getProperty( "name" ), 20, 780 ) ;
		drawText( cb, bf, options.getProperty( "logo" ), 306, 24, true ) ;
	}

	public static void drawBox( PdfContentByte cb, float x1, float y1, float x2, float y2 )
	{
		cb.setLineWidth( 0.5f ) ;
		cb.rectangle( x1, y1, x2 - x1, y2 - y1 ) ;
		cb.stroke() ;
	}

	// A boxed X.
	public static void drawMark( PdfContentByte cb, BaseFont bf, float x, float y )
	{
		// A 12-point square, with its X centered at x + 6 and its baseline 2 above the bottom.
		drawBox( cb, x, y, x + 12, y + 12 ) ;
		show( cb, bf, 12, Element.ALIGN_CENTER, "X", x + 6, y + 2 ) ;
	}

	public static void drawPageNumber( int pageNo, int numberOfPages, PdfContentByte cb, BaseFont bf )
	{
		drawPageNumberAt( pageNo, numberOfPages, cb, bf, 560, 10 ) ;
	}

	public static void drawPageNumberAt( int pageNo, int numberOfPages, PdfContentByte cb, BaseFont bf, float x, float y )
	{
		drawText( cb, bf, "Page " + pageNo + " of " + numberOfPages, x, y, true ) ;
	}

	// Draws the date's digits with the separators that the spec's format asks for.
	public static void drawDate( int page, DateField date, DateSpec spec, CoordinateMap map, PdfContentByte cb,
			BaseFont bf, RenderOptions options )
	{
		String[] format = spec.format.replaceAll( "[()]", "" ).split( "," ) ;
		StringBuffer sb = new StringBuffer( date.getText() ) ;
		// Nothing is drawn when the spec is off, on another page, or when the digit count differs
		// from format[0].
		if ( ! spec.enabled || spec.page != page || sb.length() != Integer.parseInt( format[0] ) )
			return ;
		// Insertions run in order on the growing text, so each position counts the separators
		// already added: 20190315 becomes 2019-0315, then 2019-03-15.
		for ( int i = 1 ; i < format.length ; i++ )
			sb.insert( Integer.parseInt( format[i] ), '-' ) ;
		show( cb, bf, spec.size, Element.ALIGN_LEFT, sb.toString(), spec.x, spec.y ) ;
	}

	// Lists the lines first to last that the form holds, then their total.
	static void drawLines( PdfContentByte cb, BaseFont bf, BaseFont bold, String title, ScheduleForm form,
			int first, int last, float y )
	{
		show( cb, bold, 12, Element.ALIGN_LEFT, title, 72, y ) ;
		double total = 0 ;
		for ( int n = first ; n <= last ; n++ )
		{
			AmountField line = form.line( n ) ;
			if ( line == null )
				continue ;
			// Absent lines take no row, so the rows stay 16 points apart with no gaps.
			y -= 16 ;
			show( cb, bf, 10, Element.ALIGN_LEFT, "Line " + n, 72, y ) ;
			show( cb, bf, 10, Element.ALIGN_RIGHT, line.getText(), 400, y ) ;
			total += line.getAmount() ;
		}
		// The total sits 20 below the last row; with no lines it sits 20 below the title and reads
		// 0.00.
		show( cb, bold, 10, Element.ALIGN_LEFT, "Total", 72, y - 20 ) ;
		show( cb, bold, 10, Element.ALIGN_RIGHT, AmountField.format( total ), 400, y - 20 ) ;
	}
}
