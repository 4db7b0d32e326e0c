package server;

/**
 * Stand-in of the app's own backend: the routes of wallet (jobs 48-53).
 */
final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(Routes r) {
    }
}
