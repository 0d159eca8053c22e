// Stand-in for the customer-service chat SDK's manager: a working chat client of the app's own
// server (its KF* services). Peers and whether they are online come from the server; the
// conversation is kept in memory per user and paged back newest first, PAGE messages a page.
package com.moor.imkf;

import android.content.Context;
import android.content.Intent;

import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Investigate;
import com.moor.imkf.model.entity.Peer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMChatManager {
    private static final int PAGE = 15;
    private static final IMChatManager INSTANCE = new IMChatManager();
    private static final Map<String, List<FromToMessage>> CONVERSATIONS = new HashMap<>();

    private Context context;
    private InitListener initListener;
    private volatile String userId = "";
    private volatile String peerId;
    private volatile boolean peerOnline;
    private volatile boolean ratingAsked;
    private volatile List<Investigate> investigates = new ArrayList<>();

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    /** Reaches the chat service (it loads the rating options) and tells the init listener. */
    public void init(Context context, String action, String accessId, String userName, String userId) {
        this.context = context.getApplicationContext();
        int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
        KfServer.base = id == 0 ? null : context.getString(id);
        this.userId = userId == null ? "" : userId;
        final InitListener listener = initListener;
        new Thread() {
            @Override
            public void run() {
                boolean ok;
                try {
                    JSONArray a = KfServer.call("KFINVESTIGATES", new JSONObject()).getJSONArray("investigates");
                    List<Investigate> list = new ArrayList<>();
                    for (int i = 0; i < a.length(); i++) {
                        list.add(new Investigate(a.getJSONObject(i).getString("name"), a.getJSONObject(i).getString("value")));
                    }
                    investigates = list;
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                KfServer.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.oninitSuccess();
                        } else {
                            listener.onInitFailed();
                        }
                    }
                });
            }
        }.start();
    }

    public void getPeers(final GetPeersListener listener) {
        new Thread() {
            @Override
            public void run() {
                List<Peer> list;
                try {
                    list = peers();
                } catch (Exception e) {
                    list = null;
                }
                final List<Peer> peers = list;
                KfServer.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (peers != null) {
                            listener.onSuccess(peers);
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        }.start();
    }

    /** Starts a session with the peer: onSuccess when it is online, onFailed otherwise. */
    public void beginSession(final String peerId, final OnSessionBeginListener listener) {
        this.peerId = peerId;
        peerOnline = false;
        ratingAsked = false;
        new Thread() {
            @Override
            public void run() {
                final boolean online = isOnline(peerId);
                KfServer.onMain(new Runnable() {
                    @Override
                    public void run() {
                        peerOnline = online;
                        if (online) {
                            listener.onSuccess();
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        }.start();
    }

    /** Asks for a human agent of the session's peer: onLine (then the "action_online" broadcast) or offLine. */
    public void convertManual(final OnConvertManualListener listener) {
        new Thread() {
            @Override
            public void run() {
                final boolean online = isOnline(peerId);
                KfServer.onMain(new Runnable() {
                    @Override
                    public void run() {
                        peerOnline = online;
                        if (online) {
                            listener.onLine();
                            broadcast("action_online");
                        } else {
                            listener.offLine();
                        }
                    }
                });
            }
        }.start();
    }

    /** The newest page * PAGE messages, newest first. */
    public List<FromToMessage> getMessages(int page) {
        List<FromToMessage> all = messages();
        List<FromToMessage> out = new ArrayList<>();
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0 && out.size() < page * PAGE; i--) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    /** Whether count messages are all there are. */
    public boolean isReachEndMessage(int count) {
        List<FromToMessage> all = messages();
        synchronized (all) {
            return count >= all.size();
        }
    }

    public List<Investigate> getInvestigate() {
        return new ArrayList<>(investigates);
    }

    /** Leaves a message for an agent who is not online. */
    public void submitOfflineMessage(String peerId, String message, ChatListener listener) {
        request("KFOFFLINE", KfServer.json("userId", userId, "peerId", peerId, "message", message), null, listener);
    }

    /** Sends the user's rating of the session's peer. */
    public void submitInvestigate(Investigate investigate, ChatListener listener) {
        request("KFRATE", KfServer.json("userId", userId, "peerId", peerId,
                "name", investigate.getName(), "value", investigate.getValue()), null, listener);
    }

    /** The user's conversation, oldest first. */
    List<FromToMessage> messages() {
        synchronized (CONVERSATIONS) {
            List<FromToMessage> list = CONVERSATIONS.get(userId);
            if (list == null) {
                list = new ArrayList<>();
                CONVERSATIONS.put(userId, list);
            }
            return list;
        }
    }

    /** Sends the message to the session's peer; the first to reach an online peer makes it ask for a rating. */
    void deliver(FromToMessage message, ChatListener listener) {
        message.sendState = "sending";
        request("KFMESSAGE", KfServer.json("userId", userId, "peerId", peerId, "message", message.message), message, listener);
    }

    private void request(final String service, final JSONObject params, final FromToMessage message,
                         final ChatListener listener) {
        new Thread() {
            @Override
            public void run() {
                boolean ok;
                try {
                    KfServer.call(service, params);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                KfServer.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (message != null) {
                            message.sendState = String.valueOf(success);
                        }
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailed();
                        }
                        if (success && message != null && peerOnline && !ratingAsked) {
                            ratingAsked = true;
                            broadcast("action_investigate");
                        }
                    }
                });
            }
        }.start();
    }

    private List<Peer> peers() throws Exception {
        JSONArray a = KfServer.call("KFPEERS", new JSONObject()).getJSONArray("peers");
        List<Peer> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject p = a.getJSONObject(i);
            list.add(new Peer(p.getString("id"), p.optString("name"), p.optBoolean("online")));
        }
        return list;
    }

    private boolean isOnline(String id) {
        try {
            for (Peer p : peers()) {
                if (p.getId().equals(id)) {
                    return p.isOnline();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void broadcast(String action) {
        if (context != null) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }
}
