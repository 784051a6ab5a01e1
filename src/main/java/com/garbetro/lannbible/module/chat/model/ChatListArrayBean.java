/*
 * An ArrayList of ChatListArrayBeanItem whose Object-typed contains, indexOf, lastIndexOf and
 * remove check the argument's type first. Anything that is not an item, null included, gives false
 * or -1 without searching the list. Matching arguments go to typed overloads that call ArrayList's
 * own methods, so matching uses the items' equals. size() reaches ArrayList.size() through
 * getSize().
 */
package com.garbetro.lannbible.module.chat.model;

import java.util.ArrayList;

public final class ChatListArrayBean extends ArrayList<ChatListArrayBeanItem> {
    public boolean contains(ChatListArrayBeanItem item) {
        return super.contains(item);
    }

    public int indexOf(ChatListArrayBeanItem item) {
        return super.indexOf(item);
    }

    public int lastIndexOf(ChatListArrayBeanItem item) {
        return super.lastIndexOf(item);
    }

    public final ChatListArrayBeanItem removeItem(int index) {
        return removeAt(index);
    }

    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof ChatListArrayBeanItem)) {
            return false;
        }
        return contains((ChatListArrayBeanItem) o);
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof ChatListArrayBeanItem)) {
            return -1;
        }
        return indexOf((ChatListArrayBeanItem) o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof ChatListArrayBeanItem)) {
            return -1;
        }
        return lastIndexOf((ChatListArrayBeanItem) o);
    }

    public boolean remove(ChatListArrayBeanItem item) {
        return super.remove(item);
    }

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof ChatListArrayBeanItem)) {
            return false;
        }
        return remove((ChatListArrayBeanItem) o);
    }

    /**
     * The int argument selects ArrayList's remove-by-index, which returns the removed element and
     * throws IndexOutOfBoundsException for an index outside 0 to size()-1.
     */
    public ChatListArrayBeanItem removeAt(int index) {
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
