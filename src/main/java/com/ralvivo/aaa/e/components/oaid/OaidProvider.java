package com.ralvivo.aaa.e.components.oaid;

public interface OaidProvider {

    boolean isSupported();

    void fetchOaid(final IOaidCallback callback);

}
