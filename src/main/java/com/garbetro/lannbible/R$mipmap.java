/*
 * Holds no resource ids; its only member is an empty public constructor.
 */
package com.garbetro.lannbible;

public final class R$mipmap {
    public R$mipmap() {
    }
}
