package server;

/**
 * Stand-in of the app's own backend: the routes of red packets and promotion (jobs 58-60).
 */
final class RedPacketRoutes {

    private RedPacketRoutes() {
    }

    static void register(Routes r) {
    }
}
