// Part of the stand-in for the Tencent MLVB live-room demo module: the streaming service, kept in
// memory. A room holds its members; a message sent in a room reaches every other member's listener.
package com.tencent.liteav.demo.lvb.liveroom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LiveRoomService {
    static final class Room {
        final String roomID;
        final List<MLVBLiveRoom> members = new ArrayList<>();
        final Map<String, Integer> customInfo = new HashMap<>();
        String pushURL;

        Room(String roomID) {
            this.roomID = roomID;
        }
    }

    private static final Map<String, Room> rooms = new HashMap<>();

    static synchronized Room join(String roomID, MLVBLiveRoom member) {
        Room room = rooms.get(roomID);
        if (room == null) {
            room = new Room(roomID);
            rooms.put(roomID, room);
        }
        if (!room.members.contains(member)) {
            room.members.add(member);
        }
        return room;
    }

    static synchronized void leave(Room room, MLVBLiveRoom member) {
        room.members.remove(member);
        if (room.members.isEmpty()) {
            rooms.remove(room.roomID);
        }
    }

    static synchronized List<MLVBLiveRoom> others(Room room, MLVBLiveRoom sender) {
        List<MLVBLiveRoom> list = new ArrayList<>(room.members);
        list.remove(sender);
        return list;
    }
}
