/*
 * A ScheduleForm subtype that adds no members and inherits all its behaviour.
 */
package app.raltetix;

public class SlipType9 extends ScheduleForm
{
}
