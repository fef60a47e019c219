/*
 * Declares an empty class with no members and no body.
 */
package com.dalrozo.treeofhabit.controllers

class DayViewController
