/*
 * A schedule form, drawn by Form156Renderer with values from other forms.
 */
package app.raltetix;

public class Form156 extends ScheduleForm
{
}
