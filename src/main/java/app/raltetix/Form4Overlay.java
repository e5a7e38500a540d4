package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.IOException;

// The page after form 4: its lines and their total over the F4O.pdf template.
public class Form4Overlay
{
	private Document document ;
	private PdfWriter writer ;
	private PdfContentByte cb ;
	private Form4 form ;
	private BaseFont bf ;
	private BaseFont bold ;
	private RenderOptions options ;
	/**
	 * Until setPdfDir is called, the template path begins with the separator alone.
	 */
	private String pdfDir = "" ;

	public Form4Overlay( Document document, PdfWriter writer, PdfContentByte cb, Form4 form, BaseFont bf,
			BaseFont bold, RenderOptions options )
	{
		this.document = document ;
		this.writer = writer ;
		this.cb = cb ;
		this.form = form ;
		this.bf = bf ;
		this.bold = bold ;
		this.options = options ;
	}

	public void setPdfDir( String pdfDir )
	{
		this.pdfDir = pdfDir ;
	}

	public void draw()
	{
		document.newPage() ;
		if ( options.standardOutput || options.alternateOutput )
		{
			try
			{
				// A template that can't be read leaves the page blank, but the lines are still
				// drawn.
				PdfReader reader = new PdfReader( pdfDir + File.separator + "F4O.pdf" ) ;
				cb.addTemplate( writer.getImportedPage( reader, 1 ), 0, 0 ) ;
			}
			catch ( IOException e )
			{
				// The error is printed only in debug mode.
				if ( options.debug )
					e.printStackTrace( System.out ) ;
			}
		}
		DrawUtil.drawHeader( cb, bf, bold, options ) ;
		DrawUtil.drawLines( cb, bf, bold, "Form 4 - lines", form, 1, form.count.getValue(), 700 ) ;
	}
}
