package struct;

/**
 * A private network path (heartbeat path) of a server, as the network views list it.
 */
public class StructPathObject {
}
