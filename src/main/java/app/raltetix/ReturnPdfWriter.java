/*
 * Turns a binary return file into a PDF. processFile reads the file, one pass for the taxpayer and
 * then one for the spouse, into parallel per-person lists of entry IDs, form objects, notes and
 * bar code payloads; it also keeps the province code. writeReturn builds a file name from the
 * personal info entry and hands off to writePdf. writePdf walks the same lists for each selected
 * person, filters forms, and draws each page from a PDF template and a coordinates file, then adds
 * overlays, footers, stamps and bar codes. Rendering relies on processFile having run first, since
 * the lists it fills are the only input.
 */
package app.raltetix;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BarcodePDF417;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

public class ReturnPdfWriter extends PdfGeneratorBase
{
	/**
	 * Used to decode both the input path in processFile and the output directory in setOutputDir;
	 * it is a public mutable static, so changing it affects every instance.
	 */
	public static String defaultEncoding = "ISO-8859-1";

	/**
	 * Threshold below which an amount counts as empty in shouldSkip; any amount under 0.005,
	 * including negatives, passes the test.
	 */
	static final double EPSILON = 0.005;

	/**
	 * Mode values for resolveMode, buildFileName and writePdf: PRIMARY renders the first taxpayer,
	 * SPOUSE the second, BOTH renders both in that order.
	 */
	static final int MODE_PRIMARY = 0;
	static final int MODE_SPOUSE = 1;
	static final int MODE_BOTH = 2;
	static final int MODE_THIRD = 3;
	/**
	 * Values below PRIMARY, such as NONE, and values above BOTH, such as THIRD, are folded into
	 * the valid range by resolveMode.
	 */
	static final int MODE_NONE = -1;

	// Contains all the forms which the 1st taxpayer attached to his return
	private Vector primaryEntries = new Vector() ;
	/**
	 * Kept in step with primaryEntries: the IntField ID at index i belongs to the Form at index i,
	 * and findEntry and writePdf depend on that pairing.
	 */
	private Vector primaryForms = new Vector() ;
	/**
	 * Note forms for the first taxpayer, rendered after all entries, and only when writePdf is
	 * given a forms filter of zero.
	 */
	private Vector primaryNotes = new Vector() ;
	/**
	 * Raw bar code payloads as byte arrays; index 0 goes on the front page and indexes 1 and up go
	 * in the row on page 2.
	 */
	private Vector primaryImages = new Vector() ;

	// Contains all the forms which the 2nd taxpayer attached to his return
	private Vector spouseEntries = new Vector() ;
	/**
	 * Same pairing rule as the primary lists, filled during the second pass of parseHeader;
	 * resolveMode treats an empty spouseEntries as "no spouse".
	 */
	private Vector spouseForms = new Vector() ;
	private Vector spouseNotes = new Vector() ;
	private Vector spouseImages = new Vector() ;

	// To keep track of the taxpayer province code.
	private int provinceCode = 0 ;

	// Cleared when the file carries a non-zero template code.
	private boolean useStandardLayout = true ;

	// Bold font.
	private BaseFont boldFont;
	/**
	 * Stays null, together with boldFont, if font creation fails in the constructor; renderers get
	 * it as is.
	 */
	private BaseFont italicFont;


	///////////////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////////////

	// Sets the directory which contains the PDF forms.
	public void setPdfDir( String pdfDir )
	{
		// Stores a fresh copy of the path; drawPageSet returns without drawing when this directory
		// string is empty.
		this.pdfDir = new String( pdfDir ) ;
	}

	// Sets the directory which contains the XML coordinates files.
	public void setXmlDir( String xmlDir )
	{
		this.xmlDir = new String( xmlDir ) ;
	}

	// Sets the directory where the output file will be written
	public void setOutputDir( byte out[] )
	{
		// Fallback directory, kept only if decoding with defaultEncoding throws.
		String s = "c:\\" ;

		// Any decoding failure is swallowed, so the fallback directory is stored silently.
		try
			{ s = new String( out, defaultEncoding ) ; }
		catch (Exception e) {}		

		// Saves the result
		outputDir = new String( s ) ;
	}
	
	public void setTaxYearCode( final int taxYearCode )
	{
		options.setTaxYearCode( taxYearCode );
	}
	
	public void disableHeader()
	{
		options.headerEnabled = false;
	}
	
	public void disableOptional() {
		options.optionalEnabled = false;
	}
	
	public void disableStandardOutput()
	{
		options.standardOutput = false;
	}
	
	public void setMode( final int mode )
	{
	    options.setMode( mode );
	}
	
	public void enableClearMode() {
		options.clearMode = true;
	}
	
	/**
	 * Turning on alternate output also turns off standard output, so the two flags never end up
	 * both true through this call.
	 */
	public void enableAlternateOutput() {
		options.alternateOutput = true;
		options.standardOutput = false;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Constructor and related methods
	///////////////////////////////////////////////////////////////////////////////

	public ReturnPdfWriter()
	{
		// Options are reset before anything else, so a new writer never inherits flags from an
		// earlier configuration held in the shared options object.
		options.reset();
		try {
			// Both fonts use the CP1252 encoding and are not embedded; only Helvetica regular is
			// created later, per document, in writePdf.
			boldFont = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
			italicFont = BaseFont.createFont(BaseFont.TIMES_ITALIC, BaseFont.CP1252, false);
		}
		catch (Exception e) {
			// If either font fails, both are cleared, so later code sees a matched pair of nulls
			// rather than one font without the other.
			boldFont = null;
			italicFont = null;
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// TAX file processing.
	///////////////////////////////////////////////////////////////////////////////


	// Processes the specified TAX file.  Returns 0 if everything went ok, or a
	// non-zero error code if something went wrong.  The path is encoded using the
	// encoding specified in the "defaultEncoding" field of this class.
	public int processFile( byte filename[] )
	{
		int errorCode ;
		String path = "" ;

		// An encoding name the JVM does not support gives 999 before any file is opened.
		try {
			path = new String( filename, defaultEncoding ) ;
		} catch ( UnsupportedEncodingException e ) {
			return 999 ;
		}

		FileInputStream is = null ;
		TaxFileInput dis = null ;

		// Any failure while opening or parsing gives 1000; a parse that completes returns
		// parseHeader's own code, which may still be non-zero.
		try {
			is = new FileInputStream( path ) ;
			dis = new TaxFileInput( is ) ;
			errorCode = parseHeader( dis ) ;

			// Reader and stream are released on the success path, and again in the catch block for
			// whichever of them was already created.
			dis.dispose() ;
			dis = null ;
			is.close() ;
			is = null ;
			return errorCode ;
		} catch ( Exception e ) {
			try {
				if ( dis != null ) 
					dis.dispose() ;
				if ( is != null )
					is.close() ;
			} catch ( Exception e1 ) { }
		}
		// Reached only through the catch block, after the open handles have been closed.
		return 1000 ;
	} 
	
	// Called for each form read from the forms list.
	void readExtra( final TaxFileInput file,
					final int schemaVersion,
					final int formId,
					Form form ) throws IOException {
		ExtraData extra = null;
		
		if( extra != null ) form.setExtraData( extra );
	}
	
	// Reads the contents of the TAX file into the form, note and bar code
	// vectors.  Returns 0, or a non-zero error code.
	private int parseHeader( TaxFileInput file )
	{
		// Error codes: 10 for a wrong tax year, 1 for a bad form marker, 11 for a bad slip or note
		// marker, 3 for any exception while reading, and 5166 or 5167 for a negative compatibility
		// flag, which does not stop parsing.
		int errorCode = 0 ;

		// Fields in header.
		IntField schemaVersion = new IntField( "version", 65536, 268435455 ) ;
		IntField taxYear = new IntField( "year", 65536, 268435455 ) ;
		IntField pdfTemplateCode = new IntField( "softwaretype", 65989, 268435455 ) ;
		IntField compatibilityFlag = new IntField( "flag", -1, 65866, 268435455 ) ;
		PasswordField encryptedPassword = new PasswordField( "^9)@k|lkso" ) ;

		IntField nextSlipID = new IntField( "nextslipID", 65536, 268435455 ) ;
		IntField province = new IntField( "province", 65536, 268435455 ) ;
		IntField totalForms = new IntField( "total", 65536, 268435455 ) ;
		IntField totalSlips = new IntField( "total", 65536, 268435455 ) ;
		IntField totalNotes = new IntField( "total", 65536, 268435455 ) ;

		// Entry in forms list.
		IntField entryID, tag, unused, marker ;
						
		// Empties vectors
		primaryEntries.clear() ;
		// All eight lists are cleared first, so a second call replaces earlier data instead of
		// adding to it; provinceCode and useStandardLayout are not reset here.
		primaryForms.clear() ;
		primaryNotes.clear() ;
		primaryImages.clear() ;
		spouseEntries.clear() ;
		spouseForms.clear() ;
		spouseNotes.clear() ;
		spouseImages.clear() ;

		// The taxpayer's data is followed by the spouse's data.
		for ( int h = 0 ; h < 2 ; h++ )
		{
			// Each pass reads a complete header block and its lists; the file must hold the
			// taxpayer block followed by the spouse block.
			try
			{

				///////////////////////////////////////////////////////////////
				// Reads the header, and sets up some stuff based on what was
				// found.
				///////////////////////////////////////////////////////////////
				
				// Reads schema version used to make file.
				schemaVersion.read( file ) ;
				
				taxYear.read( file );
				// Both blocks must carry tax year 2019; any other year stops parsing with code 10,
				// and the lists keep whatever the first pass already stored.
				if ( taxYear.getValue() != 2019 )
					{ errorCode = 10 ; return( errorCode ) ; }

				// Reads standard template code.
				pdfTemplateCode.readVersioned( file, schemaVersion.getValue() ) ;
				// This only ever clears the flag; a later block with code zero does not set it
				// back.
				if ( pdfTemplateCode.getValue() != 0 )
					this.useStandardLayout = false ;

				// Reads compatibility flag
				compatibilityFlag.readVersioned( file, schemaVersion.getValue() ) ;
				// The code is recorded but reading goes on, and because errorCode is not reset
				// between passes it is returned at the end unless a later error replaces it.
				if ( compatibilityFlag.getValue() < 0 )
				{
					// The error code depends on whether the schema version is below 65866.
					if ( schemaVersion.getValue() < 65866 )
						errorCode = 5166 ;
					else
						errorCode = 5167 ;
				}

				// Reads the encrypted password.
				encryptedPassword.read( file ) ;
				// The decrypted password is passed to every form, slip and note read in this
				// block.
				String password = encryptedPassword.getValue() ;

				// Reads next slip ID.
				nextSlipID.read( file ) ;

				// Reads province code.
				province.read( file ) ;
				// Only the taxpayer's province is kept; the spouse's value is read just to advance
				// the stream.
				if ( h == 0 ) this.provinceCode = province.getValue() ;

				///////////////////////////////////////////////////////////////
				// This is the part that reads the forms.
				///////////////////////////////////////////////////////////////

				// Reads the number of forms.
				totalForms.read( file ) ;

				// Each forms-list entry is an ID, then two extra fields when the schema version is
				// at least 65856, then a marker, then the form body.
				for ( int j = 0 ; j < totalForms.getValue() ; j++ )
				{
					// Reads the form's ID.
					entryID = new IntField( "", 0, 0 ) ;
					entryID.read( file ) ;

					// Reads unused fields.
					tag = new IntField( "", 0, 0 ) ;
					unused = new IntField( "", 0, 0 ) ;
					
					// Older files do not contain these two fields, so they are created but not
					// read from the stream.
					if ( schemaVersion.getValue() >= 65856 )
					{
						tag.read( file ) ;
						unused.read( file ) ;
					}

					// Reads the form's marker.
					marker = new IntField( "", 0, 0 ) ;
					marker.read( file ) ;
					// Every entry must be preceded by the marker 0x01020304; a mismatch means the
					// stream is out of step, and parsing stops with code 1.
					if ( marker.getValue() != 0x01020304 )
					{ errorCode = 1 ; return( errorCode ) ; }

					// Reads the form.
					Form formObj = FormFactory.create( entryID.getValue() );
					// Only IDs that the factory recognizes are read and stored; the entry ID
					// object and the form are appended to the matching pair of lists together,
					// which keeps them in step.
					if ( formObj != null ) {
						formObj.read( file, schemaVersion.getValue(), password );
						// The tag is set after the body and any extra data are read, so reading
						// cannot overwrite it.
						readExtra( file, schemaVersion.getValue(), entryID.getValue(), formObj );
						formObj.setTag( tag.getValue() );
						if ( h == 0 ) {
							primaryEntries.add( entryID );
							primaryForms.add( formObj );
						}
						else if ( h == 1 ) {
							spouseEntries.add( entryID );
							spouseForms.add( formObj );
						}
					}
				}

				// Reads the second list; its entries are read and discarded.
				totalSlips.read( file ) ;

				// Slips are read only to move past them in the stream; each object is dropped
				// right after its read, and the lists never see it.
				for ( int j = 0 ; j < totalSlips.getValue() ; j++ )
				{
					// Reads the entry's type.
					entryID = new IntField( "", 0, 0 ) ;
					entryID.read( file ) ;

					// Reads unused field.
					tag = new IntField( "", 0, 0 ) ;
					tag.read( file ) ;

					// Reads unused field, present from schema version 65857.
					unused = new IntField( "", 0, 0 ) ;

					if ( schemaVersion.getValue() >= 65857 )
					{
						unused.read( file ) ;
					}

					// Reads the entry's marker.
					marker = new IntField( "", 0, 0 ) ;
					marker.read( file ) ;
					if ( marker.getValue() != 0x01020304 )
					{ errorCode = 11 ; return( errorCode ) ; }

					// Reads the entry.
					Form formObj = null;
					// IDs 1 to 18 and 21 to 25 have a slip class; any other ID leaves formObj null
					// and no body is read.
					switch ( entryID.getValue() ) {
						case 1: formObj = new SlipType1(); break;
						case 2: formObj = new SlipType2(); break;
						case 3: formObj = new SlipType3(); break;
						case 4: formObj = new SlipType4(); break;
						case 5: formObj = new SlipType5(); break;
						case 6: formObj = new SlipType6(); break;
						case 7: formObj = new SlipType7(); break;
						case 8: formObj = new SlipType8(); break;
						case 9: formObj = new SlipType9(); break;
						case 10: formObj = new SlipType10(); break;
						case 11: formObj = new SlipType11(); break;
						case 12: formObj = new SlipType12(); break;
						case 13: formObj = new SlipType13(); break;
						case 14: formObj = new SlipType14(); break;
						case 15: formObj = new SlipType15(); break;
						case 16: formObj = new SlipType16(); break;
						case 17: formObj = new SlipType17(); break;
						case 18: formObj = new SlipType18(); break;
						case 21: formObj = new SlipType21(); break;
						case 22: formObj = new SlipType22(); break;
						case 23: formObj = new SlipType23(); break;
						case 24: formObj = new SlipType24(); break;
						case 25: formObj = new SlipType25(); break;
					}
					if ( formObj != null ) {
						formObj.read( file, schemaVersion.getValue(), password );
						formObj = null;
					}
				}

				// Notes are present from schema version 65716.
				if ( schemaVersion.getValue() >= 65716 )
				{
					// Reads number of notes.
					totalNotes.read( file ) ;

					// Note entries have no version-dependent fields: an ID, a tag, the marker and
					// then the note body, and a bad marker gives code 11.
					for ( int j = 0 ; j < totalNotes.getValue() ; j++ )
					{
						// Reads the note's ID.
						entryID = new IntField( "", 0, 0 ) ;
						entryID.read( file ) ;

						// Reads unused field.
						tag = new IntField( "", 0, 0 ) ;
						tag.read( file ) ;

						// Reads the note's marker.
						marker = new IntField( "", 0, 0 ) ;
						marker.read( file ) ;
						if ( marker.getValue() != 0x01020304 )
							{ errorCode = 11 ; return( errorCode ) ; }

						Form noteForm = null;

						// Reads the note.
						noteForm = new NoteForm();
						// Notes are stored in file order in the per-person list, and writePdf
						// renders them in that order.
						if ( noteForm != null )
						{
							// Reads the note itself.
							noteForm.read( file, schemaVersion.getValue(), password ) ;

							// Saves form..
							if ( h == 0 ) primaryNotes.add( noteForm ) ;
							else if ( h == 1 ) spouseNotes.add( noteForm ) ;

							noteForm = null;
						}
					}
				}

				// Reads the bar code(s), present from schema version 65777.
				if ( schemaVersion.getValue() >= 65777 )
				{
					// Reads the 8 unused bytes.
					byte buffer[] = new byte[8] ;
					// Eight bytes are skipped before the bar code section, and another eight after
					// it, to stay in step with the layout.
					file.readFully( buffer ) ;

					// Reads the first bar code's size.
					IntField code1 = new IntField( "bcodesize1", 65536, 268435455 ) ;
					code1.read( file ) ;
					int bcodeSize = code1.getValue() ;
					// The count of further bar codes is present only when the first size is
					// positive; with a zero or negative first size, the next thing read is the
					// trailing eight bytes.
					if ( bcodeSize > 0 )
					{
						// The first payload always lands at index 0 of the person's image list,
						// which is the one drawFrontImage uses.
						byte[] bcode = readBlock( file, bcodeSize ) ;

						// Saves the bar code.
						if ( h == 0 )
							primaryImages.add( bcode ) ;
						else
							spouseImages.add( bcode ) ;

						bcode = null ;

						IntField code2 = new IntField( "SFDBarCodeNum", 65536, 268435455 ) ;
						code2.read( file ) ;
						int bcodeCount = code2.getValue() ;

						// Each further bar code has its own size prefix; zero-size ones are
						// skipped, so the list holds no empty payloads.
						if ( bcodeCount > 0 )
						{
							for( int i = 0; i < bcodeCount; i++ )
							{
								IntField code3 = new IntField( "", 65536, 268435455 ) ;
								code3.read( file ) ;
								int bcodeSize3 = code3.getValue() ;
								if ( bcodeSize3 > 0 ) {
									byte[] bcode1 = readBlock( file, bcodeSize3 ) ;

									// Saves the bar code.
									if ( h == 0 )
										primaryImages.add( bcode1 ) ;
									else
										spouseImages.add( bcode1 ) ;

									bcode1 = null;
								}
							}
						}
					}

					// Reads another 8 unused bytes.
					file.readFully( buffer ) ;
					// The scratch buffer is reused for the trailing eight bytes before it is
					// dropped.
					buffer = null ;				
				}
			}
			catch ( Exception e )
			{
				// Any read or cast failure in either pass stops all parsing with code 3; lists
				// filled before the failure are left as they are.
				errorCode = 3 ;
				return( errorCode ) ;
			}
		}

		// Zero unless the compatibility flag set a code; the early returns above handle every
		// other case.
		return errorCode ;
	}

	// Reads a block of the given size, growing the buffer only as data arrives.
	private static byte[] readBlock( TaxFileInput file, int size ) throws IOException
	{
		// Bytes are gathered in 8192-byte chunks, so a large declared size does not allocate a
		// buffer of that size up front; a size of zero or less gives an empty array.
		ByteArrayOutputStream out = new ByteArrayOutputStream() ;
		byte[] chunk = new byte[8192] ;
		int remaining = size ;
		while ( remaining > 0 )
		{
			// Only the last chunk is shrunk to the remainder; for a size of 20000 the reads are
			// 8192, 8192 and then 3616 bytes.
			if ( remaining < chunk.length )
				chunk = new byte[remaining] ;
			file.readFully( chunk ) ;
			out.write( chunk, 0, chunk.length ) ;
			remaining -= chunk.length ;
		}
		// The output holds exactly size bytes, because each full chunk is written in full and
		// remaining drops by the same amount.
		return out.toByteArray() ;
	}


	///////////////////////////////////////////////////////////////////////////////
	// PDF processing.
	///////////////////////////////////////////////////////////////////////////////


	// Limits the requested mode to the taxpayers present in the file.
	public int resolveMode( int mode )
	{
		// Any value at or below PRIMARY, including NONE, gives PRIMARY.
		if ( mode <= MODE_PRIMARY )
			return MODE_PRIMARY ;

		// Values above BOTH are clamped, so THIRD becomes BOTH; for example, 3 with spouse entries
		// returns 2, and 1 with no spouse entries returns 0.
		if ( mode > MODE_BOTH )
			mode = MODE_BOTH ;

		// We must have at least 1 spouse entry to allow the user to choose
		// what to generate.  If no spouse entry, generate taxpayer only.
		//
		if ( spouseEntries.size() > 0 )
			return mode ;

		// Assume they want the taxpayer's return.
		//
		return MODE_PRIMARY ;

	}

	/**
	 * Fills the four buffers as a side effect, and they later become the name and SIN lines in
	 * writePdf; the name buffers get the "firstname"/"lastname" placeholders whenever a person is
	 * not in the mode or has no ID 1 entry, while the SIN buffers stay empty in that case.
	 */
	protected String buildFileName(StringBuffer sbPrimaryName, 
			StringBuffer sbPrimarySin,
			StringBuffer sbSpouseName,
			StringBuffer sbSpouseSin, int mode)
	{
		String fileName;
		String s1 = "";
		String s2 = "";
		
		// The first entry with ID 1 is taken as the personal info form and cast to PersonalInfo;
		// later entries with the same ID are ignored.
		if (mode == MODE_PRIMARY || mode == MODE_BOTH)
		{
			int entriesSize = this.primaryEntries.size();

			for (int i = 0; i < entriesSize; i++)
			{
				if (((IntField)this.primaryEntries.elementAt(i)).getValue() == 1)
				{
					PersonalInfo persoInfo = (PersonalInfo)this.primaryForms.elementAt(i);
					s1 = persoInfo.firstName.getText();
					s2 = persoInfo.lastName.getText();
					sbPrimarySin.append(persoInfo.sin.getText());
					
					break;
				}
			}
		}
		
		// Empty names fall back to placeholders, so the file name never starts with a bare
		// underscore.
		if (s1.length() == 0 )
		{
			s1 = "firstname";
		}

		if (s2.length() == 0 )
		{
			s2 = "lastname";
		}
		
		sbPrimaryName.append(s1);
		sbPrimaryName.append(" ");
		sbPrimaryName.append(s2);
		
		String otherFirstName = "";
		String otherLastName = "";

		// The spouse lookup runs only for SPOUSE or BOTH, so in PRIMARY mode sbSpouseName still
		// receives "firstname lastname".
		if (mode == MODE_SPOUSE || mode == MODE_BOTH)
		{
			int entriesSize = this.spouseEntries.size();
			
			for (int i=0; i < entriesSize; i++)
			{
				if (((IntField)this.spouseEntries.elementAt(i)).getValue() == 1)
				{
					PersonalInfo persoInfo = (PersonalInfo)this.spouseForms.elementAt(i);
					otherFirstName = persoInfo.firstName.getText();
					otherLastName = persoInfo.lastName.getText();
					sbSpouseSin.append(persoInfo.sin.getText());
					break;
				}
			}
		}

		if (otherFirstName.length() == 0 )
		{
			otherFirstName = "firstname";
		}

		if (otherLastName.length() == 0 )
		{
			otherLastName = "lastname";
		}
		
		sbSpouseName.append(otherFirstName);
		sbSpouseName.append(" ");
		sbSpouseName.append(otherLastName);
		
		StringBuffer tempFileName = new StringBuffer();
		
		// BOTH uses the two first names, for example "Ann" and "Bob" give "Ann_Bob_2019.pdf",
		// while the single-person modes use first and last name.
		if (mode == MODE_PRIMARY)
		{
			tempFileName.append(s1);
			tempFileName.append("_");
			tempFileName.append(s2);
		}
		else if (mode == MODE_SPOUSE)
		{
			tempFileName.append(otherFirstName);
			tempFileName.append("_");
			tempFileName.append(otherLastName);
		}
		else
		{
			tempFileName.append(s1);
			tempFileName.append("_");
			tempFileName.append(otherFirstName);
		}

		// The CRA suffix takes precedence over T1013; with it, "Ann_Lee" becomes
		// "Ann_Lee_cra2019.pdf", and T1013 gives "Ann_Lee_t1013_2019.pdf".
		if (options.isCraCopy())
		{
			tempFileName.append("_cra");
		}
		else if (options.isT1013())
		{
			tempFileName.append("_t1013_");
		}

		tempFileName.append(2019);
		tempFileName.append(".pdf");
		
		fileName = tempFileName.toString();
		// Spaces inside names become underscores, so "Mary Ann" becomes "Mary_Ann" in the file
		// name.
		fileName = fileName.replace(' ', '_');
		
		return(fileName);
	}
	
	public String getOutputPath()
	{
		return outputPath;
	}
	
	/**
	 * The mode is resolved before the name is built, so the file name, the name lines and the
	 * pages drawn all agree on which people appear.
	 */
	public int writeReturn(int tpInfo, int formsInfo)
	{
		int errorCode;
		
		tpInfo = resolveMode(tpInfo);
		
		StringBuffer sbPrimaryName = new StringBuffer();
		StringBuffer sbPrimarySin = new StringBuffer();
		StringBuffer sbSpouseName = new StringBuffer();
		StringBuffer sbSpouseSin = new StringBuffer();
		
		String fileName = buildFileName(sbPrimaryName, sbPrimarySin, 
						sbSpouseName, sbSpouseSin, tpInfo);
		
		if (fileName == null || fileName.length() == 0)
		{
			errorCode = 10003;
		}
		else
		{
			// An empty output directory gives 10010, and no file is created.
			if (outputDir.length() == 0)
			{
				errorCode = 10010;
			}
			else
			{
				// The full path is kept in outputPath so getOutputPath can report it, including
				// when writing later fails.
				outputPath = new StringBuffer().append(outputDir).append(File.separator).append(fileName).toString();
				
				errorCode = 0;
				try
				{
					// Opening the stream can fail with 10004; writePdf's own code is returned
					// otherwise.
					OutputStream os = new FileOutputStream(outputPath) ;
					try
					{
						errorCode = writePdf( os, sbPrimaryName.toString(), sbPrimarySin.toString(),
									sbSpouseName.toString(), sbSpouseSin.toString(), tpInfo, formsInfo );
					}
					finally
					{
						// The stream is closed even when writePdf throws at run time; a failure
						// during close also turns into 10004 and replaces writePdf's code.
						os.close() ;
					}
				}
				catch (IOException ioe)
				{
					errorCode = 10004;
				}
			}
		}

		return errorCode;
	}


	// Writes a PDF file to the given OutputStream.  Returns 0, or a non-zero
	// error code if something went wrong.

	public int writePdf( OutputStream os, 
							String primaryName,
							String primarySIN,
							String spouseName,
							String spouseSIN,
							int tpFlag,
							int formsFlags )
	{
		// Error codes: 10005 when the document cannot be set up, 10007 or 10006 when the regular
		// font cannot be created; failures inside page rendering are swallowed and leave the code
		// at 0.
		int errorCode = 0 ;

		Document document;
		PdfWriter writer;

		try
		{
			// Creates a document object, then sets the margins and opens it.

			float topMargin = 2 ;
			float bottomMargin = 2 ;
			float leftMargin = 2 ;
			float rightMargin = 2 ;

			// The document is created with zero margins and then given 2-point margins, before
			// open, so the margins apply from the first page.
			document = new Document( PageSize.LETTER, 0, 0, 0, 0 ) ;
			writer = PdfWriter.getInstance( document, os ) ;
			document.setMargins( topMargin, bottomMargin, leftMargin, rightMargin ) ;
			document.open() ;

		} catch ( Exception e ) {
			errorCode = 10005 ;
			return errorCode ;
		}

		// Creates the font that will be used to make the text that we draw on the
		// PDF form.

		BaseFont bf = null ;

		try
		{ bf = BaseFont.createFont( BaseFont.HELVETICA, BaseFont.CP1252, false) ; }

		catch ( DocumentException de )
			{ document.close() ; errorCode = 10007 ; return errorCode ; }

		catch ( IOException ie )
			{ document.close() ; errorCode = 10006 ; return errorCode ; }

		// The fixed logo text and, below, the per-person name line are passed to renderers through
		// string properties on the shared options object.
		options.setProperty( "logo", "Example Vendor Ltd. - http://www.vendor.example" ) ;		 	
		
		// Masks the SINs unless printing the CRA copy or full SINs are requested.
		if( ! ( options.isCraCopy() || options.isSinVisible() ) ) {
			// SINs are masked with '*' through TextUtil.mask unless this is a CRA copy or full
			// SINs were requested; the masked values go into the name line shown on pages.
			primarySIN = TextUtil.mask( primarySIN, 5, '*' );
			spouseSIN = TextUtil.mask( spouseSIN, 5, '*' );
		}

		///////////////////////////////////////////////////////////////////////////
		// Renders both taxable person's forms
		///////////////////////////////////////////////////////////////////////////

		// Loops once for the taxpayer's forms, once for the spouse's forms.
		for ( int h = 0 ; h < 2 ; h++ )
		{
			IntField currentEntryID ;
			Form currentForm = null;

			int entryCount = 0 ;
			int numberOfNotes = 0;

			StringBuffer currentName = new StringBuffer();
			
			// Calculate how many entries the taxpayer has filed, as well as the total
			// number of notes.  Each taxpayer is rendered only when the mode includes it.
			if ( h == 0 && ( tpFlag == MODE_PRIMARY || tpFlag == MODE_BOTH ) )
			{
				// Entries and notes are counted from the lists of the person in this pass; a
				// person outside the mode reaches the continue below and draws nothing.
				entryCount = this.primaryEntries.size();
				numberOfNotes = this.primaryNotes.size();

				currentName.append("name: ");
				currentName.append(primaryName);
				currentName.append("   ");
				currentName.append("SIN: ");
				currentName.append(primarySIN);
			}
			else if ( h == 1 && ( tpFlag == MODE_SPOUSE || tpFlag == MODE_BOTH ) )
			{
				entryCount = this.spouseEntries.size();
				numberOfNotes = this.spouseNotes.size();

				currentName.append("name: ");
				currentName.append(spouseName);
				currentName.append("   ");
				currentName.append("SIN: ");
				currentName.append(spouseSIN);
			}
			else
			{
				// This is not the taxpayer being processed.
				continue ;
			}

			// Prepares outline contents.
			options.setProperty( "name", currentName.toString() );

			// Whether form 156 is present is recorded per person, so the option reflects the
			// person currently being drawn.
			final boolean hasForm156 = findEntry( h, 156 ) != null;
			options.setForm156Present( hasForm156 );
			
			if( hasForm156 ) {
				PersonalInfo pers = (PersonalInfo) findEntry( h, 1 );
				// With form 156 present, a status code of 13 or lower gets an override value of 16
				// on the personal info form; the stored form object is changed, not a copy.
				if( pers != null && pers.statusCode.getValue() <= 13 ) {
					pers.statusOverride.setValue( 16 );
				}
			}

			// Gets the direct content, on which we will draw.
			PdfContentByte cb = writer.getDirectContent();

			// Renders all form entries first, then the notes.

			for ( int j = 0 ; j < entryCount ; j++ )
			{
				// Both are cleared each time, so nothing from the previous entry carries over.
				currentEntryID = null;
				currentForm = null;

				// Finds the form entry's ID
				if ( h == 0 )
				{
					currentEntryID = (IntField) this.primaryEntries.elementAt( j ) ;
					currentForm = (Form) this.primaryForms.elementAt( j ) ;
				}

				else if ( h == 1 )
				{
					currentEntryID = (IntField) this.spouseEntries.elementAt( j ) ;
					currentForm = (Form) this.spouseForms.elementAt( j ) ;
				}

				// Reads the form's ID.
				int formID = currentEntryID.getValue() ;
				
				// A non-zero formsFlags keeps only forms whose category equals it, but form 93 is
				// always kept in post-bankruptcy mode; shouldSkip is not consulted in this branch.
				if ( formsFlags != 0 )
				{
					final int category = currentForm.getCategory();
					if ( ! ( options.isPostBankruptcy() && formID == 93 ) ) {
						if( formsFlags != category ) continue;
					}
				}
				else
				{
					// Skip this form if necessary.
					if( shouldSkip( formID, currentForm ) ) continue;
				}

				// Gets the definition of the page that the PDF file will use
				// to draw the form.
				FormLayout refFormPages = LayoutRegistry.find( formID ) ;
				// Forms without a registered layout are skipped silently.
				if ( refFormPages == null ) continue ;
				
				// Form 156 has its own renderer.
				if ( formID == 156 )
				{
					// Form 156 is drawn by its own renderer, which is configured with the
					// directories and bold font before each use; normalizeField and the page loop
					// do not run for it.
					Form156 form156 = (Form156) currentForm ;

					Form156Renderer.configure( options, pdfDir, xmlDir, boldFont );
					Form156Renderer.render( h, refFormPages, this, form156, document, writer, cb, bf );

				}
				else
				{
					// Hides fields that hold their default value.
					normalizeField( formID, currentForm ) ;
					
					// CRA has a different page 1 for the primary taxpayer
					if ( formID == 1 ) {
						// Form 1 never goes through drawPageSet: the CRA copy uses the three-page
						// primary section with bar codes, and other copies use the supplement
						// pages.
						if( options.isCraCopy() ) {
							drawPrimarySection( h, currentForm, document, writer, cb, bf );
						}
						else {
							drawSupplementPages( h, currentForm, document, writer, cb, bf );
						}
					}
					else {
						// Draws all pages
						drawPageSet( h, refFormPages, formID, currentForm, document, writer, cb, bf );
						
						// Drawn after the pages of form 93.
						if( formID == 93 ) drawBankruptcyPair( h, document, writer, cb, bf );
					}
				}
			}	// j loop
			
			// Notes are drawn only in the unfiltered output; a forms filter suppresses them
			// entirely.
			boolean dontRender = false ;

			if ( formsFlags != 0 ) dontRender = true ;

			for ( int j = 0 ; ! dontRender && j < numberOfNotes ; j++ )
			{
				currentForm = null ;

				if ( h == 0 )
					currentForm = (Form) this.primaryNotes.elementAt( j ) ;
				else if ( h == 1 )
					currentForm = (Form) this.spouseNotes.elementAt( j ) ;

				// Every note uses the same notes template and coordinates file, both of which are
				// loaded again for each note.
				String notesPdf = new StringBuffer().append(pdfDir).append(File.separator).append("notes.pdf") . toString() ;
				String notesXml = new StringBuffer().append(xmlDir).append(File.separator).append("notes.xml") . toString() ;

				// Loads the XML coordinates files.
				CoordinateMap x = new CoordinateMap() ;
				// A note whose coordinates fail to load is skipped; the other notes still get
				// their chance.
				int err = x.load( notesXml ) ;
				if( err != 0 ) continue;

				// Starts rendering the PDF file.
				try
				{
					// Reads the note form template file into memory.
					final PdfReader reader = new PdfReader( notesPdf );

					int numberOfPages = reader.getNumberOfPages();

					// Template pages are numbered from 1, and each page is drawn with form ID 0
					// and the shared fonts and options.
					for ( int k = 1 ; k <= numberOfPages ; k++ )
					{
						currentForm.render( this, document, writer, cb, bf, boldFont, reader, x, 0, k, options, true );
					}

				}
				catch ( Exception e )
				{
					// A note that fails partway through stops only that note; the trace is printed
					// only in debug mode.
					if ( options.debug )
						e.printStackTrace( System.out ) ;
				}
				
			}	// notes loop

			currentEntryID = null;
			currentForm = null;

		}	// h loop


		///////////////////////////////////////////////////////////////////////////
		// Done with the entry list.
		///////////////////////////////////////////////////////////////////////////

		// Closes the document. We cant do any more changes to the PDF after that,
		// or else an exception will be thrown.
		document.close() ;

		// At this point the code can only be 0, because every earlier failure returned or was
		// swallowed.
		return errorCode ;
	}

	/**
	 * Draws only when the person has both form 165 and form 93; the merger gets the bankruptcy
	 * schedule and the date schedule together.
	 */
	public void drawBankruptcyPair( final int h, final Document document, final PdfWriter writer, final PdfContentByte cb, final BaseFont bf ) {
		ScheduleForm dateForm = (ScheduleForm) findEntry( h, 165 );
		ScheduleForm bankruptcyForm = (ScheduleForm) findEntry( h, 93 );
		if( dateForm == null || bankruptcyForm == null ) return;
		final ScheduleMerger merger = new ScheduleMerger( document, writer, cb, bf, boldFont, options, bankruptcyForm, dateForm );
		merger.draw();
	}
	
	/**
	 * Walks the entry IDs and uses the position of the first match to pick the form from the
	 * paired list; any taxpayer index other than 0 searches the spouse lists, and a missing ID
	 * gives null.
	 */
	public Form findEntry( final int currentTaxpayer, final int id ) {
		
		Form form = null ;
		
		int i = 0 ;
		
		Iterator iter = null ;
		
		if ( currentTaxpayer == 0 )
			iter = this.primaryEntries.iterator() ;
		else
			iter = this.spouseEntries.iterator() ;
		
		while ( iter.hasNext() )
		{
			final IntField entryID = (IntField) iter.next() ;
			
			if ( entryID.getValue() == id )
			{
				if ( currentTaxpayer == 0 )
					form = (Form) this.primaryForms.get(i) ;
				
				else
					form = (Form) this.spouseForms.get(i) ;
				
				break ;
			}
			
			i++ ;
		}
		
		return form ;
	}

	/**
	 * Appends to both paired lists of the chosen person at the same time, which keeps IDs and
	 * forms aligned for findEntry and writePdf; a duplicate ID is appended and never found by
	 * findEntry, which stops at the first match.
	 */
	public void addEntry( final int h, final int id, final Form form ) {
		
		Vector listOfForms = this.primaryEntries ;
		
		Vector listOfFormObjects = this.primaryForms ;
		
		if ( h != 0 )
		{
			listOfForms = this.spouseEntries ;
			
			listOfFormObjects = this.spouseForms ;
		}	
		
		// A fresh IntField is created for each entry, so entries never share an ID object.
		final IntField entryID = new IntField( "" ) ;
		entryID.setValue( id ) ;
		
		listOfForms.add( entryID ) ;
		
		listOfFormObjects.add( form ) ;
	}

	/**
	 * Used only when no forms filter is given; true means the form is left out of the output.
	 */
	private boolean shouldSkip( final int formID, Form currentForm ) {
		// Form 159 is never drawn through this path.
		if ( formID == 159 ) {
			return true;
		}
		else if ( options.isT1013() ) {
			// In T1013 mode everything except form 117 is dropped, and no other rule below is
			// checked.
			if ( formID != 117 )
				return true;
		}
		else {
			// Forms excluded by the options.
			if ( options.hasFormFilter() && Form156Renderer.isExcluded( options, formID ) )
			{
				// The option-based exclusion list comes first and applies to every copy type.
				return true;
			}
			
			// Drops the forms that are not printed on the CRA copy.
			else if ( options.isCraCopy() )
			{
				// These six form IDs are never part of the CRA copy.
				if ( formID == 93 ||
					 formID == 96 ||
					 formID == 5 ||
					 formID == 102 ||
					 formID == 52 ||
					 formID == 85 )
				{
					return true ;
				}
				else if ( ProvinceRules.isProvincialForm( provinceCode, formID ) && formID != 1 && formID != 35 ) {
					return true;
				}
				else if ( formID == 23 )
				{
					Form23 form23 = (Form23) currentForm;
					// Form 23 is dropped from the CRA copy when its amount is below EPSILON; for
					// example, 0.004 is dropped and 0.01 is kept.
					if ( form23.amount.getAmount() < EPSILON )
						return true;
				}
				else if ( formID == 6 ) {
					
					Form6 form6 = (Form6) currentForm ;
				
					// Form 6 is dropped from the CRA copy only when all four amounts are below
					// EPSILON; a single amount of 1.00 keeps it.
					if ( form6.firstAmount.getAmount() < EPSILON &&
							form6.secondAmount.getAmount() < EPSILON &&
							form6.thirdAmount.getAmount() < EPSILON &&
							form6.fourthAmount.getAmount() < EPSILON ) {
						return true;
					}
				}
			}
			
			// Clear mode drops forms 96, 97 and 53; CRA-copy forms that were not skipped above
			// still reach this check.
			if ( options.clearMode ) {
				if ( formID == 96 ||
						formID == 97 ||
						formID == 53 )
					return true;
			}
			
			// Skips form 96 when it holds the placeholder code.
			else if ( formID == 96 ) {
				// Outside clear mode, form 96 is dropped when its code text is exactly "A1234".
				final Form96 form96 = (Form96) currentForm;
				if ( form96 != null &&
						"A1234".equals( form96.code.getText() ) ) {
					return true;
				}
			}
		}
		
		return false;
		
	}
	
	// Hides the amount fields when they hold the given value.
	private void normalizeField( final int formID, Form form ) {
		// Hides the optional amount and its label on form 1 when the amount equals 0.0; the
		// visible flags stay false on the stored form, so a later render of the same data also
		// hides them.
		if( formID == 1 ) {
			final PersonalInfo personalInfo = (PersonalInfo) form;
			if( personalInfo.optionalAmount.hasValue( 0.0 ) ) {
				personalInfo.optionalAmount.visible = false;
				personalInfo.optionalAmountLabel.visible = false;
			}
		}
		
		// On form 118 the period amount and its label are hidden when the amount equals 12.0.
		if( formID == 118 ) {
			final Form118 form118 = (Form118) form;
			if( form118.periodAmount.hasValue( 12.0 ) ) {
				form118.periodAmount.visible = false;
				form118.periodLabel.visible = false;
			}
		}
	}

	/**
	 * Only pages 1 and 8 get extra text; page 1 shows the bankruptcy label and date only if one of
	 * the two boxes is checked, and page 8 always gets the disclaimer line.
	 */
	private void drawBankruptcyDate( final int pageNbr, final PersonalInfo form, final Document document, final PdfWriter writer, final PdfContentByte cb, final BaseFont bf )
	{
		if ( pageNbr == 1 ) {
			final int y = 756;
			final int x = 233;
			boolean showLabel = false;
			
			// If both boxes are checked, the pre-bankruptcy label wins.
			if ( form.preBankruptcy.isChecked() ) {
				showLabel = true;
				cb.beginText() ;
				cb.setFontAndSize( bf, 10f ) ;
				cb.showTextAligned( Element.ALIGN_LEFT, "Pre-bankruptcy, bankruptcy date:", x, y, 0.0f ) ;
				cb.endText() ;
			}
			else if ( form.postBankruptcy.isChecked() ) {
				showLabel = true;
				cb.beginText() ;
				cb.setFontAndSize( bf, 10f ) ;
				cb.showTextAligned( Element.ALIGN_LEFT, "Post-bankruptcy, bankruptcy date:", x, y, 0.0f ) ;
				cb.endText() ;				
			}
			
			if( showLabel ) {
				
				final DateSpec bd = new DateSpec();
				bd.page = pageNbr;
				bd.enabled = true;
				bd.size = 14;
				// The date starts 152 points right of the label, at x = 233 + 152 = 385, on the
				// same baseline y = 756.
				bd.x = x + 152;
				bd.y = y;
				bd.format = "(8,4,7)";
				// An empty CoordinateMap is passed, so the position comes entirely from the
				// DateSpec built just above.
				DrawUtil.drawDate( pageNbr, form.bankruptcyDate, bd, new CoordinateMap(), cb, bf, options );
			}			
		}
		else if( pageNbr == 8 ) {
			cb.beginText() ;
			cb.setFontAndSize( bf, 10f ) ;
			cb.showTextAligned( Element.ALIGN_LEFT, "Disclaimer: Prepared without audit or verification from information supplied by the client.", 20, 6, 0.0f ) ;
			cb.endText() ;
		}
	}
	
	/**
	 * Draws up to eight pages of form 1 for non-CRA copies, from province- and page-specific
	 * templates and coordinates, and adds the bankruptcy text after each page.
	 */
	private void drawSupplementPages
	(
			final int currentTaxpayer,
			final Form form,
			final Document document,
			final PdfWriter writer,
			final PdfContentByte cb,
			final BaseFont bf
			)
	{

		try {		
			// The first page with no template name ends the loop, so a province with five
			// templates draws pages 1 to 5.
			for ( int pageNo = 1; pageNo <= 8; pageNo++ )
			{
				final String t = FormLayout.templateName( provinceCode, 1, pageNo, options ) ;
				
				// A missing template name stops all later pages, not only this one.
				if ( t == null || t.length() == 0 )
					break;
				final String templateFile = new StringBuffer().append( pdfDir ).append( File.separator ).append( t ).toString();
				// Reads the template into memory.
				final PdfReader reader = new PdfReader( templateFile ) ;
				final CoordinateMap x = FormLayout.loadCoordinates( xmlDir, provinceCode, 1, pageNo, options ) ;
				// A page without a coordinates file is skipped, but the next page is still tried.
				if ( x != null ) {
					
					form.render(
							this, document, writer, cb, bf,
							boldFont,
							reader, x, 1, pageNo,
							options, true
							);
					
					// The form is cast to PersonalInfo; this method is only called for form 1.
					drawBankruptcyDate( pageNo, ( PersonalInfo) form, document, writer, cb, bf );
				}
					
			}
		}
		catch (Exception exc)
		{
			if ( options.debug )
				exc.printStackTrace( System.out ) ;
		}

	}

	/**
	 * Draws the three-page CRA layout of form 1, replacing the front bar code on page 1 and the
	 * bar code row on page 2 with images built from the stored payloads.
	 */
	private void drawPrimarySection
	(
			final int currentTaxpayer,
			final Form form,
			final Document document,
			final PdfWriter writer,
			final PdfContentByte cb,
			final BaseFont bf
			)
	{
		// Page 1 hides the header; it is shown again even when a page fails.
		final boolean headerEnabled = options.headerEnabled;

		try {
			
			final PersonalInfo pf = (PersonalInfo) form ;
			
			// In clear mode the stored form's clearable text is emptied and its code set to -1
			// before any page is drawn.
			if( options.clearMode ) {
				pf.clearableText.setText( "" );
				pf.clearableCode.setValue( -1 );
			}
			
			// As in drawSupplementPages, a missing template name ends the loop and missing
			// coordinates skip only that page.
			for ( int pageNo = 1; pageNo <= 3; pageNo++ ) {
				
				final String t = FormLayout.templateName( provinceCode, 1, pageNo, options ) ;
				
				if ( t == null || t.length() == 0 )
					break;
				
				final String templateFile = new StringBuffer().append( pdfDir ).append( File.separator ).append( t ).toString();
				
				// Reads the template into memory.
				final PdfReader reader = new PdfReader( templateFile ) ;
				
				final CoordinateMap x = FormLayout.loadCoordinates( xmlDir, provinceCode, 1, pageNo, options ) ;
				if ( x != null ) {
					// Page 1 is rendered with the header turned off, and the previous value is
					// restored right after the front bar code is drawn.
					final boolean headerWasEnabled = options.headerEnabled;

					if( pageNo == 1 ) options.headerEnabled = false;
					else if( pageNo == 3 ) {
						// On page 3 the overlay is drawn before the form itself, using the
						// coordinates entries of that page.
						final ThirdPageOverlay overlay = new ThirdPageOverlay( this, currentTaxpayer, xmlDir, provinceCode, bf, boldFont, italicFont );
						overlay.draw( document, writer, cb, x.entries, options );						
					}
					form.render(
							this, document, writer, cb, bf,
							boldFont,
							reader, x, 1, 1,
							options, true );
					
					drawBankruptcyDate( pageNo, pf, document, writer, cb, bf );
					
					// The white cover and new bar code on page 1 are drawn after the form, so they
					// sit over any bar code in the template.
					if ( pageNo == 1 ) {
						drawFrontImage( currentTaxpayer, cb, provinceCode );
						options.headerEnabled = headerWasEnabled;
					}
					else if ( pageNo == 2 ) {
						// Draws the remaining bar codes.
						drawBarcodeRow(  currentTaxpayer, cb );
					}
					else if ( pageNo == 3 ) {
						cb.beginText() ;
						cb.setFontAndSize( bf, 7f ) ;
						cb.showTextAligned( Element.ALIGN_LEFT, "RC-19-159", 520, 10, 0.0f ) ;
						cb.endText() ;
					}
				}
					
			}
		}
		catch (Exception exc)
		{
			if ( options.debug )
				exc.printStackTrace( System.out ) ;
		}
		finally
		{
			// Restores the value saved at entry even when a page throws between turning the header
			// off and turning it back on.
			options.headerEnabled = headerEnabled;
		}

	}

	// Renders the pages of a form from its PDF template.
	private void drawPageSet
	( final int currentTaxpayer,
			final FormLayout refFormPages,
				final int formID,
				final Form currentForm,
				final Document document,
				final PdfWriter writer,
				final PdfContentByte cb,
				final BaseFont bf )
	{
		
		// Without template and coordinates directories nothing is drawn, not even the extras.
		if ( this.pdfDir.length() == 0 )
		{

			return ;
		}
		
		if ( this.xmlDir.length() == 0 )
		{

			return ;
		}
		
		// Page number 0 asks for the template of the whole form; its pages are then iterated from
		// the loaded reader.
		final String t = FormLayout.templateName( provinceCode, refFormPages.formCode, 0, options ) ;
		
		if ( t == null || t.length() == 0 )
			return ;
		
		final String templateFile = new StringBuffer().append(this.pdfDir).append(File.separator).append(t).toString() ;
		
		// A missing coordinates file means nothing is drawn, and no extras either.
		final CoordinateMap x = FormLayout.loadCoordinates( xmlDir, provinceCode, refFormPages.formCode, 0, options ) ;
		
		if ( x == null )
			return ;

		try
		{
			// The before extras run ahead of the first page, which is where the bankruptcy status
			// for form 93 is drawn.
			drawExtras( document, writer, cb, formID, currentForm, bf, options, true );

			// Reads the template into memory.
			final PdfReader reader = new PdfReader( templateFile ) ;
			
			// Renders the form, one page at a time.
			final int numberOfPages = reader.getNumberOfPages() ;
			// Each page that isPageSkipped allows is rendered and then gets its footer; a skipped
			// page gets neither.
			for ( int k2 = 1 ; k2 <= numberOfPages ; k2++ ) {
				if ( ! isPageSkipped( formID, currentForm, k2 ) ) {
					currentForm.render
					(
							this, document, writer, cb, bf,
							boldFont,
							reader, x, formID, k2,
							options, true
					);
					drawFooter(
							document, writer, formID, currentForm, currentTaxpayer,
							k2, numberOfPages, cb, bf );
				}
			}

			// The after extras, such as the form 4 overlay, run only when every page rendered
			// without throwing.
			drawExtras( document, writer, cb, formID, currentForm, bf, options, false );
			
			return ;
		}
		catch (Exception exc)
		{
			// Any failure ends this form quietly; the trace is printed only in debug mode.
			if ( options.debug )
				exc.printStackTrace( System.out ) ;
		}
	}

	/**
	 * Forms 59, 118, 102 and 92 get a page number on every page, drawn at the end of drawFooter.
	 */
	private boolean needsPageStamp(final int formID) {
		if (formID == 59 || formID == 118 || formID == 102 || formID == 92) {
			return true;
		}
		return false;
	}

	/**
	 * Draws the mark at (480, 780) on every page of form 52, and only on page 1 of form 101.
	 */
	void drawStamp(final int formID, final int pageNo, final PdfContentByte cb, final BaseFont bf) {
		if (formID == 52) {
			DrawUtil.drawMark(cb, bf, 480, 780);
		}
		else if (formID == 101 && pageNo == 1) {
			DrawUtil.drawMark(cb, bf, 480, 780);
		}
	}

	/**
	 * Writes status watermarks for forms 1 and 101 and draws boxes on page 4 of form 40; it always
	 * returns 0.
	 */
	protected int drawStatusStamp(final Document document, final PdfWriter writer, final PdfContentByte cb, final PdfReader reader,
			final CoordinateMap x, final int formID,
			final Form currentForm,
			final int pageNo) {
		if (formID == 1) {
			final PersonalInfo personalInfo = (PersonalInfo) currentForm;
			String strMessage = "";
			String strMessage2 = "";
			boolean doDrawDash = false;
			
			// Status 1 gives the duplicate text, 2 the amended text with its date, and 3 the
			// duplicate-of-amended text; any other value draws nothing.
			if (personalInfo.returnStatus.getValue() == 1)
			{
				strMessage = "DUPLICATE -";
				strMessage2 = "DO NOT SEND BY MAIL";
				
				doDrawDash = true;
			}
			else if (personalInfo.returnStatus.getValue() == 2) // amended
			{
				strMessage = "AMENDED on ";
				strMessage2 = personalInfo.amendedDate.getText();
				
				doDrawDash = true;
			}
			else if (personalInfo.returnStatus.getValue() == 3)
			{
				strMessage = "DUPLICATE OF AMENDED";
				strMessage2 = new StringBuffer().append("RETURN SENT on ").append(personalInfo.amendedDate.getText()) . toString() ;
				
				doDrawDash = true;
			}
			
			if (doDrawDash)
			{
				final Phrase cont = new Phrase(strMessage, new Font(Font.HELVETICA, 40, Font.NORMAL, Color.lightGray));
				final Phrase cont2 = new Phrase(strMessage2, new Font(Font.HELVETICA, 40, Font.NORMAL, Color.lightGray));
				ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, cont, 298f, 570f, 45f);
				ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, cont2, 298f, 450f, 45f);
			}
		}
		else if (formID == 101) {
			// Form 101 uses the same three statuses and layout as form 1, read from its own
			// fields.
			final Form101 form101 = (Form101) currentForm;
			String strMessage = "";
			String strMessage2 = "";
			boolean doDrawDash = false;
			
			if (form101.returnStatus.getValue() == 1)
			{
				strMessage = "DUPLICATE -";
				strMessage2 = "DO NOT SEND BY MAIL";
				
				doDrawDash = true;
			}
			else if (form101.returnStatus.getValue() == 2) // amended
			{
				strMessage = "AMENDED on ";
				strMessage2 = form101.amendedDate.getText();
				
				doDrawDash = true;
			}
			else if (form101.returnStatus.getValue() == 3)
			{
				strMessage = "DUPLICATE OF AMENDED";
				strMessage2 = new StringBuffer().append("RETURN SENT on ").append(form101.amendedDate.getText()) . toString() ;
				
				doDrawDash = true;
			}
			
			if (doDrawDash)
			{
				final Phrase cont = new Phrase(strMessage, new Font(Font.HELVETICA, 40, Font.NORMAL, Color.lightGray));
				final Phrase cont2 = new Phrase(strMessage2, new Font(Font.HELVETICA, 40, Font.NORMAL, Color.lightGray));
				ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, cont, 298f, 570f, 45f);
				ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, cont2, 298f, 450f, 45f);
			}
		}
		else if (formID == 117) {
			// Nothing is drawn for form 117.
		}
		else if (formID == 40 && pageNo == 4) {
			// Twelve boxes share one baseline; each one is shifted 24 points (3*8) to the right of
			// its listed position.
			final float yp = 441 ;
			final float[] xp = {
					645,612,573,534,498,462,429,393,357,321,288,255
			};
			for( int i =0; i < xp.length; i++  ) {
				// For example, the first entry 645 gives t = 669, so that box spans 669 to 676,
				// and yp + 2 to yp + 11 is 443 to 452.
				float t = xp[i] + 3*8;
				DrawUtil.drawBox( cb, yp + 2, t, yp + 11, t + 7 );
			}
			return 0;
		}
		return 0;
	}
	  
	/**
	 * Runs after each rendered page of drawPageSet, adding disclaimers, boxes, page numbers and
	 * per-page overlays by form and page number, then the page stamps common to all forms.
	 */
	private void drawFooter( final Document document, final PdfWriter writer, 
				final int formID, final Form currentForm,
				final int currentTaxpayer, final int pageNo, final int numberOfPages, 
				final PdfContentByte cb, final BaseFont bf )
	{
		// Disclaimer on the first page of form 96.
		if ( formID == 96 && pageNo == 1 ) {	
			// Page 1 of form 96 gets the disclaimer at (20, 6); form 117 gets nothing from this
			// block.
			cb.beginText() ;
			cb.setFontAndSize( bf, 10f ) ;
			cb.showTextAligned( Element.ALIGN_LEFT, "Disclaimer: Prepared without audit or verification from information supplied by the client.", 20, 6, 0.0f ) ;
			cb.endText() ;
		}
		else if ( formID != 117 ) {


			if (formID == 52)
			{
				if (pageNo == 1)
				{
				
					// Only page 1 of form 52 gets this box.
					DrawUtil.drawBox(cb, 18, 140, 594, 327);
				}
			}
			else if (formID == 101) {
				// Every rendered page of form 101 is numbered at (300, 10); page 2 is never
				// rendered, because isPageSkipped drops it.
				DrawUtil.drawPageNumberAt( pageNo, numberOfPages, cb, bf, 300, 10
						);
				// After the summary on page 1, a second number, pageNo + 1, is drawn at the same
				// spot.
				if ( pageNo == 1 ) {
					final Form101 form101 = (Form101) currentForm;
					final Form101Summary summary = new Form101Summary( document, writer, cb, form101, bf, boldFont, options );
					summary.draw();
					DrawUtil.drawPageNumberAt( pageNo+1, numberOfPages, cb, bf, 300, 10
							);					
				}
			}
			// The disclaimer is left out of the CRA copy.
			else if (formID == 125 || formID == 131 || formID == 12 || formID == 22 || formID == 21 )  {
				// The disclaimer is written at (30, 40) on every page of these five forms, except
				// on the CRA copy.
				if ( ! options.isCraCopy() ) {
					DrawUtil.drawText(cb, bf, "Disclaimer: Prepared solely for income tax purposes without audit or review from information provided by the taxpayer.",
							10 + 20,
							30 + 10,
							false
							);
				}
				// Form 12's overlay runs only on page 3, and form 125's only on page 5; form 131
				// gets the disclaimer but no overlay.
				if( formID == 12 ) {
					if ( pageNo==3 ) {
						final Form12 form12 = (Form12) currentForm;
						final Form12Overlay invoice = new Form12Overlay( document, writer, cb, form12, bf, boldFont, options );
						invoice.draw();
					}
				}
				
				else if( formID == 125 ) {
					if( pageNo == 5 ) {
						final Form125 form125 = (Form125) currentForm;
						final Form125Overlay overlay = new Form125Overlay( document, writer, cb, form125, bf, boldFont, options );
						overlay.draw();
					}
				}
			}
		}

		// This step and the stamp below run for every form, including 96 and 117, after the
		// form-specific footer.
		if (needsPageStamp(formID)) {
			DrawUtil.drawPageNumber(pageNo, numberOfPages, cb, bf);
		}
		
		drawStamp(formID, pageNo, cb, bf);
	}

	/**
	 * Returns true for pages drawPageSet must not render, based on form ID, page number, copy type
	 * and checkboxes on the form.
	 */
	private boolean isPageSkipped( final int formID, Form currentForm, int pageNo ) {
		// Page 2 of form 101 is always dropped.
		if ( formID == 101 ) {
			if ( pageNo == 2 ) {
				return true;
			}
		}
		else if ( formID == 35 ) {
			// Don't print page 1 for CRA 
			if ( pageNo == 1 && options.isCraCopy() ) {
				return true;
			}
		}
		else if ( formID == 125 || formID == 131 ) {
			// Forms 125 and 131 are both read as Form125 and share these page rules.
			final Form125 form125 = (Form125) currentForm;
			// Pages 7 and 8 only when the extra pages box is checked.
			if ( ( pageNo == 7 || pageNo == 8 ) && ! form125.extraPages.isChecked() ) {
				return true;
			}
			
			// Pages 9 and 10 depend on the section flags.
			final int sectionFlags = form125.sectionFlags.getValue();
			// Bit 1 of the section flags enables page 9 and bit 2 enables page 10; for example,
			// flags of 2 drop page 9 and keep page 10.
			if ( pageNo == 9 && ( ( sectionFlags & 1 ) == 0 ) ) {
				return true;
			}
			
			if ( pageNo == 10 && ( ( sectionFlags & 2 ) == 0 ) ) {
				return true;
			}
			
		}
		
		return false;
	}
	

	
	// Draws the first bar code on the front page.
	private boolean drawFrontImage(int currentTaxpayer, PdfContentByte cb, int provinceCode)
	{
		// Returns false when the person index is not 0 or 1, when there are no payloads, or when
		// the image cannot be built.
		int totalImages = 0;
		byte fimgbuffer[] = null;

		if (currentTaxpayer == 0)
		{
			totalImages = this.primaryImages.size();
		}
		else if (currentTaxpayer == 1)
		{
			totalImages = this.spouseImages.size();
		}
		else
		{
			return(false);
		}

		if (totalImages <= 0)
		{
			return(false);
		}

		if (currentTaxpayer == 0)
		{
			fimgbuffer = (byte[])primaryImages.elementAt(  0 );
		}
		else
		{
			fimgbuffer = (byte[])spouseImages.elementAt(  0  );
		}

		float x = 0;
		float x1 = 700;

		//draws a white box to hide the original barcode
		cb.setRGBColorStrokeF(255, 255, 255);
		// A white rectangle from x = 0 to 700, between the province's bar code edges, is filled
		// first to cover the template's bar code; it is drawn even if the new image fails later.
		cb.setLineWidth(0);
		
		int top = FormLayout.barcodeEdge(provinceCode, 1, true);
		int bottom = FormLayout.barcodeEdge(provinceCode, 1, false);
		
		cb.moveTo(x,top);
		cb.lineTo(x1,top);
		cb.lineTo(x1,bottom);
		cb.lineTo(x,bottom);
		cb.setRGBColorFillF(255, 255, 255);
		cb.closePathFillStroke();
	    
		try
		{
			// makeBarcode gives null on failure; the size calls below then throw, and the catch
			// returns false.
			Image img = makeBarcode(fimgbuffer);

			int w = (int) img.scaledWidth();
			int h = (int) img.scaledHeight();

			// The image is right-aligned to x = 570, with its bottom at y = 90, at its scaled
			// size.
			cb.addImage(img, w, 0f, 0f, h, 570-w, 90);

			img = null;
		}
		catch (Exception ex)
		{
			return(false);
		}
		return(true);
	}


	/**
	 * Builds a PDF417 image from raw bytes and scales it to a fixed box; returns null when
	 * encoding fails.
	 */
	private Image makeBarcode(byte[] imgbuffer) {
		Image img = null;
		BarcodePDF417 bcode = new BarcodePDF417();
		bcode.setAspectRatio(0.5014f);
		bcode.setYHeight(2f);
		bcode.setOptions( 16 );
		bcode.setErrorLevel(4);

		try
		{
			bcode.setText(imgbuffer);
			img = bcode.getImage();

			float barw = img.width();

			float barh = img.height();

			// The percentages cancel the natural size, so every code comes out 175 wide
			// (250*70/100) and 90 high (180*50/100); for example, a width of 350 gives 50 percent,
			// and 350 * 0.5 = 175.
			img.scalePercent((float) ( 250*70.0/(barw)) , (float) (180*50.0/(barh)));
		}
		catch (Exception ex)
		{
			img = null;
		}
		return img;
	}
  
	/**
	 * Draws the payloads after the first one in a row on page 2; the row is drawn only when there
	 * are two or three payloads, so one or two codes.
	 */
	private boolean drawBarcodeRow(int currentTaxpayer, PdfContentByte cb)
	{
		int totalImages = 0;
		byte imgbuffer[] = null;

		if (currentTaxpayer == 0)
		{
			totalImages = primaryImages.size();
		}
		else if (currentTaxpayer == 1)
		{
			totalImages = spouseImages.size();
		}
		else
		{
			return(false);
		}
	
		// With one payload or fewer, or more than three, nothing is covered or drawn and the
		// method returns false.
		if (totalImages <= 1 || totalImages > 3)
		{
				return(false);
		}

		// The cover rectangle spans x = 0 to 700 and y = 10 to 200.
		float x = 0;
		float y = 200;
		float x1 = 700;
		float y1 = 10;

		//draws a white box to hide the original set of barcode
		cb.setRGBColorStrokeF(255, 255, 255);
		cb.setLineWidth(0);
		
		cb.moveTo(x,y);
		cb.lineTo(x1,y);
		cb.lineTo(x1,y1);
		cb.lineTo(x,y1);
		cb.setRGBColorFillF(255, 255, 255);
		cb.closePathFillStroke();
	    
		int right = 570;
		// Starts at index 1, because index 0 is the front-page code.
		for (int i = 1; i < totalImages ; i++)
		{
			imgbuffer=null;
			if (currentTaxpayer == 0)
			{
				imgbuffer = (byte[])primaryImages.elementAt( i );
			}
			else
			{
				imgbuffer = (byte[])spouseImages.elementAt( i );
			}

			try
			{
				Image img = makeBarcode(imgbuffer);

				int width = (int) img.scaledWidth();
				int height = (int) img.scaledHeight();

				cb.addImage(img, width, 0f, 0f, height, right-width, 36);
				
				// Codes are placed right to left, 35 points apart; with 175-wide codes, the first
				// spans 395 to 570 and the second 185 to 360.
				right = right - (35 + width);
				
				img = null;
			}
			catch (Exception ex)
			{
				// A failure stops the row, so later codes are not drawn and the method returns
				// false.
				return(false);
			}
		}
        
		return(true);
	}
	
	/**
	 * Covers the region from x = 0 to 700 and y = 10 to 130 in white and draws one PDF417 code
	 * from the source data, right-aligned to x = 570, with its bottom at y = 36.
	 */
	private void drawBarcode( final BarcodeSource bar, final PdfContentByte cb )
	{
		//check if barcode is defined   
		if ( bar.data == null || bar.data.length == 0 ) {
			return;
		}
		
		int x = 0;
		int y = 130;
		int x1 = 700;
		int y1 = 10;
		
		//draws a white box to hide the original set of barcode
		cb.setRGBColorStrokeF(255, 255, 255);
		cb.setLineWidth(0);
		
		cb.moveTo(x,y);
		cb.lineTo(x1,y);
		cb.lineTo(x1,y1);
		cb.lineTo(x,y1);
		cb.setRGBColorFillF(255, 255, 255);
		cb.closePathFillStroke();
		
		int right = 570;
		
		BarcodePDF417 bcode = new BarcodePDF417();
		bcode.setAspectRatio(0.5f);
		bcode.setYHeight(2f);
		bcode.setOptions( 16 );
		bcode.setErrorLevel(4);
		
		try
		{
			bcode.setText(bar.data);
			
			Image img = bcode.getImage();
			
			final float xp = 100;
			// The vertical scale is 100 times the Y height, so with a height of 2 the image is
			// stretched to twice its natural height.
			final float yp = xp * bcode.getYHeight();
			img.scalePercent( xp, yp );
			
			int width = (int) img.scaledWidth();
			int height = (int) img.scaledHeight();
			
			cb.addImage(img, width, 0f, 0f, height, right-width, 36);
			
			right = right - (30 + width);
			
			img = null;
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * The before call handles the bankruptcy statuses on form 93; the after call draws the form 4
	 * overlay.
	 */
	private void drawExtras
	(
			final Document document,
			final PdfWriter writer,
			final PdfContentByte cb,
			final int formID,
			final Form form,
			final BaseFont baseFont,
			final RenderOptions renderOptions,
			final boolean before
			)
	{
		// Pre and post checks are independent, so both statuses are drawn when both options are
		// on.
		if( before ) {
			if( formID == 93 ) {
				ScheduleForm schedule = (ScheduleForm) form;
				if( renderOptions.isPreBankruptcy() ) {
					drawPreBankruptcy( document, writer, cb, schedule, baseFont, renderOptions );
				}
				if( renderOptions.isPostBankruptcy() ) {
					drawPostBankruptcy( document, writer, cb, schedule, baseFont, renderOptions );
				}
			}
		}
		else {
			if( formID == 4 ) {
				final Form4 form4 = (Form4) form;
				final Form4Overlay overlay = new Form4Overlay( document, writer, cb, form4, baseFont, boldFont, options );
				// The overlay is given the template directory before drawing.
				overlay.setPdfDir( pdfDir );
				overlay.draw();
			}
		}
	}

	/**
	 * Passes the pre-bankruptcy line range to drawStatus with the bold font.
	 */
	private void drawPreBankruptcy( final Document document, final PdfWriter writer, final PdfContentByte cb, ScheduleForm form, final BaseFont bf, RenderOptions options ) {
		drawStatus( BankruptcyLines.PRE_START, BankruptcyLines.PRE_END, form, document, writer, cb, bf, boldFont );
	}

	/**
	 * Passes the post-bankruptcy line range to drawStatus, in the same way as drawPreBankruptcy.
	 */
	private void drawPostBankruptcy( final Document document, final PdfWriter writer, final PdfContentByte cb, ScheduleForm form, final BaseFont bf, RenderOptions options ) {
		drawStatus( BankruptcyLines.POST_START, BankruptcyLines.POST_END, form, document, writer, cb, bf, boldFont );
	}
	
	/**
	 * With debug on, swallowed rendering exceptions print their stack traces to standard output.
	 */
	public void setDebug( final boolean enableDebug ) {
		options.debug = enableDebug;
	}

}
