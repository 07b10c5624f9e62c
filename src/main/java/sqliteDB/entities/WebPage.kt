/*
 * Web page record with name and URL; active defaults to true, ID zero.
 */
package sqliteDB.entities

data class WebPage(val webPageID: Long=0,
                   val webPageName: String, val webPageURL: String, val active: Boolean = true)
