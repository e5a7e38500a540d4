/*
 * Draws, on a page of its own, the header and every line of form 101 from 1 to its count, with
 * their total.
 */
package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

// The page that stands in for page 2 of form 101: its lines and their total.
public class Form101Summary
{
	private Document document ;
	private PdfContentByte cb ;
	private Form101 form ;
	private BaseFont bf ;
	private BaseFont bold ;
	private RenderOptions options ;

	public Form101Summary( Document document, PdfWriter writer, PdfContentByte cb, Form101 form, BaseFont bf,
			BaseFont bold, RenderOptions options )
	{
		this.document = document ;
		this.cb = cb ;
		this.form = form ;
		this.bf = bf ;
		this.bold = bold ;
		this.options = options ;
	}

	public void draw()
	{
		// A new page is always started, so this never overlaps a template page.
		document.newPage() ;
		DrawUtil.drawHeader( cb, bf, bold, options ) ;
		// A count of 0 or less draws only the title and a 0.00 total.
		DrawUtil.drawLines( cb, bf, bold, "Form 101 - summary", form, 1, form.count.getValue(), 720 ) ;
	}
}
