/*
 * Stores coverage records in the test database and exposes them for observation. Inserts run on a
 * coroutine in an IO-dispatcher scope, while reads return the DAO's LiveData directly.
 */
package com.sellemex.netcheck.java.sqliteDB.repositories

import android.content.Context

import androidx.lifecycle.LiveData

import com.sellemex.netcheck.java.sqliteDB.DAOs.CoverageDataDAO
import com.sellemex.netcheck.java.sqliteDB.entities.Coverage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import sqliteDB.TestDatabase

class CoverageRepository(val context: Context) {

    private var testDatabase: TestDatabase = TestDatabase.buildDatabase(context)!!
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val coverageDAO: CoverageDataDAO = testDatabase.coverageDAO()

    /**
     * Returns at once, because the insert runs later on the IO scope, so the caller cannot tell
     * when or whether it succeeded.
     */
    fun saveCoverageData(coverage: Coverage) {
        coroutineScope.launch {
            coverageDAO.insertCoverageData(coverage)
        }
    }

    fun getCoverage(): LiveData<List<Coverage>> {
        return coverageDAO.getCoverage()
    }
}
