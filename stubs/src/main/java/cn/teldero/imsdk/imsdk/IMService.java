// Stand-in for the IM SDK's service: a loopback with no server. A room message sent while that
// room is entered is handed, on the main thread, to every observer, as the server would echo it to
// the room's members.
package cn.teldero.imsdk.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IMService {
    private static final IMService INSTANCE = new IMService();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<RoomMessageObserver> roomObservers = new ArrayList<>();
    private final Set<Long> rooms = new HashSet<>();

    public static IMService getInstance() {
        return INSTANCE;
    }

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public synchronized void enterRoom(long roomId) {
        rooms.add(roomId);
    }

    public synchronized void leaveRoom(long roomId) {
        rooms.remove(roomId);
    }

    public synchronized void addRoomObserver(RoomMessageObserver ob) {
        if (!roomObservers.contains(ob)) {
            roomObservers.add(ob);
        }
    }

    public synchronized void removeRoomObserver(RoomMessageObserver ob) {
        roomObservers.remove(ob);
    }

    /** False when the room was not entered: nothing is sent then. */
    public synchronized boolean sendRoomMessage(RoomMessage rm) {
        if (rm == null || !rooms.contains(rm.receiver)) {
            return false;
        }
        final RoomMessage echo = new RoomMessage();
        echo.sender = rm.sender;
        echo.receiver = rm.receiver;
        echo.content = rm.content;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<RoomMessageObserver> targets;
                synchronized (IMService.this) {
                    if (!rooms.contains(echo.receiver)) {
                        return;
                    }
                    targets = new ArrayList<>(roomObservers);
                }
                for (RoomMessageObserver ob : targets) {
                    ob.onRoomMessage(echo);
                }
            }
        });
        return true;
    }
}
