/*
 * Contract for reacting to an item moving between positions or being dismissed.
 */
package com.ellavex.playersf2

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
