// Stand-in for the IM SDK's chat-room message: sender id, room id (receiver) and raw content.
package cn.teldero.imsdk.imsdk;

public class RoomMessage {
    public long sender;
    public long receiver;
    public String content;

    @Override
    public String toString() {
        return "RoomMessage{sender=" + sender + ", receiver=" + receiver + ", content=" + content + "}";
    }
}
