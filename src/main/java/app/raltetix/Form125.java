/*
 * A check box, read before an integer of section bits.
 */
package app.raltetix;

public class Form125 extends Form
{
	public CheckField extraPages = (CheckField) add( new CheckField( "extraPages" ) ) ;
	public IntField sectionFlags = (IntField) add( new IntField( "sectionFlags" ) ) ;
}
