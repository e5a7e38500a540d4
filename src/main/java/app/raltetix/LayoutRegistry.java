/*
 * Gives a fresh FormLayout for each listed ID, whose template code equals the ID. ID 131 shares
 * form 125's template, and other IDs get null.
 */
package app.raltetix;

public class LayoutRegistry
{
	private static final int[] FORMS = { 1, 4, 5, 6, 12, 21, 22, 23, 35, 40, 52, 53, 59, 85, 92, 93, 96, 97,
			101, 102, 117, 118, 125, 156, 165 } ;

	// The layout of a form ID, or null when it has none.
	public static FormLayout find( int id )
	{
		if ( id == 131 )
			return new FormLayout( 125 ) ;
		for ( int i = 0 ; i < FORMS.length ; i++ )
			if ( FORMS[i] == id )
				return new FormLayout( id ) ;
		return null ;
	}
}
