/*
 * Before drawing, sets the text of the page's named entries from the other taxpayer's personal
 * info, which it looks up through the generator it was built with.
 */
package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Vector;

// Fills the spouse's name and SIN into the entries of CRA page 3, from the
// other taxpayer's PersonalInfo, before the page is rendered.  Only the CRA
// copy has this page, so the SIN is drawn in full.
public class ThirdPageOverlay
{
	private ReturnPdfWriter generator ;
	private int taxpayer ;

	public ThirdPageOverlay( ReturnPdfWriter generator, int taxpayer, String xmlDir, int provinceCode, BaseFont bf,
			BaseFont bold, BaseFont italic )
	{
		this.generator = generator ;
		this.taxpayer = taxpayer ;
	}

	public void draw( Document document, PdfWriter writer, PdfContentByte cb, Vector entries, RenderOptions options )
	{
		// 1 - taxpayer maps 0 to 1 and 1 to 0; entry 1 is the personal-info form, as the cast
		// requires.
		final PersonalInfo spouse = (PersonalInfo) generator.findEntry( 1 - taxpayer, 1 ) ;
		// With no such entry, every entry keeps the text it already had.
		if ( spouse == null )
			return ;

		for ( int i = 0 ; i < entries.size() ; i++ )
		{
			CoordinateMap.Entry e = (CoordinateMap.Entry) entries.elementAt( i ) ;
			// Entries are changed in place, so the caller's vector carries the new text; names
			// other than these two are left as they are.
			if ( e.name.equals( "spouseName" ) )
				e.text = spouse.firstName.getText() + " " + spouse.lastName.getText() ;
			else if ( e.name.equals( "spouseSin" ) )
				e.text = spouse.sin.getText() ;
		}
	}
}
