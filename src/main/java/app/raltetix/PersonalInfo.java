/*
 * Form 1's fields are added in declaration order, which is the order the TAX file holds them, so
 * moving a declaration changes the bytes each field reads. Names must match the coordinate
 * entries, since Form.render finds fields by name.
 */
package app.raltetix;

// Form 1: the taxpayer's identification.
public class PersonalInfo extends Form
{
	/**
	 * Each TextField is XOR-ed with the password once Form.read has read it.
	 */
	public TextField firstName = (TextField) add( new TextField( "firstName" ) ) ;
	public TextField lastName = (TextField) add( new TextField( "lastName" ) ) ;
	public TextField sin = (TextField) add( new TextField( "sin" ) ) ;
	public IntField returnStatus = (IntField) add( new IntField( "returnStatus" ) ) ;
	public TextField amendedDate = (TextField) add( new TextField( "amendedDate" ) ) ;
	public IntField statusCode = (IntField) add( new IntField( "statusCode" ) ) ;
	public IntField statusOverride = (IntField) add( new IntField( "statusOverride" ) ) ;
	public AmountField optionalAmount = (AmountField) add( new AmountField( "optionalAmount" ) ) ;
	public TextField optionalAmountLabel = (TextField) add( new TextField( "optionalAmountLabel" ) ) ;
	/**
	 * Two check boxes, each one byte in the file.
	 */
	public CheckField preBankruptcy = (CheckField) add( new CheckField( "preBankruptcy" ) ) ;
	public CheckField postBankruptcy = (CheckField) add( new CheckField( "postBankruptcy" ) ) ;
	public DateField bankruptcyDate = (DateField) add( new DateField( "bankruptcyDate" ) ) ;
	public TextField clearableText = (TextField) add( new TextField( "clearableText" ) ) ;
	public IntField clearableCode = (IntField) add( new IntField( "clearableCode" ) ) ;
}
