/*
 * Plain mutable record of one request to one ad source. The engine fills the fields it knows, and
 * sources and reports read them, with no checks.
 */
package com.ralvivo.aaa.e.mediation.source;

import com.ads.mediation.optimize.OptimizeStrategy;

/**
 * 对一个广告源的一次请求：引擎填写，广告源与上报读取。
 */
public class RequestContext {
    // 请求标识
    public String requestId;
    /**
     * FallbackLoader takes a new value from SourceKeys.nextBatch for each fallback request.
     */
    public String batch;
    public String traceId;
    public String sessionId;
    public String taskId;
    public String tag;
    public int requestIndex;
    public int requestCount;
    public int groupIndex;
    public int retryCount;

    // 广告位与广告源
    public String name;
    public String platform;
    public String appKey;
    public String secret;
    public String adId;
    public String appId;
    public String unitId;
    /** 广告源里的广告位 id：各源读自己的名字，引擎把 unitId 一并写入。 */
    public String codeId;
    public String posId;
    public String positionId;
    public String sourcePosId;
    public String slotId;
    public String placementId;
    public int weight;
    /**
     * Read by BaseMaterialPool to rank materials and replaced by Material.reportBiddingWin;
     * FallbackLoader starts it at the slot priority.
     */
    public int biddingprice;
    public String hashedKey;
    public String sourceKey;
    public String sourceName;
    public String sourceTag;
    public int sourceType;
    public String sourceLabel;
    public String category;
    public String adType;
    public int sdkType;
    /**
     * Handed to OptimizeDao on a material's first exposure.
     */
    public OptimizeStrategy optimizeStrategy;
    public boolean optimizeEnabled;

    // 场景
    public String pgType;
    /**
     * Separate from pgType above; FallbackLoader and getAdValueParamInfo use only pgType.
     */
    public String pgtype;
    public String pgTypeCode;
    public String reportPgtype;
    public String pageType;
    public String page;
    public String scene;
    public String slotType;
    public String gameType;
    public String position;
    public int slotWidth;
    public int slotHeight;
    public int adWidth;
    public int adHeight;
    public int width;
    public int height;
    public int adCount;
    public int orientation;
    public int timeout;
    public boolean preload;
    public String extraInfo;
    public String extraParam;
    public String extraParameter;
    public String extraData;
    public String sceneExtra;
    public String sceneExtraData;
    public boolean hasNoExtra;
    public boolean sceneFlag;
    public String launchType;
    public String resumeState;
    public String channel;
    public String subChannel;
    public String version;
    public String userId;
    public String userTag;
    public String customParams;
    public String bidInfo;
    public int clickArea;

    // 结果
    public long startTime;
    /**
     * FallbackLoader sets this just before asking the loader.
     */
    public long requestTime;
    public long responseTime;
    public long endTime;
    /**
     * Set by Material on the first exposure only.
     */
    public long showTime;
    public int requestStatus;
    public int materialCount;
    public int returnCount;
    public String returnMessage;
    public int errorCode;
    public String errorMessage;
    public String extra;
    public String resultState;
    public String selectedIds;
    public String ecpmLevels;
    public int playableType;
    public int adPlayableType;
    /**
     * The only field given a starting value, -1; all others start at Java defaults.
     */
    public int imageFormat = -1;
}
