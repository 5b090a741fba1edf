package game.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * One outgoing message: its command byte and the payload written through getOutput().
 */
public final class Packet {
    public final byte command;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream output = new DataOutputStream(this.bytes);

    public Packet(byte command) {
        this.command = command;
    }

    public DataOutputStream getOutput() {
        return this.output;
    }

    /**
     * Returns a copy of the bytes written so far, so call it after the payload is complete.
     */
    public byte[] getPayload() {
        return this.bytes.toByteArray();
    }

    /**
     * Errors on close are ignored. The written bytes stay available through getPayload.
     */
    public void close() {
        try {
            this.output.close();
        } catch (Exception e) {
        }
    }
}
