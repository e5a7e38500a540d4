/*
 * Sets the template and coordinate folders, reads the TAX file named by the first argument, and
 * writes the PDF into the second. It then prints the PDF's path, or the first nonzero error code.
 */
import app.raltetix.ReturnPdfWriter;

// Prints a TAX file as a PDF of the 2019 forms, as a tax program would:
//   PrintReturn <TAX file> <output folder> [mode: 0 primary, 1 spouse, 2 both]
public class PrintReturn
{
	public static void main( String[] args ) throws Exception
	{
		ReturnPdfWriter writer = new ReturnPdfWriter() ;
		writer.setPdfDir( "forms/pdf" ) ;
		writer.setXmlDir( "forms/xml" ) ;
		writer.setOutputDir( args[1].getBytes( ReturnPdfWriter.defaultEncoding ) ) ;

		int errorCode = writer.processFile( args[0].getBytes( ReturnPdfWriter.defaultEncoding ) ) ;
		// Without a third argument the mode is 2, both.
		if ( errorCode == 0 )
			errorCode = writer.writeReturn( args.length > 2 ? Integer.parseInt( args[2] ) : 2, 0 ) ;

		if ( errorCode == 0 )
			System.out.println( writer.getOutputPath() ) ;
		else
			System.out.println( errorCode ) ;
	}
}
