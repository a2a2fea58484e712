// Stand-in for the Kuaishou ad SDK's response model (com.kwad.sdk), which no registry serves; see AdInfo.
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdResultData {
    public List<AdTemplate> adTemplateList;
}
