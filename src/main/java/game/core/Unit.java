package game.core;

/**
 * An item in a bag slot. Its action is used repeatCount times by the item helper.
 */
public final class Unit {
    public int slot;
    public UnitType type;
    public int actionId;
    public int repeatCount;
}
