/*
 * Names a form's template PDF and loads the matching XML coordinates, which share its base name.
 */
package app.raltetix;

import java.io.File;

// The template that a form is drawn on.
public class FormLayout
{
	public int formCode ;

	public FormLayout( int formCode )
	{
		this.formCode = formCode ;
	}

	// Page 0 names the whole form; form 1 is named page by page, "" past its end.
	public static String templateName( int province, int code, int page, RenderOptions options )
	{
		// The prefix is A with alternate output and F otherwise: code 23 gives F23.pdf.
		String set = options.alternateOutput ? "A" : "F" ;
		if ( code == 1 && page > 0 )
		{
			// CRA copies of form 1 have three page templates, such as F1C2.pdf; page 4 gives an
			// empty name.
			if ( options.isCraCopy() )
				return page <= 3 ? set + "1C" + page + ".pdf" : "" ;
			return page <= 8 ? set + "1.pdf" : "" ;
		}
		return set + code + ".pdf" ;
	}

	// The coordinates of the template, or null when they can't be read.
	public static CoordinateMap loadCoordinates( String xmlDir, int province, int code, int page, RenderOptions options )
	{
		String t = templateName( province, code, page, options ) ;
		CoordinateMap map = new CoordinateMap() ;
		// An empty name or a failed load both give null; F23.pdf loads F23.xml.
		if ( t.length() == 0 || map.load( xmlDir + File.separator + t.replace( ".pdf", ".xml" ) ) != 0 )
			return null ;
		return map ;
	}

	// Top or bottom of the band that holds the bar code on page 1.
	public static int barcodeEdge( int province, int page, boolean top )
	{
		// The band is the same for every province and page.
		return top ? 190 : 80 ;
	}
}
