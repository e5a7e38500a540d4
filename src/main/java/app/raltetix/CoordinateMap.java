/*
 * Parses every entry element of an XML file into an Entry, in document order, for Form.render to
 * draw. Each Entry holds a name, page, position, font size, alignment and optional flag.
 */
package app.raltetix;

import com.lowagie.text.Element;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

// Where each field of a form is drawn, read from an XML coordinates file.
public class CoordinateMap
{
	/**
	 * Load appends, so loading twice keeps both sets of entries.
	 */
	public Vector entries = new Vector() ;

	public static class Entry
	{
		public String name ;
		public int page ;
		public float x ;
		public float y ;
		public float size ;
		public int align ;
		public boolean optional ;

		// When set, drawn in place of the field's text.
		public String text ;
	}

	// Reads the file; returns 0, or 1 when it is missing or malformed.
	public int load( String path )
	{
		// Entries parsed before a failure stay in the list even though 1 is returned.
		try
		{
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse( new File( path ) ).getElementsByTagName( "entry" ) ;
			for ( int i = 0 ; i < list.getLength() ; i++ )
			{
				org.w3c.dom.Element n = (org.w3c.dom.Element) list.item( i ) ;
				Entry e = new Entry() ;
				e.name = n.getAttribute( "name" ) ;
				// A missing page, x or y attribute reads as an empty string, whose parse throws
				// and yields 1.
				e.page = Integer.parseInt( n.getAttribute( "page" ) ) ;
				e.x = Float.parseFloat( n.getAttribute( "x" ) ) ;
				e.y = Float.parseFloat( n.getAttribute( "y" ) ) ;
				e.size = n.hasAttribute( "size" ) ? Float.parseFloat( n.getAttribute( "size" ) ) : 10 ;
				String align = n.getAttribute( "align" ) ;
				// Any align value other than right or center, including none, is drawn
				// left-aligned.
				e.align = align.equals( "right" ) ? Element.ALIGN_RIGHT
						: align.equals( "center" ) ? Element.ALIGN_CENTER : Element.ALIGN_LEFT ;
				e.optional = n.getAttribute( "optional" ).equals( "true" ) ;
				entries.add( e ) ;
			}
		}
		catch ( Exception e )
		{
			return 1 ;
		}
		return 0 ;
	}
}
