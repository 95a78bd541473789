/*
 * Converts CoreEntity rows into typed values, and maps query keys onto the entity's column names.
 * A CoreEntity becomes either a single scalar read from data1, or an object built by reflection
 * whose FieldIndex-annotated fields are filled from data1 to data19. toQueryMap works the other
 * way, turning field names into dataN keys. The companion factories supply this converter: one
 * only for CoreEntity inputs, the other for every response type. On exceptions it logs through
 * ConfigTrace and returns null or the input map.
 */
package app.cloudconfig.adapter

import cloud.torranor.area.call.FieldIndex
import cloud.torranor.area.api.trace.ConfigTrace
import cloud.torranor.area.url.Converter
import cloud.torranor.area.url.ParamConverter
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class EntityConverter<T>(
    val type: Type,
    val annotations:  Array<out Annotation>,
    val retrofit: CloudConfigCtrl
) : Converter<CoreEntity, T>, ParamConverter {

    companion object {
        val coreEntityFactory: Converter.RequestConverterFactory =
            object : Converter.RequestConverterFactory() {
                override fun <In, Out> createRequestConverter(
                    retrofit: CloudConfigCtrl,
                    inType: Type,
                    outType: Type
                ): Converter<In, Out>? {
                    // Only a CoreEntity input gets this converter; other input types go to the
                    // base factory.
                    if (inType == CoreEntity::class.java) {
                        return EntityConverter(outType, emptyArray(), retrofit) as Converter<In, Out>
                    }
                    return super.createRequestConverter(retrofit, inType, outType)
                }
            }

        val defaultFactory: Converter.ResponseConverterFactory =
            object : Converter.ResponseConverterFactory() {
                override fun <T> createResponseConverter(
                    type: Type,
                    annotations: Array<Annotation>,
                    retrofit: CloudConfigCtrl
                ): Converter<CoreEntity, T>? {
                    // No type check happens here, so whether the target type can be built is only
                    // found out in convert.
                    return EntityConverter(type, annotations, retrofit)
                }
            }
    }

    // Parses a raw column value into a String or primitive field type; other types yield null.
    private fun parseValue(sV: String,type:Type):Any?{
        // These are Kotlin primitive classes, so a field declared Int matches Int::class.java but
        // an Int? field (java.lang.Integer) does not and gets null; toBoolean gives true only for
        // "true" in any case, never null.
        return when(type){
            String::class.java -> sV
            Short::class.java -> sV.toShortOrNull()
            Int::class.java -> sV.toIntOrNull()
            Long::class.java -> sV.toLongOrNull()
            Float::class.java -> sV.toFloatOrNull()
            Double::class.java -> sV.toDoubleOrNull()
            Boolean::class.java -> sV.toBoolean()
            else -> null
        }
    }

    // Builds a new instance of the target class, filling each field from the dataN column named by its FieldIndex.
    private fun convertEntity(entity: CoreEntity):T?{
        try {
            // A non-Class type throws here, and a class without an accessible no-arg constructor
            // throws in newInstance; both are caught below and give null.
            val clz = type as Class<T>
            val instance = clz.newInstance()
            instance?.let {
                val fields = clz.declaredFields
                for (field in fields) {
                    val index = field.getAnnotation(FieldIndex::class.java)
                    index?.let {
                        // An index outside 1 to 19 gives null, so that field is skipped.
                        val data:Any? = when(index.index){
                            1 -> parseValue(entity.data1,field.type)
                            2 -> parseValue(entity.data2,field.type)
                            3 -> parseValue(entity.data3,field.type)
                            4 -> parseValue(entity.data4,field.type)
                            5 ->parseValue(entity.data5,field.type)
                            6 -> parseValue(entity.data6,field.type)
                            7 -> parseValue(entity.data7,field.type)
                            8 -> parseValue(entity.data8,field.type)
                            9 -> parseValue(entity.data9,field.type)
                            10 -> parseValue(entity.data10,field.type)
                            11 -> parseValue(entity.data11,field.type)
                            12 ->parseValue(entity.data12,field.type)
                            13 -> parseValue(entity.data13,field.type)
                            14 -> parseValue(entity.data14,field.type)
                            15 -> parseValue(entity.data15,field.type)
                            16 -> parseValue(entity.data16,field.type)
                            17 -> parseValue(entity.data17,field.type)
                            18 -> parseValue(entity.data18,field.type)
                            19 ->parseValue(entity.data19,field.type)
                            else -> null
                        }
                        // A null value leaves the field at its constructor default, e.g. an Int
                        // field with index 3 and data3 "abc" parses to null and is not set.
                        data?.also {
                            // Needed so private fields can be written.
                            field.isAccessible=true
                            field.set(instance,data)
                        }
                    }

                }
                return instance as T
            }
        } catch (e: Exception) {
            ConfigTrace.error("EntityConverterImpl",e.message?:"convertToObjError",e)
        }
        return null
    }

    override fun convert(value: CoreEntity): T? {
        // Scalar targets read only data1, e.g. Int with "42" gives 42 and with "x" gives null.
        when(type){
            String::class.java -> return value.data1 as T
            Short::class.java -> return value.data1.toShortOrNull() as T
            Int::class.java -> return value.data1.toIntOrNull() as T
            Long::class.java -> return value.data1.toLongOrNull() as T
            Float::class.java -> return value.data1.toFloatOrNull() as T
            Double::class.java -> return value.data1.toDoubleOrNull() as T
            Boolean::class.java -> return value.data1.toBoolean() as T
        }
        return convertEntity(value)
    }

    // Rewrites field-name keys into the matching dataN column keys; non-String classes only.
    override fun toQueryMap(value: MutableMap<String, String>): MutableMap<String, String> {
        try {
            val clz = type as Class<T>
            // Object is not assignable from primitive classes, so String and primitives fall
            // through and the map is returned unchanged.
            if (Any::class.java.isAssignableFrom(clz) && clz!=String::class.java) {
                val map = ConcurrentHashMap<String, String>()
                val fields = clz.declaredFields
                // Keys that match no declared field, and fields without FieldIndex, are dropped,
                // e.g. {"name":"a"} with name at index 2 becomes {"data2":"a"}.
                fields.filter { field ->
                    value.containsKey(field.name)
                }.forEach { filed ->
                    val annotation = filed.getAnnotation(FieldIndex::class.java)
                    if (annotation != null) {
                        val key = "data${annotation.index}"
                        map[key] = value[filed.name].toString()
                    }
                }
                return map
            }
        } catch (e: Exception) {
            ConfigTrace.error("EntityConverterImpl", e.message?:"convertQueryError", e)
        }
        return value
    }
}
