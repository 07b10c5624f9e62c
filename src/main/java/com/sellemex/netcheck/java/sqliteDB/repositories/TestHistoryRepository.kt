/*
 * Merges test history from two stores in one database into a single LiveData list of
 * AllTestResultData: legacy Test rows come from the Dao and newer AllTestResult rows from
 * TestInfoDAO. The constructor opens the database and gets both DAOs, and each read of allTests
 * builds a fresh mediator over their mapped queries.
 */
package com.sellemex.netcheck.java.sqliteDB.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.sellemex.netcheck.java.data.AllTestResultData
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO
import sqliteDB.DAOs.Dao
import sqliteDB.TestDatabase
import sqliteDB.entities.Test
import sqliteDB.relations.AllTestResult

class TestHistoryRepository(context: Context) {

    /**
     * The !! throws at construction if buildDatabase returns null.
     */
    private var testDatabase: TestDatabase = TestDatabase.buildDatabase(context)!!
    private val testInfoDAO: TestInfoDAO = testDatabase.testInfoDAO()
    private val legacyTestDAO: Dao = testDatabase.dao()

    /**
     * Each read returns a new mediator with its own cached lists, so observers of different reads
     * do not share state.
     */
    val allTests: LiveData<List<AllTestResultData>>
        get() {
            val livedata = MediatorLiveData<List<AllTestResultData>>()

            val legacyTestData = legacyTestDAO.getTests().map { input: List<Test> -> input.map { test -> AllTestResultData(test) } }

            val testData = testInfoDAO.getAllTests().map { input: List<AllTestResult> -> input.map { allTestResult -> AllTestResultData(allTestResult) } }

            // Each source's latest list replaces its earlier one, so a re-emission does not add
            // its rows again. New results come first, legacy results after them.
            var legacyList: List<AllTestResultData> = emptyList()
            var newList: List<AllTestResultData> = emptyList()

            livedata.addSource(legacyTestData) { list ->
                legacyList = list
                // Until the other source first emits, its list is still empty, so early values may
                // hold only one source; for example, 2 new rows and 3 legacy rows give 5 items
                // once both have emitted.
                livedata.setValue(newList + legacyList)
            }

            livedata.addSource(testData) { list ->
                newList = list
                livedata.setValue(newList + legacyList)
            }

            // Both sources feed the mediator only while it has an active observer.
            return livedata
        }
}
