/*
 * A form holding a single amount, taken in by form 156.
 */
package app.raltetix;

public class Form23 extends Form
{
	public AmountField amount = (AmountField) add( new AmountField( "amount" ) ) ;
}
