/*
 * Keeps a form's fields in a vector in the order they were added and reads them from the TAX file
 * in that order. Subclasses add fields in their field initializers, so declaration order fixes
 * file order. Drawing works one template page at a time: each field's text is placed where the
 * coordinate map says, and the generator's status stamp comes last on every page.
 */
package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.Vector;

// A form of the return: its fields, in the order the TAX file holds them.
public abstract class Form
{
	protected Vector fields = new Vector() ;
	protected int tag ;
	protected ExtraData extra ;

	// 1 federal, 2 provincial, 3 other; set by FormFactory.
	int category = 1 ;

	protected Field add( Field f )
	{
		fields.add( f ) ;
		return f ;
	}

	public Field getField( String name )
	{
		// A linear search; when two fields share a name, the first one added wins.
		for ( int i = 0 ; i < fields.size() ; i++ )
		{
			Field f = (Field) fields.elementAt( i ) ;
			if ( f.name.equals( name ) )
				return f ;
		}
		return null ;
	}

	// Reads the fields that the version holds; text is XOR-ed with the password.
	public void read( TaxFileInput file, int version, String password ) throws IOException
	{
		for ( int i = 0 ; i < fields.size() ; i++ )
		{
			Field f = (Field) fields.elementAt( i ) ;
			f.readVersioned( file, version ) ;
			// The XOR runs even when the version skipped the read, and then it applies to the
			// field's default text.
			if ( f instanceof TextField )
				( (TextField) f ).setText( TextField.xor( f.getText(), password ) ) ;
		}
	}

	public void setTag( int tag )
	{
		this.tag = tag ;
	}

	public void setExtraData( ExtraData extra )
	{
		this.extra = extra ;
	}

	public int getCategory()
	{
		return category ;
	}

	// Draws page "page" of the form: the template page, the header and the
	// map's entries of that page, then the generator's status stamp.
	public void render( PdfGeneratorBase generator, Document document, PdfWriter writer, PdfContentByte cb,
			BaseFont bf, BaseFont bold, PdfReader reader, CoordinateMap map, int formID, int page,
			RenderOptions options, boolean newPage )
	{
		if ( newPage )
			document.newPage() ;

		// Without either output, only the data is printed (pre-printed paper).
		if ( options.standardOutput || options.alternateOutput )
			cb.addTemplate( writer.getImportedPage( reader, page ), 0, 0 ) ;

		DrawUtil.drawHeader( cb, bf, bold, options ) ;

		for ( int i = 0 ; i < map.entries.size() ; i++ )
		{
			CoordinateMap.Entry e = (CoordinateMap.Entry) map.entries.elementAt( i ) ;
			// Optional entries are dropped while options.optionalEnabled is false.
			if ( e.page != page || ( e.optional && ! options.optionalEnabled ) )
				continue ;

			// Text set on the entry stands in for the field.
			String text = e.text ;
			Field f = getField( e.name ) ;
			// A missing or hidden field draws nothing unless the entry carries its own text.
			if ( text == null && f != null && f.visible )
				text = f.getText() ;
			if ( text != null )
				DrawUtil.show( cb, bf, e.size, e.align, text, e.x, e.y ) ;
		}

		// Called last, so the stamp lies over everything else on the page.
		generator.drawStatusStamp( document, writer, cb, reader, map, formID, this, page ) ;
	}
}
