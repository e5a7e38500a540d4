/*
 * Adds a return status and an amended date after the inherited count.
 */
package app.raltetix;

public class Form101 extends ScheduleForm
{
	public IntField returnStatus = (IntField) add( new IntField( "returnStatus" ) ) ;
	public TextField amendedDate = (TextField) add( new TextField( "amendedDate" ) ) ;
}
