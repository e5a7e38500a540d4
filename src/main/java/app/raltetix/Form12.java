/*
 * A schedule of numbered lines with no fields of its own.
 */
package app.raltetix;

public class Form12 extends ScheduleForm
{
}
