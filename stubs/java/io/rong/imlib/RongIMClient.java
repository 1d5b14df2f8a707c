/**
 * Stand-in for the RongCloud IM lib 2.x client types (io.rong.imlib.RongIMClient), which no registry serves:
 * the callback and listener types the app implements and the enums it reads.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private RongIMClient() {
    }

    /** Why a connection or call failed. */
    public enum ErrorCode {
        /**
         * Holds only the code this stub reports, while RongCloud's ErrorCode lists many more.
         */
        RC_NET_UNAVAILABLE
    }

    /** Result of RongIM.connect. */
    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            NETWORK_UNAVAILABLE,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
