/*
 * Items granted outside the store, each with a fixed item index.
 */
package com.dalrozo.treeofhabit.controllers

enum class NON_STORE_ITEM(var itemIdx:Int) {
    LAND(-10);
}
