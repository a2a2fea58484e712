// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves. Nothing in
// the project creates one; only a converter names it.
package com.qsmy.walkmonkey.api;

public class AdView {
    private AdView() {
    }
}
