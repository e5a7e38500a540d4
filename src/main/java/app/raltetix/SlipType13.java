/*
 * A schedule form: a count, then that many amount lines.
 */
package app.raltetix;

public class SlipType13 extends ScheduleForm
{
}
