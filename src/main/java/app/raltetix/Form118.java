/*
 * A form of one amount followed by its text label, read in that order.
 */
package app.raltetix;

public class Form118 extends Form
{
	public AmountField periodAmount = (AmountField) add( new AmountField( "periodAmount" ) ) ;
	public TextField periodLabel = (TextField) add( new TextField( "periodLabel" ) ) ;
}
