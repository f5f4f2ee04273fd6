/*
 * Room contract for chat messages grouped by conversation id, plus a paged summary that pairs each
 * friend with their most recent message.
 */
package com.zenlavex.livetalk.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface ChatDao {
    @Insert
    void insert(Chat chat);

    @Query("select * from chats where id = :remoteId order by time desc")
    ChatMessageFactory getByRemoteId(String remoteId);

    @Query("update chats set unread = 0 where id = :remoteId")
    void markRead(String remoteId);

    /**
     * Rows with type 2 are kept, so clearing a conversation leaves those messages in place.
     */
    @Query("delete from chats where id = :remoteId and type != 2")
    void deleteByRemoteId(String remoteId);

    @Query("update chats set sending = :sending where time = :time and id = :remoteId")
    void updateSending(String remoteId, long time, int sending);

    /**
     * Groups chats by id and takes max(time) per group; under SQLite's bare-column rule, message,
     * type and unread then come from that newest row. The inner join leaves out friends with no
     * chats, and friends with status 4 are filtered out.
     */
    @Query("select friends.id as id, friends.name as name, friends.picture as picture, chats_last.time_last as time, chats_last.message as message, chats_last.type as type, chats_last.unread as unread, friends.status as status from friends inner join (select max(time) time_last,id,message,type,unread from chats group by id) chats_last on friends.id=chats_last.id where friends.status!=4 order by chats_last.time_last desc")
    ChatSummaryFactory getAll();

    /**
     * Field names match the summary query's column aliases, so time holds time_last, the newest
     * message time for that friend.
     */
    public final class ChatSummary {
        public String id;
        public String name;
        public String picture;
        public long time;
        public String message;
        public int unread;
    }
}
