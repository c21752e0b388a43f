/*
 * Registers a client for message 4103 and sends it synchronously, then checks the handler's result
 * and what the handler saw. It also posts 4104 and waits on the returned tracker. The unregister
 * in finally keeps the registration from outliving the test.
 */
package msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A message posted to MsgCenter reaches the handler its client registered, and the sender waits
 * for the handler's result.
 */
public class MsgCenterTest {

	public static class Client implements MsgClient {
		Object owner;
		int serverId;

		public void handle(Object owner, MsgParam param, MsgOut out) throws InterruptedException {
			// Because of this delay, the asserts after send_message pass only if the sender really
			// waits for the handler.
			Thread.sleep(200);
			this.owner = owner;
			this.serverId = param.tag_i;
			out.set_result(7);
			out.set_object("done");
		}
	}

	@Test
	public void aMessageReachesItsClientAndWakesTheSender() {
		Client client = new Client();
		assertEquals(0, MsgCenter.msg_handle_register(4103, client, "handle"));
		try {
			MsgObject msg = new MsgObject(4103, this);
			msg.tag_i = 42;
			MsgOut out = MsgCenter.send_message(msg);
			assertEquals(7, out.get_result());
			assertEquals("done", out.get_object());
			assertSame(this, client.owner);
			assertEquals(42, client.serverId);

			MsgTracker other = MsgCenter.post_message(new MsgObject(4104, this));
			assertTrue(other.wait_result().is_successful());
		} finally {
			MsgCenter.msg_handle_unregister(4103, client);
		}
	}
}
