/*
 * Stand-in for the transliteration server that SoftKeyboard.loadRequest asks, which can't be
 * reached here: a small local HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1. It
 * answers a request's "text" with its Thai spelling, worked out from the Latin letters by a small
 * letter table, in the shape loadRequest parses: ["SUCCESS",[["text",["thai"]]]].
 * Start: java -cp target/classes transliteration.TransliterationServer [port]
 */
package transliteration;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class TransliterationServer {

    // Longest Latin spellings first; the vowels that Thai writes before their consonant are marked.
    private static final String[][] LETTERS = {
            {"kh", "ข"}, {"ch", "ช"}, {"th", "ท"}, {"ph", "พ"}, {"ng", "ง"}, {"sh", "ช"},
            {"aa", "า"}, {"ee", "ี"}, {"ii", "ี"}, {"oo", "ู"}, {"uu", "ู"}, {"ae", "<แ"}, {"ai", "<ไ"},
            {"a", "า"}, {"b", "บ"}, {"c", "ค"}, {"d", "ด"}, {"e", "<เ"}, {"f", "ฟ"}, {"g", "ก"},
            {"h", "ห"}, {"i", "ิ"}, {"j", "จ"}, {"k", "ก"}, {"l", "ล"}, {"m", "ม"}, {"n", "น"},
            {"o", "<โ"}, {"p", "ป"}, {"q", "ค"}, {"r", "ร"}, {"s", "ส"}, {"t", "ต"}, {"u", "ุ"},
            {"v", "ว"}, {"w", "ว"}, {"x", "ซ"}, {"y", "ย"}, {"z", "ซ"}};
    private static final String VOWELS = "าีูแไเโิุ";

    private final HttpServer server;

    /**
     * Listens on 127.0.0.1 at the port, or at a free one for 0.
     */
    public TransliterationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String text = "";
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("text=")) {
                        text = URLDecoder.decode(pair.substring(5), "UTF-8");
                    }
                }
                byte[] body = ("[\"SUCCESS\",[[\"" + escape(text) + "\",[\"" + escape(toThai(text)) + "\"]]]]")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /**
     * The address to give SessionManager.setTransliterationUrl: the word is appended to it.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/request?ime=transliteration_en_th&text=";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Spells the Latin letters of the word in Thai; a vowel with no consonant before it is carried
     * by อ, and other characters stay as they are.
     */
    static String toThai(String word) {
        StringBuilder thai = new StringBuilder();
        int consonantAt = -1;
        String rest = word.toLowerCase();
        while (!rest.isEmpty()) {
            String spelling = rest.substring(0, 1);
            String letter = spelling;
            for (String[] entry : LETTERS) {
                if (rest.startsWith(entry[0])) {
                    spelling = entry[0];
                    letter = entry[1];
                    break;
                }
            }
            rest = rest.substring(spelling.length());
            if (letter.startsWith("<")) {
                // Written before the consonant it follows when spoken.
                int at = consonantAt >= 0 ? consonantAt : thai.length();
                thai.insert(at, letter.substring(1));
                if (consonantAt < 0) {
                    thai.append('อ');
                }
                consonantAt = -1;
            } else if (letter.length() == 1 && VOWELS.indexOf(letter.charAt(0)) >= 0) {
                if (consonantAt < 0) {
                    thai.append('อ');
                }
                thai.append(letter);
                consonantAt = -1;
            } else {
                consonantAt = Character.isLetter(letter.charAt(0)) ? thai.length() : -1;
                thai.append(letter);
            }
        }
        return thai.toString();
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        TransliterationServer server = new TransliterationServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Transliteration stand-in at " + server.getUrl());
    }
}
