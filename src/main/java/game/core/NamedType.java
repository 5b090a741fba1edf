/*
 * Pairs a name string with a one-byte type code, both given to the constructor.
 */
package game.core;

public final class NamedType {
    public String name;
    public byte type;

    public NamedType(String name, byte type) {
        this.name = name;
        this.type = type;
    }
}
