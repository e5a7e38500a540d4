/*
 * Writes a short list onto the page already open, telling whether pages 7-8, 9 and 10 are
 * attached. The answers come from the check box and the low two bits of the form's flags.
 */
package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

// Drawn on page 5 of form 125: which of its optional pages are attached.
public class Form125Overlay
{
	private PdfContentByte cb ;
	private Form125 form ;
	private BaseFont bf ;
	private BaseFont bold ;

	public Form125Overlay( Document document, PdfWriter writer, PdfContentByte cb, Form125 form, BaseFont bf,
			BaseFont bold, RenderOptions options )
	{
		this.cb = cb ;
		this.form = form ;
		this.bf = bf ;
		this.bold = bold ;
	}

	public void draw()
	{
		// Bit 0 marks page 9 and bit 1 marks page 10: flags 2 prints page 9 not attached and page
		// 10 attached.
		final int flags = form.sectionFlags.getValue() ;
		// Drawn at fixed heights from 200 down to 152, 16 points apart, with no new page.
		DrawUtil.show( cb, bold, 10, Element.ALIGN_LEFT, "Attached pages", 72, 200 ) ;
		DrawUtil.show( cb, bf, 10, Element.ALIGN_LEFT, "Pages 7-8: " + attached( form.extraPages.isChecked() ), 72, 184 ) ;
		DrawUtil.show( cb, bf, 10, Element.ALIGN_LEFT, "Page 9: " + attached( ( flags & 1 ) != 0 ), 72, 168 ) ;
		DrawUtil.show( cb, bf, 10, Element.ALIGN_LEFT, "Page 10: " + attached( ( flags & 2 ) != 0 ), 72, 152 ) ;
	}

	private static String attached( boolean yes )
	{
		return yes ? "attached" : "not attached" ;
	}
}
