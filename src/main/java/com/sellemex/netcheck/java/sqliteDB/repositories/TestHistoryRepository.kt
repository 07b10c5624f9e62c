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
     * Throws immediately if buildDatabase returns null, so a failed database build surfaces at
     * construction time.
     */
    private var testDatabase: TestDatabase = TestDatabase.buildDatabase(context)!!
    private val testInfoDAO: TestInfoDAO = testDatabase.testInfoDAO()
    private val legacyTestDAO: Dao = testDatabase.dao()

    val allTests: LiveData<List<AllTestResultData>>
        get() {
            // Each read of allTests builds a new mediator and new mapped sources, so callers
            // should keep the returned instance rather than re-reading the property.
            val livedata = MediatorLiveData<List<AllTestResultData>>()

            val legacyTestData = legacyTestDAO.tests.map { input: List<Test> -> input.map { test -> AllTestResultData(test) } }

            val testData = testInfoDAO.allTests.map { input: List<AllTestResult> -> input.map { allTestResult -> AllTestResultData(allTestResult) } }

            // Legacy results are appended after the current merged list
            livedata.addSource(legacyTestData) { listAllTestDate ->
                val joinedList: MutableList<AllTestResultData> = mutableListOf()
                when {
                    // The merged value is null until either source first emits, so the first
                    // emission becomes the whole list.
                    livedata.value != null -> {
                        joinedList.addAll(livedata.value!!)
                        joinedList.addAll(listAllTestDate)
                    }
                    else -> {
                        joinedList.addAll(listAllTestDate)
                    }
                }
                livedata.setValue(joinedList)
            }

            // New results are placed before the current merged list
            livedata.addSource(testData) { newList ->
                val joinedList: MutableList<AllTestResultData> = ArrayList()
                // For example, legacy emits [L1], then new emits [N1]; the result is [N1, L1].
                joinedList.addAll(newList)
                if (livedata.value != null) {
                    joinedList.addAll(livedata.value!!)
                }
                livedata.setValue(joinedList)
            }

            return livedata
        }
}
