/*
 * A schedule form: a count, then that many amount lines.
 */
package app.raltetix;

public class SlipType8 extends ScheduleForm
{
}
