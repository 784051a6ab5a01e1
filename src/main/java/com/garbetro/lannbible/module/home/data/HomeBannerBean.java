/*
 * An ArrayList of HomeBannerItemBean that type-checks the Object-typed contains, indexOf,
 * lastIndexOf and remove. A null or non-banner argument returns false or -1 at once, and a banner
 * item is passed to a typed overload that uses ArrayList's equals-based search. size() returns
 * getSize(), which returns ArrayList.size().
 */
package com.garbetro.lannbible.module.home.data;

import java.util.ArrayList;

public final class HomeBannerBean extends ArrayList<HomeBannerItemBean> {
    public boolean contains(HomeBannerItemBean homeBannerItemBean) {
        return super.contains(homeBannerItemBean);
    }

    public int indexOf(HomeBannerItemBean homeBannerItemBean) {
        return super.indexOf(homeBannerItemBean);
    }

    public int lastIndexOf(HomeBannerItemBean homeBannerItemBean) {
        return super.lastIndexOf(homeBannerItemBean);
    }

    /**
     * Another name for removeAt, so it has the same index rules.
     */
    public final HomeBannerItemBean removeItem(int index) {
        return removeAt(index);
    }

    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof HomeBannerItemBean)) {
            return false;
        }
        return contains((HomeBannerItemBean) o);
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof HomeBannerItemBean)) {
            return -1;
        }
        return indexOf((HomeBannerItemBean) o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof HomeBannerItemBean)) {
            return -1;
        }
        return lastIndexOf((HomeBannerItemBean) o);
    }

    public boolean remove(HomeBannerItemBean homeBannerItemBean) {
        return super.remove(homeBannerItemBean);
    }

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof HomeBannerItemBean)) {
            return false;
        }
        return remove((HomeBannerItemBean) o);
    }

    /**
     * The int argument calls ArrayList's remove-by-index, which returns the element it took out;
     * for example, on a three-item list, index 3 throws IndexOutOfBoundsException.
     */
    public HomeBannerItemBean removeAt(int index) {
        return remove(index);
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }
}
