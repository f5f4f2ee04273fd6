/*
 * Callback contract for call-history, friend-request and chat events; each event's fields are
 * passed as plain parameters.
 */
package org.bradarex.apprtc;

public interface FriendsEvents {
    void OnNewCallHistory(String sId, String sDisplayName, String sProfileUrl, String sWhiteBoardUrl, long lTime, int iCallState, int iRate, boolean bVideoCall);
    void OnFriendReq(String sName, String sDisplayName, String sProfileUrl, int iWhiteBoardUrl);
    void OnChatMessage(String sId, String sMsg, int iDirection);
}
