/*
 * Stand-in for the rss4j library's RssGenerationException (not served by any registry): a
 * document could not be written.
 */
package churchillobjects.rss4j.generator;

public class RssGenerationException extends Exception {
    public RssGenerationException(String message) {
        super(message);
    }
}
