package com.ralvivo.aaa.core;

import android.content.Context;

public interface ICoreShadow {
    Context getContext();
}
