/*
 * Holds the folders, output path and options that a generator shares with the forms it draws. It
 * requires a status stamp on each page and offers a summary page of schedule lines.
 */
package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

// Folders, options and the pages shared by the PDF generators.
public abstract class PdfGeneratorBase
{
	protected String pdfDir = "" ;
	protected String xmlDir = "" ;
	protected String outputDir = "" ;
	protected String outputPath = "" ;

	/**
	 * Every flag is false until reset is called.
	 */
	protected RenderOptions options = new RenderOptions() ;

	// Called by Form.render on every page it draws.
	protected abstract int drawStatusStamp( Document document, PdfWriter writer, PdfContentByte cb, PdfReader reader,
			CoordinateMap x, int formID, Form currentForm, int pageNo ) ;

	// A page of its own listing lines first to last of the schedule and their total.
	protected void drawStatus( int first, int last, ScheduleForm schedule, Document document, PdfWriter writer,
			PdfContentByte cb, BaseFont bf, BaseFont bold )
	{
		document.newPage() ;
		DrawUtil.drawHeader( cb, bf, bold, options ) ;
		DrawUtil.drawLines( cb, bf, bold, "Schedule 93, lines " + first + " to " + last, schedule, first, last, 720 ) ;
	}
}
