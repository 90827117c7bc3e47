// Stand-in for the IM SDK's message model: a local message with its raw JSON content.
package cn.teldero.imsdk;

public class IMessage {
    public long sender;
    public long receiver;
    public int timestamp;
    public boolean isOutgoing;
    public int msgLocalID;
    public MessageContent content;

    public void setContent(String raw) {
        content = new MessageContent(raw);
    }

    public static class MessageContent {
        private final String raw;

        public MessageContent(String raw) {
            this.raw = raw;
        }

        public String getRaw() {
            return raw;
        }
    }
}
