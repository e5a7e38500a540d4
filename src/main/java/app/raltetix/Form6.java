/*
 * Four amounts read in declaration order; form 156 reaches them by name, for example
 * 6.secondAmount.
 */
package app.raltetix;

public class Form6 extends Form
{
	public AmountField firstAmount = (AmountField) add( new AmountField( "firstAmount" ) ) ;
	public AmountField secondAmount = (AmountField) add( new AmountField( "secondAmount" ) ) ;
	public AmountField thirdAmount = (AmountField) add( new AmountField( "thirdAmount" ) ) ;
	public AmountField fourthAmount = (AmountField) add( new AmountField( "fourthAmount" ) ) ;
}
