// Stand-in for the Kuaishou ad SDK's response model (com.kwad.sdk), which no registry serves. The
// project's parsers reach it only by reflection into SDK fields, which the stand-in ads don't have.
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdInfo {
    public AdBaseInfo adBaseInfo;
    public AdConversionInfo adConversionInfo;
    public AdMaterialInfo adMaterialInfo;

    public static class AdBaseInfo {
        public String adDescription;
        public String appName;
        public String productName;
        public String appPackageName;
        public String appIconUrl;
        public List<String> appImageUrl;
        public long creativeId;
    }

    public static class AdConversionInfo {
        public String appDownloadUrl;
        public String h5Url;
        public String deeplinkUrl;
    }

    public static class AdMaterialInfo {
        public List<MaterialFeature> materialFeatureList;

        public static class MaterialFeature {
            public String materialUrl;
            public String coverUrl;
        }
    }
}
