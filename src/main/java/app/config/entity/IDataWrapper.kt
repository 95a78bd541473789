package app.config.entity

import app.query.bean.EntityQueryParams

/**
 * Turns the rows a query found into what the service method returns: the list for list types,
 * else the first row; the query's default value when nothing was found.
 */
interface IDataWrapper {
    fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, queryList: List<ResultT>?): ReturnT?

    companion object {
        @JvmField
        val instance: IDataWrapper = object : IDataWrapper {
            @Suppress("UNCHECKED_CAST")
            override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, queryList: List<ResultT>?): ReturnT? {
                if (queryList.isNullOrEmpty()) return queryParams.defaultValue as ReturnT?
                return if (queryParams.rawEntityType() == List::class.java) queryList as ReturnT else queryList[0] as ReturnT
            }
        }

        @JvmStatic
        fun defaultWrapper(): IDataWrapper = instance
    }
}
