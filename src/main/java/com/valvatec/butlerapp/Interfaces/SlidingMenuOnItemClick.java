/*
 * Callback receiving the position of a tapped sliding-menu item.
 */
package com.valvatec.butlerapp.Interfaces;

public interface SlidingMenuOnItemClick {
    void onItemClickListener(int pos);
}
