package server;

/**
 * Stand-in of the app's own backend: the routes of settings, account security, about.
 */
final class SettingRoutes {

    private SettingRoutes() {
    }

    static void register(Routes r) {
    }
}
