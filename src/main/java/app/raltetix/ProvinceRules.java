/*
 * Only IDs 35, 40, 52 and 53 are provincial, whatever the province.
 */
package app.raltetix;

public class ProvinceRules
{
	// The provincial forms; every province files the same set.
	public static boolean isProvincialForm( int province, int id )
	{
		return id == 35 || id == 40 || id == 52 || id == 53 ;
	}
}
