// Stand-in game server for trying the client on this machine. It is not the real game server:
// it accepts clients on 127.0.0.1, prints every frame it reads on one line, answers the
// credentials with the account's characters from stubs/characters.txt and a character lookup
// with that character's map. Frames both ways: command byte, two-byte big-endian length, payload.
// Run: java stubs/GameServer.java [port]   (default 19128)

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class GameServer {
    static final byte CHARACTER_LIST = 2, ENTER_MAP = 3;
    // Payload layouts the server can decode, by "command" or "command/sub-command":
    // b byte, z boolean, s short, i int, u UTF string.
    static final Map<String, String> LAYOUTS = Map.ofEntries(
            Map.entry("-29/-125", "bbziizzubibiu"), Map.entry("-29/-127", "uuuuuub"),
            Map.entry("-29/-123", "uuu"), Map.entry("-29/-122", "u"), Map.entry("-28/-126", "u"),
            Map.entry("-28/-125", "ubb"), Map.entry("-28/-72", "b"), Map.entry("92", "su"),
            Map.entry("29", "bbb"), Map.entry("40", "s"), Map.entry("11", "b"), Map.entry("1", "ss"),
            Map.entry("118", "uuu"), Map.entry("-23", "u"), Map.entry("15", "b"), Map.entry("28", "bb"));

    static List<String[]> characters = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19128;
        Path data = Paths.get("stubs", "characters.txt");
        if (!Files.exists(data)) data = Paths.get("characters.txt");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) characters.add(line.split("\\|"));
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on 127.0.0.1:" + port);
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    static void serve(Socket client) {
        String who = "client " + client.getPort();
        System.out.println(who + " connected");
        try (client; DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
             DataOutputStream out = new DataOutputStream(client.getOutputStream())) {
            String account = "";
            while (true) {
                byte command = in.readByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                String key = String.valueOf(command);
                int body = 0;
                if (command == -28 || command == -29 || command == -30) {
                    key += "/" + (payload.length > 0 ? payload[0] : "");
                    body = 1;
                }
                List<Object> fields = decode(LAYOUTS.get(key), payload, body);
                System.out.println(who + " cmd " + key + " len " + payload.length + " " + fields);
                if (key.equals("-29/-127") && fields.size() > 0) {
                    account = (String) fields.get(0);
                    sendCharacters(out, account);
                } else if (key.equals("-28/-126") && fields.size() > 0) {
                    for (String[] c : characters) {
                        if (c[0].equals(account) && c[1].equals(fields.get(0))) sendMap(out, c);
                    }
                }
            }
        } catch (EOFException e) {
            System.out.println(who + " closed");
        } catch (IOException e) {
            System.out.println(who + " " + e.getMessage());
        }
    }

    static List<Object> decode(String layout, byte[] payload, int offset) {
        List<Object> fields = new ArrayList<>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload, offset, payload.length - offset));
        try {
            if (layout == null) {
                for (int i = offset; i < payload.length; i++) fields.add(payload[i]);
                return fields;
            }
            for (char t : layout.toCharArray()) {
                switch (t) {
                    case 'b' -> fields.add(in.readByte());
                    case 'z' -> fields.add(in.readBoolean());
                    case 's' -> fields.add(in.readShort());
                    case 'i' -> fields.add(in.readInt());
                    default -> fields.add(in.readUTF());
                }
            }
        } catch (IOException e) {
            fields.add("(short payload)");
        }
        return fields;
    }

    static void sendCharacters(DataOutputStream out, String account) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(bytes);
        List<String[]> own = characters.stream().filter(c -> c[0].equals(account)).toList();
        p.writeByte(own.size());
        for (String[] c : own) {
            p.writeUTF(c[1]);
            p.writeInt(Integer.parseInt(c[2]));
            p.writeUTF(c[3]);
            for (String id : c[4].split(",")) p.writeShort(Integer.parseInt(id.trim()));
            p.writeByte(Integer.parseInt(c[5]));
        }
        send(out, CHARACTER_LIST, bytes.toByteArray());
        System.out.println("  sent " + own.size() + " characters of '" + account + "'");
    }

    static void sendMap(DataOutputStream out, String[] c) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(bytes);
        p.writeShort(Integer.parseInt(c[6]));
        p.writeUTF(c[7]);
        p.writeByte(Integer.parseInt(c[8]));
        p.writeShort(Integer.parseInt(c[9]));
        p.writeShort(Integer.parseInt(c[10]));
        p.writeInt(Integer.parseInt(c[2]));
        p.writeInt(Integer.parseInt(c[11]));
        send(out, ENTER_MAP, bytes.toByteArray());
        System.out.println("  sent map " + c[6] + " " + c[7] + " for " + c[1]);
    }

    static synchronized void send(DataOutputStream out, byte command, byte[] payload) throws IOException {
        out.writeByte(command);
        out.writeShort(payload.length);
        out.write(payload);
        out.flush();
    }
}
