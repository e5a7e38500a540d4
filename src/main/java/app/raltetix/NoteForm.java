/*
 * A form of two text fields, with title read before text.
 */
package app.raltetix;

public class NoteForm extends Form
{
	public TextField title = (TextField) add( new TextField( "title" ) ) ;
	public TextField text = (TextField) add( new TextField( "text" ) ) ;
}
