package server;

/**
 * Stand-in of the app's own backend: the routes of settings, account security, about (jobs 6-8).
 */
final class SettingRoutes {

    private SettingRoutes() {
    }

    static void register(Routes r) {
    }
}
