/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.dalrozo.treeofhabit.controllers

class BoardController {
    companion object
}
