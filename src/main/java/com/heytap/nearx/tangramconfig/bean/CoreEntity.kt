/*
 * Wraps one database row as a map from column name to text and reads it by column number; a column
 * that is absent from the map reads as an empty string, never null.
 */
package com.heytap.nearx.tangramconfig.bean

/**
 * One row of a database config: the columns data1..data19, empty when the table lacks them.
 */
class CoreEntity(private val columns: Map<String, String> = emptyMap()) {
    val data1 get() = column(1)
    val data2 get() = column(2)
    val data3 get() = column(3)
    val data4 get() = column(4)
    val data5 get() = column(5)
    val data6 get() = column(6)
    val data7 get() = column(7)
    val data8 get() = column(8)
    val data9 get() = column(9)
    val data10 get() = column(10)
    val data11 get() = column(11)
    val data12 get() = column(12)
    val data13 get() = column(13)
    val data14 get() = column(14)
    val data15 get() = column(15)
    val data16 get() = column(16)
    val data17 get() = column(17)
    val data18 get() = column(18)
    val data19 get() = column(19)

    /**
     * Builds the key from the number, so column(3) reads "data3"; any number works, not only 1 to
     * 19.
     */
    fun column(index: Int): String = columns["data$index"] ?: ""

    override fun toString(): String = "CoreEntity$columns"
}
