package dalvotro.protocol.data;

/**
 * The maker's handler factory for data streams. HelpfulHintActivity makes one and calls nothing on
 * it, so it holds nothing.
 */
public class DataStreamHandlerFactory {
}
