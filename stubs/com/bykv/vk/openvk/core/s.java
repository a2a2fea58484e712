// Stand-in for an obfuscated internal of the CSJ ad SDK (com.bykv.vk.openvk.core), which no registry
// serves. CSJSdkManager calls it inside a try/catch; the stand-in has nothing to prepare.
package com.bykv.vk.openvk.core;

public class s {
    public static void a() {
    }
}
