/*
 * Stand-in backend area (see BackendServer): the app's download server. It serves the package
 * that AppApi's update check names, /apk/kljb-<version>.apk; the bytes stand in for an APK.
 */
package backend;

public class ApkApi implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        server.on("/apk/*", this::apk);
    }

    private Object apk(BackendServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        return "package " + name.replace(".apk", "") + "\n";
    }
}
