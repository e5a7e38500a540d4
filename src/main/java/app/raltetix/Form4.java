/*
 * A schedule of numbered lines, listed again by Form4Overlay.
 */
package app.raltetix;

public class Form4 extends ScheduleForm
{
}
