/*
 * Flags, mode codes and string properties that decide what goes into the PDF; the drawing code
 * reads them directly.
 */
package app.raltetix;

import java.util.Hashtable;

// What the PDF holds.
public class RenderOptions
{
	public boolean headerEnabled ;
	public boolean optionalEnabled ;
	public boolean standardOutput ;
	public boolean alternateOutput ;
	public boolean clearMode ;
	public boolean debug ;

	// 0 taxpayer copy, 1 CRA copy, 2 T1013 copy, 3 taxpayer copy with SINs.
	private int mode ;
	// 0 regular, 1 pre-bankruptcy, 2 post-bankruptcy return.
	private int taxYearCode ;
	private boolean form156Present ;
	private Hashtable properties = new Hashtable() ;

	public void reset()
	{
		// Turns on the header, optional entries and standard output, and clears the rest; before
		// this call every flag is false.
		headerEnabled = optionalEnabled = standardOutput = true ;
		alternateOutput = clearMode = debug = form156Present = false ;
		mode = taxYearCode = 0 ;
	}

	public void setMode( int mode )
	{
		this.mode = mode ;
	}

	public boolean isCraCopy()
	{
		// Each mode test is an exact match, so a mode outside 0 to 3 answers false to all three.
		return mode == 1 ;
	}

	public boolean isT1013()
	{
		return mode == 2 ;
	}

	public boolean isSinVisible()
	{
		return mode == 3 ;
	}

	public void setTaxYearCode( int taxYearCode )
	{
		this.taxYearCode = taxYearCode ;
	}

	public boolean isPreBankruptcy()
	{
		return taxYearCode == 1 ;
	}

	public boolean isPostBankruptcy()
	{
		return taxYearCode == 2 ;
	}

	public void setProperty( String key, String value )
	{
		// Hashtable rejects null, so a null key or value throws NullPointerException.
		properties.put( key, value ) ;
	}

	public String getProperty( String key )
	{
		Object v = properties.get( key ) ;
		// A key that was never set gives an empty string, not null.
		return v == null ? "" : (String) v ;
	}

	public void setForm156Present( boolean present )
	{
		form156Present = present ;
	}

	// While form 156 is present, the forms it takes in are filtered out.
	public boolean hasFormFilter()
	{
		return form156Present ;
	}
}
