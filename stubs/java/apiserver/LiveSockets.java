// Stand-in for the apps' live-comment socket server (which can't be had): a Socket.IO server
// (netty-socketio 1.7, Engine.IO v3, the protocol of the apps' socket.io-client 0.8.3) on loopback,
// started with the API replacement; the configuration answer gives its address as socket_server.
package apiserver;

import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.channel.ChannelFuture;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The rooms of meiya's live comments (OnlineLiveCommentFragment): a socket joins the room its
 * handshake names (room_id, or a bare room id put first in the query) as the user
 * it names (user_id). The API replacement sends to a room's sockets, the sender's own left out:
 * "live_msg" with each comment posted, "live_room_pause" / "live_room_resume" / "live_room_stop"
 * when the room's status changes, "live_room_push_stream" when the host starts pushing; a
 * "live_like" from one socket goes on to the others in its room.
 */
final class LiveSockets {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static SocketIOServer server;
    private static String url;

    private LiveSockets() {
    }

    /**
     * Starts on 127.0.0.1 and a free port unless running; returns its URL. It runs as long as the
     * process, through the API replacement's restarts: the apps keep the configuration they loaded
     * (socket_server with it) for their whole run.
     */
    static synchronized String start() {
        if (server != null) return url;
        com.corundumstudio.socketio.Configuration config = new com.corundumstudio.socketio.Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(0);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        SocketIOServer s = new SocketIOServer(config);
        s.addConnectListener(client -> {
            client.set("user_id", String.valueOf(client.getHandshakeData().getSingleUrlParam("user_id")));
            String room = room(client.getHandshakeData());
            if (room != null) client.joinRoom(room);
        });
        s.addEventListener("live_like", Object.class, (client, data, ack) -> {
            for (String room : client.getAllRooms()) {
                if (!room.isEmpty()) emit(s, room, "live_like", data, client.get("user_id"));
            }
        });
        // startAsync answers the bind's ChannelFuture: its channel tells the port taken
        ChannelFuture bound = (ChannelFuture) s.startAsync().syncUninterruptibly();
        url = "http://127.0.0.1:" + ((InetSocketAddress) bound.channel().localAddress()).getPort();
        server = s;
        return url;
    }

    static synchronized String url() {
        return url;
    }

    /** Sends the event with the JSON text (an object) to the room's sockets but those of user exceptUser. */
    static void send(long roomId, String event, String json, long exceptUser) {
        SocketIOServer s;
        synchronized (LiveSockets.class) {
            s = server;
        }
        if (s == null) return;
        try {
            emit(s, String.valueOf(roomId), event, JSON.readTree(json), String.valueOf(exceptUser));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void emit(SocketIOServer s, String room, String event, Object data, Object exceptUser) {
        for (SocketIOClient c : s.getRoomOperations(room).getClients()) {
            if (!String.valueOf(exceptUser).equals(c.get("user_id"))) c.sendEvent(event, data);
        }
    }

    private static String room(HandshakeData h) {
        String room = h.getSingleUrlParam("room_id");
        if (room != null) return room;
        for (String key : h.getUrlParams().keySet()) {
            if (key.matches("\\d+")) return key;
        }
        return null;
    }
}
