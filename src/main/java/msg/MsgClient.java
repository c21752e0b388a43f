package msg;

/**
 * A receiver of MsgCenter messages. Its handlers are public methods with the signature
 * (Object owner, MsgParam param, MsgOut out), registered by name.
 */
public interface MsgClient {
}
