package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

// The invoice drawn on page 3 of form 12: its lines and their total.
public class Form12Overlay
{
	private PdfContentByte cb ;
	private Form12 form ;
	private BaseFont bf ;
	private BaseFont bold ;

	public Form12Overlay( Document document, PdfWriter writer, PdfContentByte cb, Form12 form, BaseFont bf,
			BaseFont bold, RenderOptions options )
	{
		this.cb = cb ;
		this.form = form ;
		this.bf = bf ;
		this.bold = bold ;
	}

	public void draw()
	{
		// Starts at height 600 and opens no page, so the caller must already have one open.
		DrawUtil.drawLines( cb, bf, bold, "Invoice", form, 1, form.count.getValue(), 600 ) ;
	}
}
