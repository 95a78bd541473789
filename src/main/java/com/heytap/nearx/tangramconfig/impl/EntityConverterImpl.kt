/*
 * Maps CoreEntity rows to the type a service asks for, and maps query conditions on that type's
 * field names to column names. convert first tries to read data1 as the requested type itself; if
 * that fails, it builds an instance by reflection and fills each @FieldIndex field from its
 * column. The companion shares two factories that create converters.
 */
package com.heytap.nearx.tangramconfig.impl

import app.api.EntityConverter
import app.api.QueryConverter
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import lib.cloud.config.data.annotation.FieldIndex
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * Turns a database row into the entity a service asks for: String and primitive types take
 * column data1; other classes are built with their no-arg constructor and each @FieldIndex(n)
 * field takes column data n. Query conditions on field names become conditions on those columns.
 */
class EntityConverterImpl<T>(private val type: Type) : EntityConverter<CoreEntity, T>, QueryConverter {

    /**
     * Gives null for any unlisted type and for text that does not parse, such as "abc" for Int;
     * Boolean never gives null, because any text other than "true" (in any case) reads as false.
     */
    private fun parseValue(value: String, type: Type): Any? = when (type) {
        String::class.java -> value
        Short::class.java, java.lang.Short::class.java -> value.toShortOrNull()
        Int::class.java, Integer::class.java -> value.toIntOrNull()
        Long::class.java, java.lang.Long::class.java -> value.toLongOrNull()
        Float::class.java, java.lang.Float::class.java -> value.toFloatOrNull()
        Double::class.java, java.lang.Double::class.java -> value.toDoubleOrNull()
        Boolean::class.java, java.lang.Boolean::class.java -> value.toBoolean()
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(value: CoreEntity): T? {
        val clazz = type as? Class<T> ?: return null
        // A simple type returns data1 directly, so "42" requested as Int gives 42; text that does
        // not parse falls through to the reflection path.
        parseValue(value.data1, clazz)?.let { if (clazz != Any::class.java) return it as T }
        return try {
            // Needs a no-arg constructor; a failure here or while setting a field is logged, and
            // null is returned.
            val instance = clazz.newInstance()
            clazz.declaredFields.forEach { field ->
                val index = field.getAnnotation(FieldIndex::class.java) ?: return@forEach
                // A column that is empty or does not parse for the field's type leaves the field
                // at its default value.
                parseValue(value.column(index.index), field.type)?.let {
                    field.isAccessible = true
                    field.set(instance, it)
                }
            }
            instance
        } catch (e: Exception) {
            ConfigTrace.error("EntityConverterImpl", e.message ?: "convertToObjError", e)
            null
        }
    }

    override fun convertQuery(queryMap: MutableMap<String, String>): MutableMap<String, String> {
        val clazz = type as? Class<*> ?: return queryMap
        if (clazz == String::class.java || clazz.isPrimitive) return queryMap
        val converted = ConcurrentHashMap<String, String>()
        clazz.declaredFields.forEach { field ->
            val index = field.getAnnotation(FieldIndex::class.java) ?: return@forEach
            // Keeps only conditions on annotated fields: {"name": "a"} with name at index 2
            // becomes {"data2": "a"}.
            queryMap[field.name]?.let { converted["data${index.index}"] = it }
        }
        return converted
    }

    companion object {
        private val FACTORY = object : EntityConverter.Factory() {
            override fun <T> get(type: Type, annotations: Array<Annotation>, retrofit: RalriVoCtrl): EntityConverter<CoreEntity, T> =
                EntityConverterImpl(type)
        }

        private val CONVERTER_FACTORY = object : EntityConverter.ConverterFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <In, Out> createConverter(retrofit: RalriVoCtrl, inType: Type, outType: Type): EntityConverter<In, Out>? =
                if (inType == CoreEntity::class.java) EntityConverterImpl<Out>(outType) as EntityConverter<In, Out> else null
        }

        @JvmStatic
        fun factory(): EntityConverter.Factory = FACTORY

        @JvmStatic
        fun converterFactory(): EntityConverter.ConverterFactory = CONVERTER_FACTORY
    }
}
