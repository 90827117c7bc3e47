// Stand-in for the IM SDK's chat-room observer.
package cn.teldero.imsdk.imsdk;

public interface RoomMessageObserver {
    void onRoomMessage(RoomMessage msg);
}
