// Stand-in for the YKY (Klevin) ad SDK's protocol model (com.tencent.klevin), which no registry serves.
// The project's converters reach it only by reflection into SDK fields, which the stand-in ads don't have.
package com.tencent.klevin.protocol.sspservice.nano;

public class Sspservice {
    public static class SspResponse {
        public String requestId;
        public PosAd[] posAd;
    }

    public static class PosAd {
        public Ad[] ad;
    }

    public static class Ad {
        public Adm adm;
    }

    public static class Adm {
        public String appName;
        public String packageName;
        public String downloadUrl;
        public String appIconUrl;
        public String landingPage;
        public String creativeContent;
    }
}
