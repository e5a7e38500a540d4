/*
 * A plain holder whose single public array is filled and read directly.
 */
package app.raltetix;

// The bytes that a PDF417 bar code encodes.
public class BarcodeSource
{
	public byte[] data ;
}
