// Stand-in for the YKY (Klevin) ad SDK (com.tencent.klevin), which no registry serves: an SDK internal
// that a converter reaches only by reflection.
package com.tencent.klevin.ads.bean;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public interface AdBean {
    String getRequestId();

    Sspservice.Adm getAdm();
}
