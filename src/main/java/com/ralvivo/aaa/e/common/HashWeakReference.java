/*
 * A weak reference whose hash and equality follow its referent, so two wrappers of one object
 * match in hashed collections.
 */
package com.ralvivo.aaa.e.common;

import java.lang.ref.WeakReference;

/**
 * 以引用对象判等的弱引用，可作集合元素或 Map 的键。
 */
public class HashWeakReference<T> extends WeakReference<T> {
    private final int hash;

    public HashWeakReference(T referent) {
        super(referent);
        // The hash is fixed at construction, so it stays the same after the referent is collected;
        // a null referent hashes to 0.
        hash = referent == null ? 0 : referent.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HashWeakReference)) {
            return false;
        }
        Object mine = get();
        // Once this referent is cleared, equals is true only for the same wrapper instance.
        return mine != null && mine.equals(((HashWeakReference<?>) o).get());
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
