/*
 * Maps a form ID to a new, empty form object and sets its category before returning it.
 */
package app.raltetix;

// Creates the form object of a form ID; null when the ID is not printed.
public class FormFactory
{
	public static Form create( int id )
	{
		Form form ;
		switch ( id )
		{
			case 1: form = new PersonalInfo() ; break ;
			case 4: form = new Form4() ; break ;
			case 6: form = new Form6() ; break ;
			case 12: form = new Form12() ; break ;
			case 23: form = new Form23() ; break ;
			case 96: form = new Form96() ; break ;
			case 101: form = new Form101() ; break ;
			case 118: form = new Form118() ; break ;
			// Both 125 and 131 get the same Form125 fields.
			case 125: case 131: form = new Form125() ; break ;
			case 156: form = new Form156() ; break ;
			case 5: case 21: case 22: case 35: case 40: case 52: case 53: case 59: case 85:
			case 92: case 93: case 97: case 102: case 117: case 159: case 165:
				form = new ScheduleForm() ; break ;
			// IDs not listed, such as 7, give null.
			default: return null ;
		}

		// Statements prepared for the taxpayer are neither federal nor provincial.
		if ( ProvinceRules.isProvincialForm( 0, id ) )
			form.category = 2 ;
		else if ( id == 12 || id == 21 || id == 22 || id == 96 || id == 125 || id == 131 )
			form.category = 3 ;
		return form ;
	}
}
