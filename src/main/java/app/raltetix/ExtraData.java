package app.raltetix;

// Data that readExtra reads beside a form.
public class ExtraData
{
}
