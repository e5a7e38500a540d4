/*
 * Lays the two schedules side by side on a new page, one row per line number up to the larger
 * count, with a fourth column for the sum.
 */
package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

// A page of schedule 93's lines beside form 165's, with each line's sum.
public class ScheduleMerger
{
	private Document document ;
	private PdfContentByte cb ;
	private BaseFont bf ;
	private BaseFont bold ;
	private RenderOptions options ;
	private ScheduleForm schedule ;
	private ScheduleForm other ;

	public ScheduleMerger( Document document, PdfWriter writer, PdfContentByte cb, BaseFont bf, BaseFont bold,
			RenderOptions options, ScheduleForm schedule, ScheduleForm other )
	{
		this.document = document ;
		this.cb = cb ;
		this.bf = bf ;
		this.bold = bold ;
		this.options = options ;
		this.schedule = schedule ;
		this.other = other ;
	}

	public void draw()
	{
		document.newPage() ;
		DrawUtil.drawHeader( cb, bf, bold, options ) ;
		final String[] head = { "Line", "Schedule 93", "Form 165", "Sum" } ;
		float y = 720 ;
		for ( int c = 0 ; c < head.length ; c++ )
			DrawUtil.show( cb, bold, 10, Element.ALIGN_RIGHT, head[c], 120 + 120 * c, y ) ;

		// Using the larger count keeps the lines that only one form has.
		final int lines = Math.max( schedule.count.getValue(), other.count.getValue() ) ;
		for ( int n = 1 ; n <= lines ; n++ )
		{
			AmountField a = schedule.line( n ) ;
			AmountField b = other.line( n ) ;
			double sum = ( a == null ? 0 : a.getAmount() ) + ( b == null ? 0 : b.getAmount() ) ;
			String[] row = { String.valueOf( n ), a == null ? "" : a.getText(), b == null ? "" : b.getText(),
					AmountField.format( sum ) } ;
			// Each row sits 16 points below the one before.
			y -= 16 ;
			for ( int c = 0 ; c < row.length ; c++ )
				DrawUtil.show( cb, bf, 10, Element.ALIGN_RIGHT, row[c], 120 + 120 * c, y ) ;
		}
	}
}
