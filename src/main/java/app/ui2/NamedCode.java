/*
 * Pairs a name string with a byte kind, both set at construction.
 */
package app.ui2;

public final class NamedCode
{
	public String name;
	public byte kind;

	public NamedCode( String label, byte type )
	{
		name = label;
		kind = type;
	}

}
