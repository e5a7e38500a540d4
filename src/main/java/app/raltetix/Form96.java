/*
 * A form holding one text code, XOR-ed with the password when read.
 */
package app.raltetix;

public class Form96 extends Form
{
	public TextField code = (TextField) add( new TextField( "code" ) ) ;
}
