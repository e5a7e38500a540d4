package app.raltetix;

// The lines of schedule 93 that belong to each period of a bankruptcy year.
public class BankruptcyLines
{
	public static final int PRE_START = 1 ;
	public static final int PRE_END = 5 ;
	public static final int POST_START = 6 ;
	public static final int POST_END = 10 ;
}
