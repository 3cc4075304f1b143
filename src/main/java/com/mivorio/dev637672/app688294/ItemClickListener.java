/*
 * Callback for a tap on a list item, given the item's adapter position.
 */
package com.mivorio.dev637672.app688294;

public interface ItemClickListener {
    void onItemClick(int position);
}
