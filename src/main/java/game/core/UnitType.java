package game.core;

public final class UnitType {
    public int id;
    public byte kind;
}
