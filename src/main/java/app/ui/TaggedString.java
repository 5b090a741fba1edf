/*
 * Pairs a string with a byte kind tag.
 */
package app.ui;

public final class TaggedString {
	public String text;
	public byte kind;
    
    public TaggedString(String text, byte kind) {
        this.text = text;
        this.kind = kind;
    }
}
