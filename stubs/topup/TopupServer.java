/*
 * Stand-in for the operator's top-up server, which can't be had here: a small working replacement that the app's
 * TopupAcitivty talks to. Plain Java, no Android. Start it with `java stubs/topup/TopupServer.java PORT [DATA]`;
 * it listens on the loopback address and reads its accounts and catalogue from topup-data.txt beside it.
 *
 * Wire format, big-endian: a message is [kind:2][length:2] then fields, a field is [tag:2][length:2][value].
 * Requests carry text fields; replies carry text fields and options ([id:2][name]).
 */
package topup;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TopupServer implements Runnable {
    public static final int COUNTRIES = 1, OPERATORS = 2, VALIDATE = 3, TOPUP = 4;
    public static final int USERNAME = 1, PASSWORD = 2, COUNTRY = 3, OPERATOR = 4, SERVICE = 5, MOBILE = 6, AMOUNT = 7;
    public static final int ERROR = 10, CURRENCY = 11, COUNTRY_OPTION = 12, OPERATOR_OPTION = 13, SERVICE_OPTION = 14,
            RESPONSE_TEXT = 15, TOPUP_ID = 16, STATUS = 17, STATUS_TEXT = 18, TIME = 19;

    /** A catalogue entry: a country, an operator or a service, with what it holds. */
    private static final class Entry {
        final int id;
        final String name;
        final Map<Integer, Entry> children = new LinkedHashMap<>();

        Entry(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<Integer, Entry> countries = new LinkedHashMap<>();
    private final ServerSocket serverSocket;
    private int lastTopUpId = 0;

    public TopupServer(Path data, int port) throws IOException {
        Entry country = null, operator = null;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("account")) {
                accounts.put(words[1], words[2].split("\\s+"));
            } else if (words[0].equals("country")) {
                country = add(countries, words);
            } else if (words[0].equals("operator")) {
                operator = add(country.children, words);
            } else if (words[0].equals("service")) {
                add(operator.children, words);
            }
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    private static Entry add(Map<Integer, Entry> into, String[] words) {
        Entry entry = new Entry(Integer.parseInt(words[1]), words[2]);
        into.put(entry.id, entry);
        return entry;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int kind = in.readUnsignedShort();
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                Map<Integer, String> fields = new HashMap<>();
                for (int offset = 0; offset + 4 <= body.length; offset += 4 + readShort(body, offset + 2)) {
                    fields.put(readShort(body, offset), new String(body, offset + 4, readShort(body, offset + 2), StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                answer(kind, fields, reply);
                OutputStream out = socket.getOutputStream();
                out.write(new byte[] {(byte) (kind >> 8), (byte) kind, (byte) (reply.size() >> 8), (byte) reply.size()});
                reply.writeTo(out);
            } catch (IOException e) {
                // A dropped connection ends that request only
            }
        }
    }

    private void answer(int kind, Map<Integer, String> fields, ByteArrayOutputStream reply) throws IOException {
        String[] account = accounts.get(fields.get(USERNAME));
        if (account == null || !account[0].equals(fields.get(PASSWORD))) {
            text(reply, ERROR, "Wrong username or password");
            return;
        }
        if (kind == COUNTRIES) {
            text(reply, CURRENCY, account[1]);
            for (Entry country : countries.values())
                option(reply, COUNTRY_OPTION, country);
            return;
        }
        Entry country = find(countries, fields.get(COUNTRY));
        if (country == null) {
            text(reply, ERROR, "Unknown country");
            return;
        }
        if (kind == OPERATORS) {
            for (Entry operator : country.children.values()) {
                option(reply, OPERATOR_OPTION, operator);
                for (Entry service : operator.children.values())
                    option(reply, SERVICE_OPTION, service);
            }
            return;
        }
        Entry operator = find(country.children, fields.get(OPERATOR));
        Entry service = operator == null ? null : find(operator.children, fields.get(SERVICE));
        String mobile = fields.getOrDefault(MOBILE, "");
        String amount = fields.getOrDefault(AMOUNT, "");
        String error = null;
        if (service == null)
            error = "Unknown operator or service";
        else if (!mobile.matches("\\d+"))
            error = "The mobile number must be digits only";
        else if (!isPositive(amount))
            error = "The amount must be a positive number";
        else if (kind != VALIDATE && kind != TOPUP)
            error = "Unknown request";
        if (error != null) {
            text(reply, ERROR, error);
        } else if (kind == VALIDATE) {
            text(reply, RESPONSE_TEXT, "Top up " + mobile + " (" + operator.name + " " + service.name + ", "
                    + country.name + ") with " + amount + " " + account[1] + ".");
        } else {
            synchronized (this) {
                text(reply, TOPUP_ID, String.valueOf(++lastTopUpId));
            }
            text(reply, STATUS, "2");
            text(reply, STATUS_TEXT, "Pending");
            text(reply, TIME, String.valueOf(System.currentTimeMillis()));
        }
    }

    private static Entry find(Map<Integer, Entry> entries, String id) {
        try {
            return entries.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isPositive(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int readShort(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFF) << 8) | (buffer[offset + 1] & 0xFF);
    }

    private static void field(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag >> 8);
        out.write(tag);
        out.write(value.length >> 8);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static void text(ByteArrayOutputStream out, int tag, String value) {
        field(out, tag, value.getBytes(StandardCharsets.UTF_8));
    }

    private static void option(ByteArrayOutputStream out, int tag, Entry entry) {
        byte[] name = entry.name.getBytes(StandardCharsets.UTF_8);
        byte[] value = new byte[name.length + 2];
        value[0] = (byte) (entry.id >> 8);
        value[1] = (byte) entry.id;
        System.arraycopy(name, 0, value, 2, name.length);
        field(out, tag, value);
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/topup/topup-data.txt");
        TopupServer server = new TopupServer(data, Integer.parseInt(args[0]));
        System.out.println("Top-up stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort());
        server.run();
    }
}
