package game.core;

import java.util.Vector;

/**
 * A list of chosen cards: Slot items or GameCharacter characters.
 */
public final class CardList extends Vector {
}
