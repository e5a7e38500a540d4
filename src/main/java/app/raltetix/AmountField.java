/*
 * A monetary field read as one double and drawn with two decimals.
 */
package app.raltetix;

import java.io.IOException;
import java.text.DecimalFormat;

public class AmountField extends Field
{
	private double amount ;

	public AmountField( String name )
	{
		super( name, 65536, 268435455 ) ;
	}

	public void read( TaxFileInput file ) throws IOException
	{
		amount = file.readDouble() ;
	}

	public double getAmount()
	{
		return amount ;
	}

	public boolean hasValue( double v )
	{
		// Compares within ReturnPdfWriter.EPSILON, since a stored double rarely equals v exactly.
		return Math.abs( amount - v ) < ReturnPdfWriter.EPSILON ;
	}

	public String getText()
	{
		return format( amount ) ;
	}

	static String format( double amount )
	{
		// There is no grouping, so 1234.5 gives 1234.50.
		return new DecimalFormat( "0.00" ).format( amount ) ;
	}
}
