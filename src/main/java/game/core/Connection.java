package game.core;

public interface Connection {
    /**
     * An implementation may queue the packet rather than write it at once, as ConnectionFactory
     * does.
     */
    void send(Packet packet);
}
