/*
 * Holds a test's name and whether it has finished.
 */
package com.sellemex.netcheck.java.test.combined

class TestItem(var testName : String, var isDone : Boolean) {

}
