// Stand-in for the customer-service chat SDK's callback for the list of peers (agent groups), on the main thread.
package com.moor.imkf;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

public interface GetPeersListener {
    void onSuccess(List<Peer> peers);

    void onFailed();
}
